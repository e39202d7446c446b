/*
 * Drives YoutubeActivity under Robolectric with an intent that carries a video id, a name and a
 * description, and checks what the screen builds from them. StubEnvironment.setUp runs first so
 * that the thumbnail URL points at the StubServer. The activity's controller is kept so that tests
 * can send it configuration changes. One test waits for the background image and then checks the
 * player, the texts and the close button. The other test switches orientation and fullscreen and
 * checks which views are hidden and how tall the player is.
 */
package com.solvelia.classical;

import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.solvelia.classical.activities.YoutubeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The video screen: the player loads the video, its text and background show, landscape and fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
  /**
   * The controller is kept, rather than just the activity, because configurationChange is called
   * on it.
   */
  private ActivityController<YoutubeActivity> screen;

  /**
   * Public and static so that other tests can build the same intent. VideosTest expects a row tap
   * to produce the same VIDEO_ID and VIDEO_NAME extras.
   */
  public static Intent videoIntent() {
    return new Intent(RuntimeEnvironment.getApplication(), YoutubeActivity.class)
        .putExtra("VIDEO_ID", "beeth001")
        .putExtra("VIDEO_NAME", "Beethoven - Symphony No. 1")
        .putExtra("VIDEO_DESC", "Symphony No. 1 performed live.");
  }

  @Before public void open() throws Exception {
    StubEnvironment.setUp();
    screen = Robolectric.buildActivity(YoutubeActivity.class, videoIntent()).setup();
  }

  private View view(int id) {
    return screen.get().findViewById(id);
  }

  @Test public void thePlayerLoadsTheVideoWithItsNameDescriptionAndBackground() throws Exception {
    YouTubePlayerView player = (YouTubePlayerView) view(R.id.playerView);
    // The background arrives asynchronously from the thumbnail URL, so the test waits for it. The
    // text checks after it do not need the wait.
    idleUntil(() -> ((ImageView) view(R.id.backgroundImage)).getDrawable() != null);
    assertEquals("beeth001", player.getVideoId());
    assertEquals("Beethoven - Symphony No. 1", ((TextView) view(R.id.itemName)).getText().toString());
    assertEquals("Symphony No. 1 performed live.", ((TextView) view(R.id.itemDesc)).getText().toString());
    assertEquals(View.VISIBLE, view(R.id.itemName).getVisibility());

    // Close must finish the activity, not just hide the player.
    view(R.id.close).performClick();
    assertTrue(screen.get().isFinishing());
  }

  @Test public void landscapeAndFullscreenLayThePlayerOutAlone() throws Exception {
    Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // view() calls screen.get() each time, so it reads the current activity instance after the
    // configuration change.
    screen.configurationChange(landscape);
    assertEquals(View.GONE, view(R.id.itemName).getVisibility());
    assertEquals(View.GONE, view(R.id.playerLayout).getVisibility());
    // In landscape, the name and player layout are gone and the player fills the height.
    assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view(R.id.playerView).getLayoutParams().height);

    // Copied from landscape, so the two configurations differ only in orientation.
    Configuration portrait = new Configuration(landscape);
    portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
    screen.configurationChange(portrait);
    assertEquals(View.VISIBLE, view(R.id.itemName).getVisibility());
    assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, view(R.id.playerView).getLayoutParams().height);
    // Fullscreen gives the player the full height again, even in portrait.
    screen.get().onFullscreen(true);
    assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view(R.id.playerView).getLayoutParams().height);
  }
}
