/*
 * Tests RadioActivity together with StreamingService through PlayerHarness, which binds the two
 * and delivers started intents the way the system would. Each test opens a harness on one of the
 * StubServer's radios and taps the play/pause view. It then runs the looper or waits with
 * idleUntil for what the service reports: isPrepared, isPlaying, or the RadioTrackItem names the
 * harness records. StubEnvironment has set ShadowMediaPlayer to prepare each stream half a second
 * after it is opened, so a tap first shows buffering and plays later. The @After method closes the
 * harness, so the screen and the service are torn down after each test.
 */
package com.solvelia.classical.services;

import static com.solvelia.classical.StubEnvironment.idle;
import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelia.classical.R;
import com.solvelia.classical.activities.RadioActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The radio screen with its streaming service: info, play and pause, current song, notification. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {
  /**
   * Assigned in each test and closed in close.
   */
  private PlayerHarness player;

  @After public void close() throws Exception {
    player.close();
  }

  private RadioActivity screen() {
    return player.screen.get();
  }

  private String text(int id) {
    return ((TextView) screen().findViewById(id)).getText().toString();
  }

  /**
   * Returns the resource id the play/pause drawable was created from, so the icon can be compared
   * with R.drawable constants.
   */
  private int icon() {
    return shadowOf(((ImageView) screen().findViewById(R.id.playPause)).getDrawable()).getCreatedFromResId();
  }

  /**
   * Makes the active network a connected mobile network, not Wi-Fi.
   */
  static void onMobileData() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
  }

  static void setPreference(String key, boolean value) {
    // Uses commit so the value is written before the harness opens the screen.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
  }

  @Test public void opensWithTheRadioNameImageAndBlurredBackground() throws Exception {
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    ImageView background = (ImageView) screen().findViewById(R.id.backgroundImage);
    idleUntil(() -> background.getDrawable() != null);
    assertEquals("Bach Radio", text(R.id.radioStation));
    assertEquals("Bach Radio", text(R.id.artist));
    assertNotNull(((ImageView) screen().findViewById(R.id.radioImage)).getDrawable());
    // 160 px pixelated by 10, then scaled to 40% for the blur.
    assertEquals(6, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
  }

  @Test public void playBuffersUntilPreparedThenPlaysTheCurrentSongWithAShrinkingTimeBar() throws Exception {
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    View playPause = screen().findViewById(R.id.playPause);
    // The first tap comes before the stream is prepared, so the spinner and the pause icon show
    // while isPlaying is still false.
    playPause.performClick();
    assertEquals(View.VISIBLE, screen().findViewById(R.id.circularProgress).getVisibility());
    assertEquals(R.drawable.ic_pause, icon());
    assertFalse(player.service.get().isPlaying());

    // The song text fills in once playback has started and the current-song request has answered.
    idleUntil(() -> !text(R.id.song).isEmpty());
    assertTrue(player.service.get().isPlaying());
    assertEquals(View.INVISIBLE, screen().findViewById(R.id.circularProgress).getVisibility());
    assertEquals("Johann Sebastian Bach", text(R.id.artist));
    View timeBar = screen().findViewById(R.id.timebar);
    assertEquals(View.VISIBLE, timeBar.getVisibility());
    int full = screen().findViewById(R.id.emptyTimebar).getWidth();
    // The last width seen and the shrinks in a row since then: the stub's song may end meanwhile,
    // and the next song's bar starts full again.
    int[] bar = {full, 0};
    idleUntil(() -> {
      int width = timeBar.getLayoutParams().width;
      // For example, widths of 300, then 290, then 280 give two shrinks in a row and end the wait.
      // A jump back to 300 sets the count to 0 and keeps waiting.
      if (width != bar[0]) bar[1] = width > 0 && width < bar[0] ? bar[1] + 1 : 0;
      bar[0] = width;
      return bar[1] >= 2;
    });

    playPause.performClick();
    assertFalse(player.service.get().isPlaying());
    assertEquals(R.drawable.ic_play, icon());
    // Pausing also clears the song text.
    assertEquals("", text(R.id.song));
  }

  @Test public void aTapBeforePreparedTogglesBufferingAndAPendingPlayStartsOncePrepared() throws Exception {
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    View playPause = screen().findViewById(R.id.playPause);
    playPause.performClick();
    // A second tap before preparation cancels the buffering. After 30 rounds the stream is
    // prepared but nothing plays.
    playPause.performClick();
    assertEquals(R.drawable.ic_play, icon());
    idle(30);
    assertTrue(player.service.get().isPrepared());
    assertFalse(player.service.get().isPlaying());

    // The test expects the service to play once it is prepared again after onCompletion and
    // initPlayer.
    player.service.get().onCompletion(null);
    player.service.get().initPlayer();
    idleUntil(() -> player.service.get().isPrepared() && player.service.get().isPlaying());
    assertTrue(player.service.get().isPlaying());
  }

  @Test public void aTapBeforeTheServiceConnectsBuffersAndClosingThenStillStopsAndUnbinds() throws Exception {
    // start instead of open: the screen is resumed but not visible and not yet connected to the
    // service, and a tap must still toggle buffering.
    player = new PlayerHarness().start("bach-radio", "Bach Radio");
    screen().findViewById(R.id.playPause).performClick();
    assertEquals(View.VISIBLE, screen().findViewById(R.id.circularProgress).getVisibility());
    assertEquals(R.drawable.ic_pause, icon());
    screen().findViewById(R.id.playPause).performClick();
    assertEquals(R.drawable.ic_play, icon());

    player.screen.pause().stop().destroy();
    Application app = RuntimeEnvironment.getApplication();
    // Destroying the screen must stop the service and unbind exactly one connection, even though
    // the service never connected.
    assertEquals(StreamingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test public void aStreamThatCannotBeOpenedIsNeverPrepared() throws Exception {
    // Makes the media player throw an IOException for this stream's data source. The service must
    // never report prepared.
    ShadowMediaPlayer.addException(DataSource.toDataSource(StubServer.start() + "/stream/lost-radio"), new IOException("unreachable"));
    player = new PlayerHarness().open("lost-radio", "Lost Radio");
    assertFalse(player.service.get().isPrepared());
  }

  @Test public void aSongTheApiDoesNotKnowFallsBackToTheRadioAndIsAskedAgainAMinuteLater() throws Exception {
    // For this radio the current-song lookup fails. The artist falls back to the radio name and
    // the song stays empty.
    player = new PlayerHarness().open("chamber-radio", "Chamber Radio");
    screen().findViewById(R.id.playPause).performClick();
    idleUntil(() -> player.events.contains("StreamingService:RetrofitError"));
    assertEquals("Chamber Radio", text(R.id.artist));
    assertEquals("", text(R.id.song));
    // The failure count so far is the baseline for the retry check.
    long failures = player.events.stream().filter("StreamingService:RetrofitError"::equals).count();

    // Advances the looper 61 seconds, past the one-minute retry. Exactly one more failure must
    // follow, so a single retry is made.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    idleUntil(() -> player.events.stream().filter("StreamingService:RetrofitError"::equals).count() > failures);
    assertEquals(failures + 1, player.events.stream().filter("StreamingService:RetrofitError"::equals).count());
  }

  @Test public void leavingShowsTheNotificationWhoseButtonsReachTheServiceAndStopEndsTheScreen() throws Exception {
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    screen().findViewById(R.id.playPause).performClick();
    idleUntil(() -> player.service.get().isPlaying());
    // Pausing the screen while the stream plays must put the service in the foreground with a
    // notification.
    player.screen.pause();
    assertNotNull(shadowOf(player.service.get()).getLastForegroundNotification());

    Application app = RuntimeEnvironment.getApplication();
    // FLAG_NO_CREATE returns the PendingIntent already created with request code R.id.radioImage
    // and this action, or null if there is none. send then routes it to the service through the
    // manifest's intent filter.
    player.send(PendingIntent.getService(app, R.id.radioImage, new Intent("com.solvelia.classical.PAUSE_STREAM"), PendingIntent.FLAG_NO_CREATE));
    assertFalse(player.service.get().isPlaying());
    player.send(PendingIntent.getService(app, R.id.radioImage, new Intent("com.solvelia.classical.PLAY_STREAM"), PendingIntent.FLAG_NO_CREATE));
    assertTrue(player.service.get().isPlaying());

    player.screen.resume();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Resuming the screen must remove notification 1983.
    assertNull(shadowOf(nm).getNotification(1983));
    player.screen.pause();
    // The STOP_STREAM broadcast must finish the screen. idle(2) gives it time to arrive.
    app.sendBroadcast(new Intent("com.solvelia.classical.STOP_STREAM"));
    idle(2);
    assertTrue(screen().isFinishing());

    player.screen.stop().destroy();
    // Destroying the screen stops the service and unbinds one connection.
    assertEquals(StreamingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test public void onlyWifiOnMobileDataAndNoNetworkShowDialogsInsteadOfPlaying() throws Exception {
    // With only_wifi set and the device on mobile data, tapping play must show a dialog, and
    // nothing plays even after 30 rounds.
    setPreference("only_wifi", true);
    onMobileData();
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    screen().findViewById(R.id.playPause).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    idle(30);
    assertFalse(player.service.get().isPlaying());

    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setDefaultNetworkActive(false);
    // Clears the first dialog, so getLatestDialog returns the one shown when the screen is paused
    // and resumed with no active network.
    ShadowDialog.reset();
    player.screen.pause().resume();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().contains("No network"));
  }
}
