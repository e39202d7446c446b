package com.solvelia.classical;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * Points the app at the stub server, tells Robolectric's media player (the device) the stub
 * streams, and clears what the app keeps in statics, so each run starts as a fresh install.
 */
public final class StubEnvironment {
  private StubEnvironment() { }

  public static String setUp() throws Exception {
    String base = StubServer.start();
    // A test that takes the server down would otherwise leave it down for the next test.
    StubServer.down = false;
    System.setProperty("classical.radios.url", base);
    System.setProperty("classical.currentsong.url", base);
    System.setProperty("classical.youtube.url", base + "/");
    System.setProperty("classical.thumbnails.url", base + "/vi/");
    for (Map.Entry<String, String> stream : StubServer.streamUrls().entrySet()) {
      // A live stream: prepared after half a second, and it plays for a day.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.getValue()),
          new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 500));
    }
    // Nulled so the next use builds a fresh instance. Otherwise an earlier test's EventBus
    // subscribers would still be registered.
    clearStatic("com.solvelia.classical.database.DatabaseManager", "instance");
    clearStatic("de.greenrobot.event.EventBus", "defaultInstance");
    // Butterknife's debounce disables clicks after one until a posted task enables them again. A
    // test ending in between would make the next test's clicks be ignored.
    Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
    clicks.setAccessible(true);
    clicks.set(null, true);
    com.facebook.AccessToken.setCurrentAccessToken(null);
    com.facebook.login.LoginManager.nextAnswer = com.facebook.login.LoginManager.Answer.GRANT;
    com.facebook.share.ShareApi.failNext = false;
    com.facebook.share.ShareApi.posts.clear();
    return base;
  }

  private static void clearStatic(String className, String field) throws Exception {
    Field f = Class.forName(className).getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, null);
  }

  /**
   * Runs the main looper, with short real waits for the network and worker threads, until done;
   * fails when it is still not done after some ten seconds.
   */
  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    boolean finished;
    // At most 400 rounds: 400 × 25 ms is ten seconds of real sleep, and 400 × 50 ms is twenty
    // seconds of looper time.
    for (int i = 0; !(finished = done.getAsBoolean()) && i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(25);
    }
    // Runs whatever the last round or the condition left queued, even when the condition held at
    // once.
    shadowOf(Looper.getMainLooper()).idle();
    if (!finished) throw new AssertionError("gave up waiting: still not done after 400 rounds");
  }

  /** Runs the main looper for a while, letting worker threads deliver. */
  public static void idle(int rounds) throws InterruptedException {
    // No condition here: idle(20) sleeps 500 ms and advances the looper one second.
    for (int i = 0; i < rounds; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(25);
    }
  }
}
