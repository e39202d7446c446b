/*
 * Hosts the main tabbed screen: a pager filled by TabPagerAdapter with a sliding tab strip bound
 * to it. While the user drags between pages, the page-change listener blends the colors of the
 * current and next page from two parallel color arrays. It pushes the result to the tab strip and
 * the action bar, and on Lollipop and later to the status and navigation bars. setupViewPager runs
 * after super.onCreate because it uses the injected pager and tabs fields.
 */
package com.solvelia.classical.activities;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import butterknife.InjectView;

import com.solvelia.classical.R;
import com.solvelia.classical.adapters.TabPagerAdapter;
import com.solvelia.classical.utils.AppUtils;
import com.astuetz.PagerSlidingTabStrip;

public class MainActivity extends BaseActivity {

  @InjectView(R.id.pager) ViewPager pager;
  @InjectView(R.id.tabs) PagerSlidingTabStrip tabs;

  private TabPagerAdapter pagerAdapter;
  private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

  @Override protected void onCreate(final Bundle inSavedInstanceState) {
    super.onCreate(inSavedInstanceState);
    setTitle("100% Classical");
    setupViewPager();
    AppUtils.trackScreenView(this, MainActivity.class.getName());
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void performPendingAction() { }

  @Override protected int getNavigationId() {
    return 1;
  }

  /**
   * Sets up the pager with its tabs and blends the tab colors while paging.
   */
  private void setupViewPager() {

    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
    pager.setAdapter(pagerAdapter);

    tabs.setViewPager(pager);
    // Reselecting the current tab does nothing.
    tabs.setOnTabReselectedListener(new com.astuetz.PagerSlidingTabStrip.OnTabReselectedListener() {
      @Override public void onTabReselected(int tabIndex) {
      }
    });
    tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 as the pager slides from page position toward position +
        // 1. For example, halfway from page 0 to page 1 gives 0.5, the midpoint between entries 0
        // and 1 of fragment_colors.
        int finalTabColor = evaluateColor(positionOffset,
            getResources().getIntArray(R.array.fragment_colors)[position],
            getResources().getIntArray(R.array.fragment_colors)[position + 1]
        );
        // The accent blend uses status_colors with the same indexes, so that array must line up
        // entry for entry with fragment_colors.
        int finalAccentColor = evaluateColor(positionOffset,
            getResources().getIntArray(R.array.status_colors)[position],
            getResources().getIntArray(R.array.status_colors)[position + 1]
        );
        applyColors(finalTabColor, finalAccentColor);
      }
      @Override public void onPageSelected(int position) {
      }
      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private int evaluateColor(float fraction, int startValue, int endValue) {
    // ArgbEvaluator interpolates the alpha, red, green and blue channels separately and returns a
    // boxed Integer, unboxed here.
    return (int) argbEvaluator.evaluate(fraction, startValue, endValue);
  }

  private void applyColors(int tabColor, int accentColor) {
    // Status and navigation bar colors can only be set from Lollipop on; older devices change only
    // the tab strip and action bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(accentColor);
      window.setNavigationBarColor(accentColor);
    }
    tabs.setBackgroundColor(tabColor);
    tabs.setIndicatorColor(accentColor);

    // LayerDrawable draws its layers in order, so the actionbar_bottom drawable is painted over
    // the blended color.
    LayerDrawable ld = new LayerDrawable(new Drawable[]{
        new ColorDrawable(tabColor),
        android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bottom, null) });
    getSupportActionBar().setBackgroundDrawable(ld);
  }
}
