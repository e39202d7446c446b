/*
 * Checks how StreamingService reacts to stream completions, player rebuilds, a relaunch from its
 * notification, the track timer, and headset, connectivity and phone-state broadcasts. Every test
 * starts from a playing radio: the Before method opens PlayerHarness, presses the play button and
 * idles until the service reports playing. The tests then call service methods directly or send
 * system broadcasts through the application. They idle the main looper so the receivers run before
 * any assertion. What the service reports to the screen is read from the harness's event list and
 * counted by name.
 */
package com.solvelia.classical.services;

import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.solvelia.classical.R;
import com.solvelia.classical.activities.RadioActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules StreamingService plays by when the stream, the headset, the network or a call change. */
@RunWith(RobolectricTestRunner.class)
public class StreamingServiceTest {
  private PlayerHarness player;
  private StreamingService service;
  private Application app;

  @Before public void playing() throws Exception {
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    service = player.service.get();
    app = RuntimeEnvironment.getApplication();
    // Starts playback through the screen's button rather than through the service, and the wait
    // below covers preparation on the looper.
    player.screen.get().findViewById(R.id.playPause).performClick();
    idleUntil(() -> service.isPlaying());
  }

  @After public void close() throws Exception {
    player.close();
  }

  /**
   * Counts exact string matches, so each recording of the event counts once.
   */
  private long count(String event) {
    return player.events.stream().filter(event::equals).count();
  }

  /**
   * The state extra of ACTION_HEADSET_PLUG is 0 for unplugged and 1 for plugged. Idling lets the
   * service's receiver run before the caller checks playback.
   */
  private void headset(int state) {
    app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test public void aLiveStreamThatEndsIsRetriedTenTimesInARowThenTheScreenIsTold() throws Exception {
    // Ten completions in a row are taken as retries and report nothing to the screen.
    for (int i = 0; i < 10; i++) service.onCompletion(null);
    assertEquals(0, count("StreamingService:OnCompletion"));
    // The eleventh exceeds the retries and is passed on as a single event.
    service.onCompletion(null);
    assertEquals(1, count("StreamingService:OnCompletion"));
  }

  @Test public void aRebuiltPlayerReleasesTheOldOneAndIsNotStartedBeforeItIsPrepared() throws Exception {
    // The player field is private, so reflection fetches it to inspect the old instance after the
    // rebuild.
    Field field = StreamingService.class.getDeclaredField("mediaPlayer");
    field.setAccessible(true);
    MediaPlayer old = (MediaPlayer) field.get(service);
    service.initPlayer();
    // ShadowMediaPlayer reaches END on release, so this shows that initPlayer released the old
    // player.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    assertFalse(service.isPrepared());
    // Calling play before preparation finishes must not start the new player.
    service.play();
    assertFalse(service.isPlaying());
    idleUntil(() -> service.isPrepared());
  }

  @Test public void theScreenTheNotificationOpensLeavesThePlayingRadioAlone() throws Exception {
    player.screen.pause();
    // The intent is recovered from the PendingIntent of the last foreground notification.
    Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
    // Creating and destroying that screen must not disturb playback.
    Robolectric.buildActivity(RadioActivity.class, open).create().destroy();
    // Feeds the start intent that screen issued, then a null intent as a sticky restart sends.
    // Both must return START_STICKY.
    assertEquals(Service.START_STICKY, service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2));
    assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 3));
    // A pause and play round trip confirms the player still works after those starts.
    service.pause();
    service.play();
    assertTrue(service.isPlaying());
    player.screen.resume();
  }

  @Test public void whenTheSongsTimeRunsOutItIsFetchedAgain() throws Exception {
    idleUntil(() -> count("StreamingService:UpdateSong") == 1);
    // A short timer forces a new song lookup when it runs out.
    service.startTrackTimer(1000);
    idleUntil(() -> count("StreamingService:UpdateSong") == 2);
    assertEquals(2, count("StreamingService:UpdateSong"));
  }

  @Test public void replugResumesOnlyWhenTheUnplugPausedAndOnlyWithThePreference() throws Exception {
    // Unplugging while playing pauses, and replugging resumes because the unplug did the pausing.
    headset(0);
    assertFalse(service.isPlaying());
    headset(1);
    assertTrue(service.isPlaying());

    // Paused by hand first, so the unplug did not pause and the replug must not resume.
    service.pause();
    headset(0);
    headset(1);
    assertFalse(service.isPlaying());

    service.play();
    // With headset_unplug off, unplugging no longer pauses.
    RadioPlayerTest.setPreference("headset_unplug", false);
    headset(0);
    assertTrue(service.isPlaying());
  }

  @Test public void reconnectingOnMobileDataWithOnlyWifiStopsAndTheScreenShowsWhy() throws Exception {
    RadioPlayerTest.setPreference("only_wifi", true);
    RadioPlayerTest.onMobileData();
    // Clears recorded dialogs so the dialog checked below comes from this broadcast.
    ShadowDialog.reset();
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertFalse(service.isPlaying());
    assertEquals(1, count("StreamingService:OnlyWifi"));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void lostConnectivityStopsAndItsReturnPlaysAgain() throws Exception {
    // EXTRA_NO_CONNECTIVITY set to true marks the loss.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertFalse(service.isPlaying());
    // A broadcast without that extra counts as the connection coming back. Playback restarts only
    // after queued work, hence idleUntil.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idleUntil(() -> service.isPlaying());
    assertTrue(service.isPlaying());
  }

  @Test public void aRingingPhonePauses() throws Exception {
    // Grants READ_PHONE_STATE so reading the call state is permitted.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    // The ringing state is set on the shadow TelephonyManager. The broadcast only signals that it
    // changed.
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertFalse(service.isPlaying());
  }
}
