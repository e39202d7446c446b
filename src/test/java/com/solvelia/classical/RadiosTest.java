/*
 * Tests the radios tab of MainActivity against StubServer and RadioDatabase. setUp resets the stub
 * environment and opens the database; each test seeds rows or takes the server down, then start()
 * launches MainActivity and waits for the list to fill. Assertions compare the shown rows with the
 * stored order from getAll. Popup actions are driven by calling the row view holders' handlers
 * directly, and the drag test feeds raw touch events to the list.
 */
package com.solvelia.classical;

import static com.solvelia.classical.StubEnvironment.idle;
import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.solvelia.classical.activities.MainActivity;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.adapters.RadiosAdapter$ViewHolder;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

/** The radios tab: fetch and merge, list, row tap, popup actions and drag to reorder. */
@RunWith(RobolectricTestRunner.class)
public class RadiosTest {
  private MainActivity activity;
  private RecyclerView list;
  private RadioDatabase database;

  @Before public void setUp() throws Exception {
    StubEnvironment.setUp();
    database = new RadioDatabase(org.robolectric.RuntimeEnvironment.getApplication());
  }

  private void start() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    list = (RecyclerView) activity.findViewById(R.id.radios);
    // Waits for the first rows, then idles further so the work that follows the first rows
    // finishes before assertions.
    idleUntil(() -> list.getAdapter().getItemCount() > 0);
    idle(16);
  }

  static Radio radio(String uuid, String name) throws Exception {
    // An empty base gives relative paths, e.g. "/stream/my-radio" and "/images/my-radio.png".
    return radio(uuid, name, "");
  }

  /** A radio as the stub server's list gives it: stream and image on the server at base. */
  public static Radio radio(String uuid, String name, String base) throws Exception {
    // Parsed through Jackson, so the Radio is built from the same JSON fields a server item has.
    // uuid and name are pasted in unescaped, so they must not contain quotes; base "B" with uuid
    // "a" gives url "B/stream/a".
    return new ObjectMapper().readValue("{\"uuid\":\"" + uuid + "\",\"name\":\"" + name + "\",\"url\":\"" + base
        + "/stream/" + uuid + "\",\"image\":\"" + base + "/images/" + uuid + ".png\"}", Radio.class);
  }

  private List<String> shownNames() {
    List<String> names = new ArrayList<>();
    // Only attached children are read, so rows scrolled off screen are missing.
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.radioName)).getText().toString());
    }
    return names;
  }

  private RadiosAdapter$ViewHolder holder(int position) {
    return (RadiosAdapter$ViewHolder) list.findViewHolderForAdapterPosition(position);
  }

  private List<String> storedOrder() {
    List<String> uuids = new ArrayList<>();
    // getAll's order is the stored order that the merge and drag tests check.
    for (Radio radio : database.getAll()) uuids.add(radio.getUuid());
    return uuids;
  }

  @Test public void fetchesStoresAndShowsServerRadiosFirstImageLarger() throws Exception {
    start();
    assertEquals("Bach Radio", shownNames().get(0));
    assertEquals(5, list.getAdapter().getItemCount());
    // The server's opera-radio is stored at position 50.
    assertEquals(50, ((Radio) database.getById("opera-radio")).getPosition());
    // The first row's image is expected 160dp wide, later rows 120dp.
    assertEquals(AppUtils.dpToPx(activity, 160), list.getChildAt(0).findViewById(R.id.radioImage).getLayoutParams().width);
    assertEquals(AppUtils.dpToPx(activity, 120), list.getChildAt(1).findViewById(R.id.radioImage).getLayoutParams().width);
  }

  @Test public void mergeKeepsLocalStateAndPlacesUnseenRadiosAt25Steps() throws Exception {
    Radio bach = radio("bach-radio", "Old name");
    bach.setPosition(60);
    bach.setFavorited(true);
    database.create(bach);
    Radio mozart = radio("mozart-radio", "Mozart Radio");
    mozart.setDeleted(true);
    database.create(mozart);
    start();
    // Expected merge: bach takes the server's name but keeps position 60 and its favourite. mozart
    // stays deleted, so getAll and the list leave it out, leaving 4 rows. opera at 50 therefore
    // precedes bach at 60 and shows first.
    Radio merged = (Radio) database.getById("bach-radio");
    assertEquals("Bach Radio", merged.getName());
    assertEquals(60, merged.getPosition());
    assertTrue(merged.isFavorited());
    assertEquals(50, ((Radio) database.getById("opera-radio")).getPosition());
    assertEquals(100, ((Radio) database.getById("chamber-radio")).getPosition());
    assertEquals(java.util.Arrays.asList("opera-radio", "bach-radio", "piano-radio", "chamber-radio"), storedOrder());
    assertEquals(4, list.getAdapter().getItemCount());
    assertEquals("Opera Radio", shownNames().get(0));
  }

  @Test public void failedRequestShowsStoredRadios() throws Exception {
    database.create(radio("stored-radio", "Stored Radio"));
    // With the server down the tab shows only what the database holds.
    StubServer.down = true;
    start();
    assertEquals(java.util.Arrays.asList("Stored Radio"), shownNames());
  }

  @Test public void tapOpensThePlayerWithThatRadio() throws Exception {
    start();
    list.getChildAt(1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(RadioActivity.class.getName(), started.getComponent().getClassName());
    // The player receives the radio as a Serializable extra under this key.
    assertEquals("mozart-radio", ((Radio) started.getSerializableExtra("RadioActivity:radio")).getUuid());
  }

  @Test public void popupFavouritesAndDeletesWithUndo() throws Exception {
    start();
    // onMoreClick opens the popup here; later tests call onMenuItemClick alone.
    holder(1).onMoreClick(list.getChildAt(1).findViewById(R.id.more));
    holder(1).onMenuItemClick(new RoboMenuItem(R.id.action_favorite));
    assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.favorited).getVisibility());
    assertTrue(((Radio) database.getById("mozart-radio")).isFavorited());

    holder(2).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
    // Idles so the removal is applied before rows are counted.
    idle(10);
    assertEquals(4, list.getAdapter().getItemCount());
    assertFalse(shownNames().contains("Opera Radio"));
    // The deletion is already stored while the undo snackbar is still showing.
    assertFalse(storedOrder().contains("opera-radio"));
    Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
    assertEquals("Radio deleted", ((TextView) snackbar.findViewById(com.nispok.snackbar.R.id.sb__text)).getText().toString());

    // The snackbar action is undo: Opera returns at index 2, its place before deletion.
    snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    idle(10);
    assertEquals("Opera Radio", shownNames().get(2));
    assertTrue(storedOrder().contains("opera-radio"));
  }

  /**
   * Favouriting another row between delete and undo must not shift where undo reinserts: the list
   * is back to 5 rows with Opera third.
   */
  @Test public void undoRestoresTheDeletedRadioEvenAfterAnotherRowWasFavourited() throws Exception {
    start();
    holder(2).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
    idle(10);
    holder(1).onMenuItemClick(new RoboMenuItem(R.id.action_favorite));
    SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    idle(10);
    assertEquals(5, list.getAdapter().getItemCount());
    assertEquals(java.util.Arrays.asList("Bach Radio", "Mozart Radio", "Opera Radio"), shownNames());
  }

  /**
   * Deleting the only row empties the list, and undo must still restore it.
   */
  @Test public void theOnlyRadioCanBeDeletedAndRestored() throws Exception {
    database.create(radio("stored-radio", "Stored Radio"));
    StubServer.down = true;
    start();
    holder(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
    idle(10);
    assertEquals(0, list.getAdapter().getItemCount());
    SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    idle(10);
    assertEquals(java.util.Arrays.asList("Stored Radio"), shownNames());
  }

  @Test public void longPressDragMovesRowsAndSavesTheOrder() throws Exception {
    start();
    View first = list.getChildAt(0);
    float x = first.getWidth() / 2f;
    float y = first.getTop() + first.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // A touch-down at the first row's centre and a long click start the drag.
    first.performLongClick();
    // Dropped below the second row's middle, away from the edge where the list would scroll.
    View second = list.getChildAt(1);
    // With equal row heights h, the second row's middle is y + h, so the target lies 10px past it;
    // e.g. y=100, h=200 gives 310.
    float target = y + second.getHeight() / 2f + first.getHeight() / 2f + 10;
    // Moves in 20px steps and idles after each, so every move is handled before the next.
    for (float step = y; step <= target; step += 20) {
      list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, step, 0));
      idle(2);
    }
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, target, 0));
    idle(20);
    List<String> order = storedOrder();
    // Only the first two rows swap; the others keep their order.
    assertEquals(java.util.Arrays.asList("mozart-radio", "bach-radio", "opera-radio", "piano-radio", "chamber-radio"), order);
    // bach's saved position is its new index, 1.
    assertEquals(1, ((Radio) database.getById("bach-radio")).getPosition());
    assertEquals("Mozart Radio", shownNames().get(0));
  }
}
