/*
 * Binds MainActivity's tab strip and pager from the layout into the activity's fields, and clears
 * them again on reset. Each step first runs the parent injector, so BaseActivity's own views are
 * bound or released along with these.
 */
package com.solvelia.classical.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;
import com.astuetz.PagerSlidingTabStrip;

public class MainActivity$$ViewInjector<T extends com.solvelia.classical.activities.MainActivity> extends com.solvelia.classical.activities.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    // findRequiredView fails when the id is absent, so the layout must contain both tabs and
    // pager.
    target.tabs = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.tabs = null;
    target.pager = null;
  }
}
