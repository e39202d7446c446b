/*
 * Robolectric tests that open MainActivity's drawer, click its rows and check what
 * BaseActivity.onEvent does: which screen starts, the invite chooser, the about dialog and the
 * header sign-in. A third test seeds both favourite databases, then starts MyRadiosActivity and
 * MyVideosActivity directly and checks their lists and popup actions. StubEnvironment.setUp runs
 * before each test, and tests idle after actions whose effects are posted rather than immediate.
 */
package com.solvelia.classical;

import static com.solvelia.classical.StubEnvironment.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.widget.ProfilePictureView;
import com.solvelia.classical.activities.MainActivity;
import com.solvelia.classical.activities.MyRadiosActivity;
import com.solvelia.classical.activities.MyVideosActivity;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.activities.SettingsActivity;
import com.solvelia.classical.activities.YoutubeActivity;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.data.VideoDatabase;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The navigation drawer: its header's sign-in, its entries, and the My radios and My videos screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
  private MainActivity activity;
  private DrawerLayout drawer;

  @Before public void start() throws Exception {
    StubEnvironment.setUp();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
  }

  /** Opens the drawer and taps the row at this position (0 is the header's picture). */
  private View tap(int position) throws InterruptedException {
    drawer.openDrawer(Gravity.START);
    // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the opened
    // drawer is given time first.
    idle(2);
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawer);
    View row = list.findViewHolderForAdapterPosition(position).itemView;
    (position == 0 ? row.findViewById(R.id.profilePicture) : row).performClick();
    return row;
  }

  private String startedScreen() {
    // getNextStartedActivity removes the intent it returns, so successive calls see successive
    // starts.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test public void entriesOpenTheirScreensAndTheCurrentOneOnlyClosesTheDrawer() throws Exception {
    // MainActivity is entry 1, so this tap starts nothing and only closes the drawer.
    tap(1);
    idle(4);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    tap(2);
    assertEquals(MyRadiosActivity.class.getName(), startedScreen());
    tap(3);
    assertEquals(MyVideosActivity.class.getName(), startedScreen());
    tap(4);
    assertEquals(SettingsActivity.class.getName(), startedScreen());
    tap(5);
    // Entry 5 starts a chooser; the invite itself is the chooser's EXTRA_INTENT.
    Intent invite = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, invite.getAction());
    assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("100% Classical"));
    tap(6);
    // Entry 6 starts no activity, so the about box is read as the latest dialog.
    MaterialDialog about = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals("100% Classical", about.getTitleView().getText().toString());
    // The content is "Version " plus the package's versionName, expected to be 1.0 here.
    assertEquals("Version 1.0", about.getContentView().getText().toString());
  }

  @Test public void tappingThePictureSignedOutSignsInAndTheHeaderShowsTheUser() throws Exception {
    View header = tap(0);
    // Right after the tap the header shows its progress indicator; after idling it shows the user
    // and hides the indicator.
    assertEquals(View.VISIBLE, header.findViewById(R.id.progressbar_circular).getVisibility());
    idle(4);
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawer);
    View shown = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Local listener", ((TextView) shown.findViewById(R.id.user_name)).getText().toString());
    assertEquals("100000000000001", ((ProfilePictureView) shown.findViewById(R.id.profilePicture)).getProfileId());
    assertEquals(View.INVISIBLE, shown.findViewById(R.id.progressbar_circular).getVisibility());
  }

  @Test public void myRadiosAndMyVideosListTheFavouritesAndActAsTheTabsDo() throws Exception {
    // Seeded before the screens start, because each screen reads favourites only in onCreate.
    RadioDatabase radios = new RadioDatabase(RuntimeEnvironment.getApplication());
    Radio favourite = RadiosTest.radio("my-radio", "My Radio");
    favourite.setFavorited(true);
    radios.create(favourite);
    // Not a favourite, so the count of 1 below shows that the list is filtered.
    radios.create(RadiosTest.radio("other-radio", "Other Radio"));
    VideoDatabase videos = new VideoDatabase(RuntimeEnvironment.getApplication());
    Video video = VideosTest.video("beeth001", "Beethoven - Symphony No. 1");
    video.setFavorited(true);
    videos.create(video);

    MyRadiosActivity myRadios = Robolectric.buildActivity(MyRadiosActivity.class).setup().get();
    RecyclerView list = (RecyclerView) myRadios.findViewById(R.id.favorites);
    idle(2);
    assertEquals(1, list.getAdapter().getItemCount());
    // The row click reaches the resumed screen's onEvent, which opens the player.
    list.getChildAt(0).performClick();
    assertEquals(RadioActivity.class.getName(), shadowOf(myRadios).getNextStartedActivity().getComponent().getClassName());
    ((com.solvelia.classical.adapters.RadiosAdapter$ViewHolder) list.findViewHolderForAdapterPosition(0))
        .onMenuItemClick(new RoboMenuItem(R.id.action_disfavorite));
    // Disfavouring from the popup is stored through the screen's onEvent, leaving no favourites.
    assertTrue(radios.getFavorites().isEmpty());

    MyVideosActivity myVideos = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
    list = (RecyclerView) myVideos.findViewById(R.id.favorites);
    idle(2);
    assertEquals(1, list.getAdapter().getItemCount());
    list.getChildAt(0).performClick();
    assertEquals(YoutubeActivity.class.getName(), shadowOf(myVideos).getNextStartedActivity().getComponent().getClassName());
    ((com.solvelia.classical.adapters.YoutubeAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0))
        .onMenuItemClick(new RoboMenuItem(R.id.action_disfavorite));
    // Same check for videos, where ReorderEvent handling stores the change.
    assertTrue(videos.getFavorites().isEmpty());
  }
}
