/*
 * Starts MainActivity from the launcher intent in the manifest, after asserting that this intent
 * targets MainActivity. The tests then check the application class, the crash handler, the title
 * and the two tabs, colour blending while the pager is dragged, the first screen-view hit, and the
 * toast after a connectivity broadcast.
 */
package com.solvelia.classical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.solvelia.classical.activities.MainActivity;
import com.solvelia.classical.fragments.RadiosFragment;
import com.solvelia.classical.fragments.YoutubeFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start, the home screen's tabs and colours, screen tracking and the connectivity toast. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  private MainActivity activity;

  @Before public void start() throws Exception {
    StubEnvironment.setUp();
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Setup fails if the launcher entry is any other activity.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  @Test public void theApplicationStartsTheHomeScreenWithARadiosAndAVideosTab() {
    assertTrue(activity.getApplication() instanceof ClassicalApplication);
    // Checked by class-name prefix, so any handler from the customactivityoncrash package passes.
    assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
    assertEquals("100% Classical", activity.getSupportActionBar().getTitle());
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Radios", pager.getAdapter().getPageTitle(0));
    assertEquals("Videos", pager.getAdapter().getPageTitle(1));
    assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof RadiosFragment);
    assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof YoutubeFragment);
  }

  @Test public void scrollingBetweenPagesBlendsTheTabAndBarColours() {
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    int[] tabColors = activity.getResources().getIntArray(R.array.fragment_colors);
    int[] barColors = activity.getResources().getIntArray(R.array.status_colors);
    // A jump to page 1 without animation must set the tab, status bar and navigation bar colours
    // to that page's entries.
    pager.setCurrentItem(1, false);
    assertEquals(tabColors[1], ((ColorDrawable) activity.findViewById(R.id.tabs).getBackground()).getColor());
    assertEquals(barColors[1], activity.getWindow().getStatusBarColor());
    assertEquals(barColors[1], activity.getWindow().getNavigationBarColor());

    pager.setCurrentItem(0, false);
    pager.beginFakeDrag();
    // Dragging left by half the width leaves the pager between pages 0 and 1, so each colour
    // channel must lie between the two pages' values; the checks assume page 0 is redder and page
    // 1 bluer.
    pager.fakeDragBy(-pager.getWidth() / 2f);
    int blended = ((ColorDrawable) activity.findViewById(R.id.tabs).getBackground()).getColor();
    assertTrue(Color.red(blended) < Color.red(tabColors[0]) && Color.red(blended) > Color.red(tabColors[1]));
    assertTrue(Color.blue(blended) > Color.blue(tabColors[0]) && Color.blue(blended) < Color.blue(tabColors[1]));
    pager.endFakeDrag();
    // Ends the drag and runs queued work so the pager settles before the test ends.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void everyScreenSendsItsScreenView() {
    ClassicalApplication app = (ClassicalApplication) activity.getApplication();
    // In the Analytics hit format, "&t" is the hit type and "&cd" the screen name; the first hit
    // must be MainActivity's screen view.
    Map<String, String> hit = app.getTracker(AppAnalytics.APP_TRACKER).hits.get(0);
    assertEquals("screenview", hit.get("&t"));
    assertEquals(MainActivity.class.getName(), hit.get("&cd"));
  }

  @Test public void aConnectivityChangeShowsTheNetworkState() {
    // The broadcast is delivered on the main looper, so the test idles before reading the toast.
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    // Robolectric's device is on mobile data.
    assertEquals("Mobile data enabled", ShadowToast.getTextOfLatestToast());
  }
}
