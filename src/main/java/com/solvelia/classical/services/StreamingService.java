/*
 * Commands arrive as start intents (INIT, PLAY, PAUSE) and as receiver callbacks for connectivity,
 * headset and phone state, and they drive initPlayer, play, pause or stop on the single
 * MediaPlayer. initPlayer prepares asynchronously, and onPrepared starts playback only when
 * pendingPlay was left set by a completion or a lost connection. Each successful play fetches the
 * current song, whose callMeBack delay drives a TrackTimerTask that refetches when it runs out; a
 * failed fetch retries after a minute. A completed or failed stream is rebuilt two seconds later
 * until more than ten completions pile up without a successful play. createNotification must run
 * before updateNotification, which otherwise does nothing.
 */
package com.solvelia.classical.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.solvelia.classical.R;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.apis.RadionomyApiClient;
import com.solvelia.classical.events.RadioTrackItem;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.RadioTracks;
import com.solvelia.classical.models.Track;
import com.solvelia.classical.utils.AppUtils;
import com.solvelia.classical.utils.NetworkStatus;
import com.solvelia.classical.utils.PreferenceUtils;
import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Plays one radio stream through a single MediaPlayer and mirrors its state into a foreground
 * notification. Playback events are posted as RadioTrackItem objects on the EventBus.
 */
public class StreamingService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

  /**
   * Gates only the logs wrapped in if (DEBUG); play() logs unconditionally.
   */
  static boolean DEBUG = false;

  /**
   * The same binder is returned to every client from onBind.
   */
  private final IBinder binder = new StreamingBinder(this);
  @SuppressWarnings("FieldCanBeLocal")
  private final int notificationId = 1983;
  /**
   * Cleared by initPlayer and set by onPrepared; play() starts the player only while this is true.
   */
  protected boolean isPrepared = false;
  private Radio radio;
  private MediaPlayer mediaPlayer = null;
  private NotificationManager notificationManager;
  Notification notification = null;
  private WifiManager.WifiLock wifiLock;
  /**
   * Counts completions since the last successful play(), which resets it; a retry that prepares
   * and plays resets it again, so only repeated failures reach the limit in onCompletion.
   */
  private int completionCount = 0;
  /**
   * Set by onCompletion and by a lost connection, consumed by onPrepared and by the reconnect
   * branch, and cleared by pause().
   */
  private boolean pendingPlay = false;
  /**
   * Set by onDestroy; delayed retries and song refetches check it so they do not rebuild a player
   * or fetch after destruction.
   */
  private boolean destroyed = false;
  /**
   * Holds the last fetched track; it is only assigned while playing and is never cleared here, so
   * a paused notification keeps the last title.
   */
  Track currentTrack;
  private Timer trackTimer;
  private TrackTimerTask trackTimerTask;
  /**
   * Set only when an unplug paused a player that was actually playing, so plugging back in never
   * resumes a stream the user paused.
   */
  private boolean pausedByHeadset = false;
  /**
   * True after initPlayer and after a real pause, false after a play on a prepared player; it
   * blocks the auto-play in onPrepared, the reconnect retry and the delayed song fetch.
   */
  private boolean paused = false;
  private StreamingReceiver streamingReceiver;

  @Override
  public void onCreate() {

    // These four actions match the cases in StreamingReceiver; the receiver is unregistered in
    // onDestroy.
    IntentFilter intf = new IntentFilter();
    intf.addAction("android.intent.action.PHONE_STATE");
    intf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    intf.addAction("android.intent.action.HEADSET_PLUG");
    intf.addAction("com.solvelia.classical.STOP_STREAM");
    streamingReceiver = new StreamingReceiver(this);
    registerReceiver(streamingReceiver, intf);
  }

  @Override
  public IBinder onBind(Intent intent) {
    if (DEBUG)
      Log.d("xxx StreamingService", "++ onBind  ++");
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      if (DEBUG)
        Log.d("xxx StreamingService", "INTENT WAS NULL!!! WTF");
      // A sticky restart brings a null intent; there is nothing to do until the next start.
      return Service.START_STICKY;
    }
    // Switching on the action throws NullPointerException for an intent that carries none.
    switch (intent.getAction()) {
      case "com.solvelia.classical.INIT_STREAM":
        if (DEBUG)
          Log.d("xxx StreamingService", "++ onStartCommand INIT ++");
        // Without a radio, initPlayer would fail on radio.getUrl(), so a missing extra returns
        // before the player is built, keeping the radio already playing.
        if (intent.getSerializableExtra("RadioActivity:radio") == null) return Service.START_STICKY;
        radio = (Radio) intent.getSerializableExtra("RadioActivity:radio");
        initPlayer();
        break;
      case "com.solvelia.classical.PLAY_STREAM":
        if (DEBUG)
          Log.d("xxx StreamingService", "++ onStartCommand PLAY ++");
        play();
        break;
      case "com.solvelia.classical.PAUSE_STREAM":
        if (DEBUG)
          Log.d("xxx StreamingService", "++ onStartCommand PAUSE ++");
        pause();
        break;
      default:
        break;
    }
    return Service.START_STICKY;
  }

  /**
   * Builds a fresh player each time it is called, including on every retry, and releases the
   * previous one. It starts unprepared and in the paused state, so onPrepared only auto-plays once
   * play() has cleared that flag.
   */
  final void initPlayer() {
    // Releasing first stops the old stream, so two players never play at once.
    releasePlayer();
    isPrepared = false;
    paused = true;
    mediaPlayer = new MediaPlayer();
    // All four player callbacks go to this service, so errors and completions from every rebuilt
    // player reach the same retry logic.
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnInfoListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // radio must already be set; each retry reuses the last radio given to INIT.
    prepareStream(radio.getUrl());
  }

  public void prepareStream(String url) {
    try {
      // If setDataSource throws, prepareAsync is skipped, onPrepared never fires and the player
      // stays unprepared, so play() only refreshes the notification.
      mediaPlayer.setDataSource(url);
    } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
      e.printStackTrace();
      return;
    }
    // prepareAsync returns at once; the outcome arrives later in onPrepared or onError.
    mediaPlayer.prepareAsync();
  }

  @Override
  public boolean onUnbind(Intent in) {
    // When every client has unbound, playback, the Wi-Fi lock and the notification are dropped;
    // returning false means onRebind will not be called for later binds.
    releaseAll();
    return false;
  }

  @Override
  public void onDestroy() {
    if (DEBUG)
      Log.d("xxx StreamingService", "++ onDestroy Service ++");
    // The timer is stopped first so no tick fetches a song during teardown, and destroyed is set
    // last so pending retries and refetches become no-ops.
    stopTrackTimer();
    releasePlayer();
    unregisterReceiver(streamingReceiver);
    destroyed = true;
  }

  public void releaseAll() {
    releasePlayer();
    releaseWifiLock();
    cancelNotification();
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      // Only a playing player is stopped; release frees it, and the null makes isPlaying false and
      // play() a no-op until initPlayer builds another.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private void releaseWifiLock() {
    try {
      // wifiLock is null until the first onPrepared, so this throws NullPointerException on early
      // calls; the catch swallows that and any other failure.
      if (wifiLock.isHeld()) wifiLock.release();
      if (DEBUG)
        Log.i("xxx StreamingService", "WifiLock released");
    } catch (Exception ex) {
      if (DEBUG)
        Log.e("xxx StreamingService", "WifiLock exception:" + ex.toString());
    }
  }

  public void cancelNotification() {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancel(notificationId);
    // A null notification makes updateNotification return early and disables the auto-play check
    // in onPrepared until createNotification runs again.
    notification = null;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (DEBUG)
      Log.d("xxx StreamingService", "++ onPrepared ++");
    // Every prepared player gets the wake mode and a fresh Wi-Fi lock before it can start.
    acquireWifiLock();
    isPrepared = true;
    // A completion or lost connection left pendingPlay set, so the rebuilt player starts as soon
    // as it is ready.
    if (pendingPlay) {
      play();
      pendingPlay = false;
    }
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:OnPrepared"));

    // Because initPlayer sets paused and only a play on a prepared player clears it, this branch
    // is reached only after the pendingPlay call above has run.
    if (notification != null && !isPlaying() && !paused) {
      play();
    }

  }

  private void acquireWifiLock() {
    // The previous lock is released first so repeated prepares never stack more than one held
    // lock.
    releaseWifiLock();
    try {
      // The partial wake lock keeps the CPU running while the player plays with the screen off.
      mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
      WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      // WIFI_MODE_FULL keeps the Wi-Fi radio active so the stream is not cut when the device
      // idles.
      wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK");
      wifiLock.acquire();
    } catch (Exception ex) {
      if (DEBUG)
        Log.e("xxx StreamingService", "WifiLock exception:" + ex.toString());
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (DEBUG)
      Log.d("xxx StreamingService", "++ onCompletion ++");
    // For example, the 11th completion without a play in between posts OnCompletion and stops
    // retrying; the first ten each schedule initPlayer two seconds later, and pendingPlay makes
    // the new player start once prepared.
    completionCount++;
    pendingPlay = true;
    if (completionCount > 10 || destroyed) {
      de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:OnCompletion"));
    } else {
      retryAfterDelay(2);
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (DEBUG)
      Log.d("xxx StreamingService", " ++ onInfo ++" + what);
    // Returning false leaves info events unhandled; they are only logged.
    return false;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (DEBUG)
      Log.d("xxx StreamingService", "++ onError ++");
    // Returning false makes MediaPlayer call onCompletion next, so errors also go through the
    // retry path there.
    return false;
  }

  public void pause() {
    // Only a player that is actually playing is marked paused, but a play waiting for the player
    // to be ready is dropped. The notification is refreshed in either case.
    pendingPlay = false;
    if (isPlaying()) {
      paused = true;
      // The countdown is stopped so no refetch happens while paused.
      stopTrackTimer();
      mediaPlayer.pause();
    }
    // Shows the play button and the close button whether or not anything was paused.
    updateNotification(false);
  }

  public void play() {
    Log.d("xxx StreamingService", "playStream " + (mediaPlayer != null) + " " + isPrepared());
    // On an unprepared player nothing starts, yet the notification still switches to the pause
    // button.
    if (mediaPlayer != null && isPrepared()) {
      // The fetch is asynchronous, so start() below runs before the response, whose handler keeps
      // the track only if the player is then playing.
      fetchCurrentSong();
      paused = false;
      // A successful start ends a run of failures, so the retry limit in onCompletion counts from
      // zero again.
      completionCount = 0;
      mediaPlayer.start();
    }
    updateNotification(true);
  }

  public void stop() {
    // A stopped MediaPlayer must be prepared again before it can start; here that happens when a
    // later retry calls initPlayer.
    if (isPlaying()) {
      mediaPlayer.stop();
    }
  }

  public boolean isPlaying() {
    return (mediaPlayer != null && mediaPlayer.isPlaying());
  }

  public boolean isPrepared() {
    return isPrepared;
  }

  /**
   * Updates the current expanded notification for the given playback state.
   *
   * @param playing Whether music is playing or not
   */
  private void updateNotification(boolean playing) {
    // Does nothing before createNotification or after cancelNotification.
    if (notification == null) {
      if (DEBUG) Log.d("xxx StreamingService", "NULL");
      return;
    }

    RemoteViews rv = notification.bigContentView;
    // configure the play/pause button for the current state
    int playPauseRes;
    PendingIntent pi;
    if (playing) {
      Intent i = new Intent("com.solvelia.classical.PAUSE_STREAM");
      pi = PendingIntent.getService(this, R.id.radioImage, i, PendingIntent.FLAG_UPDATE_CURRENT);
      playPauseRes = R.drawable.ic_pause;
      // The close button is hidden while playing and shown only when playback is paused.
      rv.setViewVisibility(R.id.close, View.GONE);
    } else {
      Intent i = new Intent("com.solvelia.classical.PLAY_STREAM");
      pi = PendingIntent.getService(this, R.id.radioImage, i, PendingIntent.FLAG_UPDATE_CURRENT);
      playPauseRes = R.drawable.ic_play;
      rv.setViewVisibility(R.id.close, View.VISIBLE);
    }

    // Unlike createNotification, the track's cover is used even when empty; the radio image is
    // used only with no track.
    String imageUrl = "";
    if (currentTrack != null) {
      imageUrl = currentTrack.cover;
    } else if (radio != null) {
      imageUrl = radio.getImage();
    }
    // update the notification
    if (currentTrack != null) {
      rv.setTextViewText(R.id.text, currentTrack.title);
      rv.setTextViewText(R.id.subtext, currentTrack.artists);
    } else {
      // With no track, radio must be non-null; the subtext is not set here, so an earlier one
      // stays.
      rv.setTextViewText(R.id.text, radio.getName());
    }
    rv.setImageViewResource(R.id.playPause, playPauseRes);
    rv.setOnClickPendingIntent(R.id.playPause, pi);

    // load artwork

    Glide.with(this)
        .load(imageUrl)
        .asBitmap()
        .into(artworkTarget);

    // Both loads finish asynchronously: artworkTarget writes a blurred copy into backgroundImage,
    // and NotificationTarget sets radioImage and re-posts the notification under notificationId.
    Glide.with(this)
        .load(imageUrl)
        .asBitmap()
        .into(new NotificationTarget(this, rv, R.id.radioImage, notification, notificationId));

    // Listeners get UpdateUI on every notification refresh, including play and pause.
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:UpdateUI"));

    // Text and buttons appear at once; the images follow when the loads above complete.
    notificationManager.notify(notificationId, notification);
  }

  public void createNotification() {
    // notificationManager is only assigned here, so updateNotification relies on this having run,
    // which a non-null notification implies.
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    Context context = getApplicationContext();
    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.player_notify);

    // configure the play/pause button for the current state
    int playPauseRes;
    PendingIntent pi;
    // The button reflects whether the player is playing at the moment the notification is created.
    if (isPlaying()) {
      Intent i = new Intent("com.solvelia.classical.PAUSE_STREAM");
      pi = PendingIntent.getService(this, R.id.radioImage, i, PendingIntent.FLAG_UPDATE_CURRENT);
      playPauseRes = R.drawable.ic_pause;
      rv.setViewVisibility(R.id.close, View.GONE);
    } else {
      Intent i = new Intent("com.solvelia.classical.PLAY_STREAM");
      pi = PendingIntent.getService(this, R.id.radioImage, i, PendingIntent.FLAG_UPDATE_CURRENT);
      playPauseRes = R.drawable.ic_play;
      rv.setViewVisibility(R.id.close, View.VISIBLE);
    }
    // set the button images
    rv.setImageViewResource(R.id.playPause, playPauseRes);
    rv.setImageViewResource(R.id.close, R.drawable.ic_close);

    // radio must be non-null; its image is the fallback when the track has no cover.
    String imageUrl = radio.getImage();
    String text = radio.getName();
    String subtext = "";
    if (currentTrack != null) {
      text = currentTrack.title;
      subtext = currentTrack.artists;
      // An empty or null cover keeps the radio image.
      if (currentTrack.cover != null && !currentTrack.cover.isEmpty())
        imageUrl = currentTrack.cover;

      rv.setTextViewText(R.id.text, currentTrack.title);
      rv.setTextViewText(R.id.subtext, currentTrack.artists);
    } else {
      rv.setTextViewText(R.id.text, radio.getName());
    }

    // Create pending intents for the main activity
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, RadioActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
    // Start notification pending intent (PI) for the stop button
    Intent intent = new Intent("com.solvelia.classical.STOP_STREAM");
    // The stop broadcast is caught by the StreamingReceiver registered in onCreate.
    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Set pending intents paired with remote UI elements
    rv.setOnClickPendingIntent(R.id.playPause, pi);
    rv.setOnClickPendingIntent(R.id.close, stopPendingIntent);

    Notification.Builder notificationBuilder = new Notification.Builder(this);
    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
    notificationBuilder.setContentTitle(text);
    notificationBuilder.setContentText(subtext);

    //set the expanded notification layout
    notification = notificationBuilder.build();
    // The custom layout is the expanded view; the collapsed view shows the builder's title and
    // text.
    notification.bigContentView = rv;
    notification.priority = Notification.PRIORITY_MAX;

    Glide.with(this)
        .load(imageUrl)
        .asBitmap()
        .into(artworkTarget);

    Glide.with(this)
        .load(imageUrl)
        .asBitmap()
        .into(new NotificationTarget(this, rv, R.id.radioImage, notification, notificationId));

    notification.contentIntent = pendingIntent;
    // Makes the service foreground with this notification under notificationId.
    startForeground(notificationId, notification);

  }

  /**
   * Runs when a Glide load finishes; RemoteViews changes only show on the next notify, such as the
   * NotificationTarget's. A null notification after cancel or a blur failure is swallowed by the
   * catch.
   */
  private SimpleTarget artworkTarget = new SimpleTarget<Bitmap>() {
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
      try {
        notification.bigContentView.setImageViewBitmap(R.id.backgroundImage, AppUtils.blurBitmap(getApplicationContext(), resource));
      } catch (Exception e) {
        // failures while setting the background image are ignored
      }
    }
  };


  final void onConnectivityChanged(Context context, Intent intent) {
    // A null intent counts as connected.
    boolean noConnectivity = false;
    if (intent != null)
      noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    if (noConnectivity) {
      if (DEBUG)
        Log.d("xxx StreamingService", "No connectivity");
      // Marks the stream for a retry once the connection returns.
      pendingPlay = true;
      // stop leaves paused false, so the reconnect branch may rebuild the player.
      stop();
    } else {
      if (DEBUG)
        Log.d("xxx StreamingService", "Connectivity back");
      // On mobile data the "only Wi-Fi" preference stops playback instead of resuming it.
      if (NetworkStatus.getNetworkType(context) == NetworkStatus.TYPE_MOBILE && PreferenceUtils.isOnlyWifiEnabled(this)) {
        stop();
        de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:OnlyWifi"));
      } else {
        // Retries only when a loss or completion left pendingPlay set, the player exists and is
        // silent, and the user has not paused.
        if (pendingPlay && mediaPlayer != null && !mediaPlayer.isPlaying() && !paused) {
          if (DEBUG)
            Log.d("xxx StreamingService", " " + pendingPlay + " " + (!mediaPlayer.isPlaying()) + " " + (!paused));
          retryAfterDelay(2);
        }
      }
    }
  }

  void onHeadsetChanged(Intent intent) {
    // A missing extra gives -1, which matches no case, so only the event below is posted.
    int state = intent.getIntExtra("state", -1);
    switch (state) {
      case 0: // Headphones were unplugged
        if (mediaPlayer != null) {
          // Only a playing player is marked, so plugging back in resumes only what the unplug
          // interrupted.
          if (mediaPlayer.isPlaying()) pausedByHeadset = true;
        }
        // pause runs even when nothing plays, clearing pendingPlay and refreshing the
        // notification.
        pause();
        break;
      case 1: // Headphones were plugged in
        if (mediaPlayer != null && pausedByHeadset) {
          if (!mediaPlayer.isPlaying()) play();
        }
        pausedByHeadset = false;
        break;
    }
    // The HEADSET event is posted for every state, including unknown ones.
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:HEADSET"));
  }

  void onPhoneStateChanged(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Ringing and off-hook both pause; the idle state does nothing, so playback is not resumed
    // after a call.
    switch (tm.getCallState()) {

      case TelephonyManager.CALL_STATE_OFFHOOK:
        pause();
        de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:HEADSET"));
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        pause();
        de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:HEADSET"));
        break;
    }
  }

  /**
   * Sleeps off the main thread, then calls initPlayer in the callback unless the service was
   * destroyed meanwhile; initPlayer releases the old player.
   */
  private void retryAfterDelay(final int seconds) {
    Tasks.executeInBackground(this, new BackgroundWork<String>() {
      @Override
      public String doInBackground() throws Exception {
        return delay();
      }

      public String delay() throws Exception {
        // For example, seconds of 2 sleeps 2000 ms.
        Thread.sleep(TimeUnit.SECONDS.toMillis(seconds));
        return "";
      }
    }, new Completion<String>() {
      @Override
      public void onSuccess(Context context, String string) {
        if (!destroyed) initPlayer();
      }

      @Override
      public void onError(Context context, Exception e) {
      }
    });
  }

  public void fetchCurrentSong() {
    // radio must be non-null; the response is handled asynchronously.
    RadionomyApiClient.getApi().getCurrentSong(radio.getUuid(), new Callback<RadioTracks>() {
      @Override
      public void success(RadioTracks radioTracks, Response response) {
        if (DEBUG) Log.d("xxx StreamingService", "TRACKSRESPONSE " + radioTracks);
        if (radioTracks != null && radioTracks.track != null) {
          if (DEBUG) Log.d("xxx StreamingService", radioTracks.track.title);
          // If playback stopped or paused meanwhile, the track is dropped and no timer starts; the
          // next play() fetches again.
          if (isPlaying()) {
            currentTrack = radioTracks.track;
            de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:UpdateSong", currentTrack));
            updateNotification(isPlaying());
            // callMeBack is used as the milliseconds until the next refetch.
            startTrackTimer(currentTrack.callMeBack);
          }
        } else {
          if (DEBUG) Log.d("xxx StreamingService", "Track Error: currentTrack response was null");
          // A missing body or track is treated the same as a network failure.
          onFetchError();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        if (DEBUG) Log.d("xxx StreamingService", "RetrofitError: " + error.getMessage());
        onFetchError();
      }
    });
  }

  /**
   * Retries the song lookup 60000 ms (one minute) later, unless the service was paused or
   * destroyed meanwhile. The Handler is created on the calling thread, and the extra thread only
   * posts to it.
   */
  final void onFetchError() {
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:RetrofitError"));
    // The countdown is stopped so it cannot refetch alongside the delayed retry.
    stopTrackTimer();
    // new Handler() binds to the calling thread's Looper, so the delayed fetch runs on that
    // thread.
    final Handler handler = new Handler();
    Thread thread = new Thread() {
      @Override
      public void run() {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The flags are checked when the minute is up, not when the error happened.
            if (!destroyed && !paused) fetchCurrentSong();
          }
        }, 60000);
      }
    };
    thread.start();
  }

  /**
   * Starts the countdown clock for the current song; when it runs out, the current song
   * is fetched again.
   *
   * @param mseconds number of milliseconds to wait
   */
  void startTrackTimer(long mseconds) {
    if (DEBUG)
      Log.d("xxx StreamingService", " ++ startTrackTimer(" + mseconds + ") ++");
    // Any running countdown is cancelled first so only one timer ticks at a time.
    stopTrackTimer();
    trackTimer = null;
    trackTimerTask = null;

    trackTimer = new Timer();
    trackTimerTask = new TrackTimerTask(this, mseconds);
    // The first tick runs immediately and then once per second.
    trackTimer.scheduleAtFixedRate(trackTimerTask, 0, 1000);
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:StartTrackTimer"));
  }

  /**
   * Stops and clears the current track countdown timer.
   */
  public void stopTrackTimer() {
    if (DEBUG)
      Log.d("xxx StreamingService", " ++ stopTrackTimer ++");
    if (trackTimerTask != null) {
      // The flag is set before cancel() so a run that checks it afterwards cancels itself instead
      // of posting progress.
      trackTimerTask.cancelled = true;
      trackTimerTask.cancel();
      trackTimerTask = null;
    }
    if (trackTimer != null) {
      trackTimer.cancel();
      trackTimer = null;
    }
    // StopTrackTimer is posted even when no timer was running.
    de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:StopTrackTimer"));
  }

}
