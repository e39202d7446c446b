/*
 * Tests the videos tab of MainActivity and the PlaylistRepository behind it, using playlists
 * served by the StubServer and local copies held in VideoDatabase. Some tests open the activity
 * with start, which waits until the list has more than one item. Others call
 * PlaylistRepository.loadVideos directly: each call returns the next batch, and the test expects
 * an empty list once the playlists are exhausted. With the StubServer's pages, the first load
 * gives 67 videos and the second gives 5 more, 72 in all. Stored videos take the place of the
 * server's copies, and stored deleted ones are left out, so tests seed the database before
 * loading.
 */
package com.solvelia.classical;

import static com.solvelia.classical.StubEnvironment.idle;
import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.solvelia.classical.activities.MainActivity;
import com.solvelia.classical.activities.YoutubeActivity;
import com.solvelia.classical.adapters.YoutubeAdapter;
import com.solvelia.classical.apis.PlaylistRepository;
import com.solvelia.classical.data.VideoDatabase;
import com.solvelia.classical.events.Signal;
import com.solvelia.classical.models.Video;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The videos tab: six playlists paged and merged, stored copies, row tap and popup actions. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
  private MainActivity activity;
  private RecyclerView list;
  private VideoDatabase database;

  /**
   * Only the environment and the database are prepared here. The activity opens in start, so
   * repository-only tests build no UI.
   */
  @Before public void setUp() throws Exception {
    StubEnvironment.setUp();
    database = new VideoDatabase(RuntimeEnvironment.getApplication());
  }

  private void start() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    list = (RecyclerView) activity.findViewById(R.id.videos_found);
    // Waits for more than one item, then runs four more rounds so the first load finishes binding
    // before titles are read.
    idleUntil(() -> list.getAdapter().getItemCount() > 1);
    idle(4);
  }

  private String title(int child) {
    return ((TextView) list.getChildAt(child).findViewById(R.id.itemName)).getText().toString();
  }

  private YoutubeAdapter.ViewHolder holder(int position) {
    return (YoutubeAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
  }

  /**
   * Builds a Video with only an id and a title, used to seed the database.
   */
  static Video video(String id, String title) {
    Video video = new Video();
    video.setId(id);
    video.setTitle(title);
    return video;
  }

  @Test public void firstPagesOfTheSixPlaylistsShowNewestFirstAndScrollingLoadsMore() throws Exception {
    start();
    // The first pages of all six playlists give 67 rows, newest first, so composers are
    // interleaved at the top.
    assertEquals(67, list.getAdapter().getItemCount());
    assertEquals("Bach - Cantata BWV 1", title(0));
    assertEquals("Beethoven - Symphony No. 1", title(1));
    assertEquals("Vivaldi - Concerto RV 1", title(2));
    // The row description shows the publish time as day/month/two-digit year followed by a 12-hour
    // clock time.
    assertEquals("29/11/26 12:00PM", ((TextView) list.getChildAt(0).findViewById(R.id.itemDesc)).getText().toString());

    // Scrolling to the last row and then 50 px further reaches the end of the list. The test
    // expects this to fetch the second batch: 67 + 5 = 72.
    list.scrollToPosition(66);
    idle(2);
    list.scrollBy(0, 50);
    idleUntil(() -> list.getAdapter().getItemCount() == 72);
    idle(4);
    assertEquals(72, list.getAdapter().getItemCount());
  }

  /**
   * The three calls return 67, then 5 starting with "Bach - Cantata BWV 51", then an empty list.
   * The repository keeps track of what it has fetched across calls.
   */
  @Test public void lastPagesAreShownAndThenNothingMoreIsAsked() throws Exception {
    PlaylistRepository repository = new PlaylistRepository(RuntimeEnvironment.getApplication());
    assertEquals(67, repository.loadVideos().size());
    List<Video> second = repository.loadVideos();
    assertEquals(5, second.size());
    assertEquals("Bach - Cantata BWV 51", second.get(0).getTitle());
    assertTrue(repository.loadVideos().isEmpty());
  }

  /**
   * After row 0 is deleted, favouriting the new row 1 must not break the undo. The snackbar action
   * puts bach001 back at the top and clears its deleted flag.
   */
  @Test public void undoRestoresTheDeletedVideoEvenAfterAnotherRowWasFavourited() throws Exception {
    start();
    holder(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
    idle(4);
    holder(1).onMenuItemClick(new RoboMenuItem(R.id.action_favorite));
    SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    list.scrollToPosition(0);
    idle(4);
    assertEquals(67, list.getAdapter().getItemCount());
    assertEquals("Bach - Cantata BWV 1", title(0));
    assertFalse(((Video) database.getById("bach001")).isDeleted());
  }

  /**
   * bach002 is stored as deleted, so the first load gives 66 instead of 67. The second load still
   * gives 5, so a page shortened by a hidden video does not end its playlist.
   */
  @Test public void aVideoHiddenOnAFullPageDoesNotEndItsPlaylist() throws Exception {
    Video deleted = video("bach002", "Deleted");
    deleted.setDeleted(true);
    database.create(deleted);
    PlaylistRepository repository = new PlaylistRepository(RuntimeEnvironment.getApplication());
    assertEquals(66, repository.loadVideos().size());
    assertEquals(5, repository.loadVideos().size());
  }

  /**
   * Two Signal events posted back to back while a load runs must still leave exactly 72 rows, with
   * view type 1 for every row.
   */
  @Test public void aSignalWhileAPageLoadsAsksForNoSecondPage() throws Exception {
    start();
    de.greenrobot.event.EventBus.getDefault().post(new Signal());
    de.greenrobot.event.EventBus.getDefault().post(new Signal());
    idleUntil(() -> list.getAdapter().getItemCount() == 72);
    // Twenty extra rounds give a second request time to arrive before the count is checked again.
    idle(20);
    assertEquals(72, list.getAdapter().getItemCount());
    for (int i = 0; i < 72; i++) assertEquals(1, list.getAdapter().getItemViewType(i));
  }

  /**
   * beeth001 must show its stored title and favourite flag, and vival001, stored as deleted, is
   * left out: 67 − 1 = 66.
   */
  @Test public void storedCopiesAreShownInsteadAndStoredDeletedOnesHidden() throws Exception {
    Video stored = video("beeth001", "Stored title");
    stored.setFavorited(true);
    database.create(stored);
    Video deleted = video("vival001", "Deleted");
    deleted.setDeleted(true);
    database.create(deleted);
    List<Video> videos = new PlaylistRepository(RuntimeEnvironment.getApplication()).loadVideos();
    assertEquals(66, videos.size());
    boolean found = false;
    for (Video video : videos) {
      assertFalse(video.getId().equals("vival001"));
      if (video.getId().equals("beeth001")) {
        found = true;
        assertEquals("Stored title", video.getTitle());
        assertTrue(video.isFavorited());
      }
    }
    assertTrue(found);
  }

  @Test public void tapOpensThePlayerWithTheVideo() throws Exception {
    start();
    // Child 1 is the Beethoven row. The tap must start YoutubeActivity with that video's id and
    // name as extras.
    list.getChildAt(1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("beeth001", started.getStringExtra("VIDEO_ID"));
    assertEquals("Beethoven - Symphony No. 1", started.getStringExtra("VIDEO_NAME"));
  }

  @Test public void popupFavouritesUnfavouritesAndDeletesSoItStaysHiddenUntilUndo() throws Exception {
    start();
    // onMoreClick opens the popup. Its menu actions are then delivered as RoboMenuItem objects
    // straight to the holder.
    holder(1).onMoreClick(list.getChildAt(1).findViewById(R.id.more));
    holder(1).onMenuItemClick(new RoboMenuItem(R.id.action_favorite));
    assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.favorited).getVisibility());
    assertEquals("beeth001", database.getFavorites().get(0).getId());
    holder(1).onMenuItemClick(new RoboMenuItem(R.id.action_disfavorite));
    assertTrue(database.getFavorites().isEmpty());

    // Deleting row 0 removes it from the adapter (67 to 66), shows the snackbar, marks bach001 as
    // deleted in the database, and keeps it out of later repository loads.
    holder(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
    idle(4);
    assertEquals(66, list.getAdapter().getItemCount());
    assertEquals("Beethoven - Symphony No. 1", title(0));
    assertEquals("Radio deleted", ((TextView) SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__text)).getText().toString());
    assertTrue(((Video) database.getById("bach001")).isDeleted());
    for (Video video : new PlaylistRepository(RuntimeEnvironment.getApplication()).loadVideos()) {
      assertFalse(video.getId().equals("bach001"));
    }

    // The snackbar's action undoes the delete: the row returns at the top and later loads include
    // bach001 again.
    SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    list.scrollToPosition(0);
    idle(4);
    assertEquals(67, list.getAdapter().getItemCount());
    assertEquals("Bach - Cantata BWV 1", title(0));
    assertTrue(new PlaylistRepository(RuntimeEnvironment.getApplication()).loadVideos().stream().anyMatch(video -> video.getId().equals("bach001")));
  }
}
