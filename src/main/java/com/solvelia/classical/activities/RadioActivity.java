/*
 * Shows one radio station's player screen and drives playback through StreamingService. onCreate
 * reads the Radio from the launch intent, then both binds to and starts the service with an
 * INIT_STREAM intent carrying that radio. The binder hands back the service instance. Named
 * RadioTrackItem events reach onEvent, which updates the song text, cover art, track time bar and
 * play/pause icon. Until the service reports a prepared stream, the play button only toggles local
 * isPlaying/isBuffering state. Sharing uses either a plain-text chooser or a Facebook photo post
 * that waits in pendingAction until publish permission is granted.
 */
package com.solvelia.classical.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solvelia.classical.R;
import com.solvelia.classical.events.RadioTrackItem;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.Track;
import com.solvelia.classical.services.StreamingBinder;
import com.solvelia.classical.services.StreamingService;
import com.solvelia.classical.utils.AppUtils;
import com.solvelia.classical.utils.NetworkStatus;
import com.solvelia.classical.utils.PreferenceUtils;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An Activity class that displays the current information about each radio.
 * This class has reference to the {@link StreamingService} and get the
 * track information. It also controlling the play and pause button.
 * <p>
 * And for sharing the current song being play to your Facebook or other
 * applications.
 */
public class RadioActivity extends BaseActivity {

  /**
   * Log calls are guarded by DEBUG, which is false, so nothing is logged unless it is switched on.
   */
  static String TAG = RadioActivity.class.getSimpleName();
  static boolean DEBUG = false;

  @InjectView(R.id.song) RobotoTextView song;
  @InjectView(R.id.artist) RobotoTextView artist;
  @InjectView(R.id.radioStation) RobotoTextView radioStation;
  @InjectView(R.id.radioImage) ImageView radioImage;
  @InjectView(R.id.backgroundImage) ImageView backgroundImage;
  @InjectView(R.id.playPause) ImageView playPause;
  @InjectView(R.id.circularProgress) CircularProgressBar circularProgressBar;
  @InjectView(R.id.timebar) ImageView trackTimeBar;
  @InjectView(R.id.emptyTimebar) ImageView emptyTimeBar;
  @InjectView(R.id.playerLayout) RelativeLayout playerLayout;

  /**
   * Set only in onServiceConnected and null until the binding completes, which is why most uses
   * check it first.
   */
  StreamingService streamingService;

  /**
   * Set from bindService's result and again on connect; stopStreamingService stops and unbinds
   * only while it is true, then clears it.
   */
  boolean serviceBound;

  private Radio radio;
  private Track track;
  private ImageView coverImage;
  /**
   * isPlaying records the user's play choice only while the stream is not yet prepared,
   * isBuffering marks that a play is waiting, and isFinishing suppresses the notification in
   * onPause when leaving through back.
   */
  private boolean isPlaying = false;
  private boolean isBuffering = false;
  private boolean isFinishing = false;
  /**
   * shareMessage holds the caption typed into the Facebook dialog until the post is made;
   * facebookMessage is that dialog's edit field.
   */
  String shareMessage = "";
  RobotoEditText facebookMessage;

  /**
   * Target that provide callback when Glide library
   * complete loading the image.
   */
  private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
    // Shows the loaded bitmap as the station image and a blurred copy as the backdrop; an
    // exception while blurring is swallowed and the previous background stays.
    @Override public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
      radioImage.setImageBitmap(resource);
      try {
        backgroundImage.setImageBitmap(AppUtils.blurBitmap(getApplicationContext(), resource));
      } catch (Exception e) { }
    }
  };

  /**
   * This is a helper method to launch this Activity.
   *
   * @param inActivity an Activity we want to launch from.
   * @param inView the View we want to use with {@link android.transition.Transition}
   * @param inRadio information about the current radio.
   */
  public static void launch(Activity inActivity, View inView, Radio inRadio) {
    // One key string names both the shared-element transition and the intent extra;
    // loadRadioFromIntent reads the extra back with getSerializableExtra, so Radio must be
    // Serializable.
    final android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(inActivity, inView, "RadioActivity:radio");
    final Intent intent = new Intent(inActivity, RadioActivity.class);
    intent.putExtra("RadioActivity:radio", inRadio);
    android.support.v4.app.ActivityCompat.startActivity(inActivity, intent, options.toBundle());
  }

  /**
   * Runs the deferred share. The action is cleared before the asynchronous load, so a POST_PHOTO
   * re-queued later by shareOnFb is not overwritten.
   */
  @Override protected void performPendingAction() {
    final ShareAction previousAction = pendingAction;
    pendingAction = ShareAction.NONE;
    switch (previousAction) {
      case POST_PHOTO:
        // The cover is loaded as a 400x400 bitmap, and sharing starts only in the callback once
        // loading completes.
        Glide.with(this)
            .load(getCoverImageUrl())
            .asBitmap()
            .into(new SimpleTarget<Bitmap>(400, 400) {
              @Override public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                shareOnFb(resource);
              }
            });
        break;
      default: break;
    }
  }

  private void shareOnFb(Bitmap resource) {
    // Without publish permission the post is queued again as POST_PHOTO instead of being shared.
    if (hasPublishPermission()) {
      SharePhoto photo = new SharePhoto.Builder().setCaption(shareMessage).setBitmap(resource).build();
      // The photo carries the caption from shareMessage, and the outcome is reported to the
      // inherited shareCallback.
      ShareApi.share(new SharePhotoContent.Builder().setPhotos(new ArrayList<>(Arrays.asList(photo))).build(), shareCallback);
    } else {
      pendingAction = ShareAction.POST_PHOTO;
    }
  }

  /**
   * The radio must be read before the service is started, since the service intent carries it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    if (DEBUG) Log.d(TAG, "++ onCreate ++");
    super.onCreate(savedInstanceState);
    loadRadioFromIntent();
    setupTranslucentLayout();
    startStreamingService();
  }

  // Lays the player out behind translucent system bars.
  private void setupTranslucentLayout() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      window.setNavigationBarColor(android.support.v4.content.ContextCompat.getColor(this,
          android.R.color.transparent));

      // Padding by the bar heights keeps the player's content clear of the translucent status and
      // navigation bars.
      playerLayout.setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_radio;
  }

  /**
   * Refreshes the player state and removes the service
   * notification while this screen is visible.
   */
  @Override public void onResume() {
    if (DEBUG) Log.d(TAG, "++ onResume ++");
    super.onResume();

    AppUtils.showNoNetworkDialog(this);
    // Stops any spinner left running and starts playback if a play was pending, before resetFlags
    // clears both flags.
    onBufferingDone();
    resetFlags();
    updatePlayPauseButton();
    // Appending the station name tracks each station as its own screen.
    AppUtils.trackScreenView(this, RadioActivity.class.getName() + "/" + radio.getName());

    // While this screen is visible the service's notification is removed; onPause creates it
    // again.
    if (streamingService != null) streamingService.cancelNotification();
  }

  @Override public void onPause() {
    if (DEBUG) Log.d(TAG, "++ onPause ++");
    super.onPause();
    // No notification is made when leaving through back, since onBackPressed set isFinishing, or
    // when the service or radio is missing.
    if (!isFinishing && streamingService != null && radio != null) {
      streamingService.createNotification();
    }
  }

  @Override public void onBackPressed() {
    isFinishing = true;
    super.onBackPressed();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    stopStreamingService();
  }

  // Stops and unbinds the streaming service.
  private void stopStreamingService() {
    if (serviceBound) {
      // Both calls are needed: a service that was started and bound is destroyed only once it is
      // stopped and has no bound clients.
      stopService(new Intent(this, StreamingService.class));
      unbindService(serviceConnection);
      serviceBound = false;
    }
  }

  /**
   * Stops the spinner; if play was asked for while the stream was not prepared, playback starts
   * now. A tap that cancels buffering before the service is connected has no service to tell.
   */
  private void onBufferingDone() {
    ((fr.castorflex.android.circularprogressbar.CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).progressiveStop();
    circularProgressBar.setVisibility(View.INVISIBLE);

    if (isBuffering) {
      if (streamingService != null) streamingService.play();
      isBuffering = false;
    }
  }

  private void showBufferingProgress() {
    // Marks a pending play, so the next onBufferingDone, from the OnPrepared event or onResume,
    // calls play.
    isBuffering = true;
    circularProgressBar.setVisibility(View.VISIBLE);
    ((fr.castorflex.android.circularprogressbar.CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
  }

  private void loadRadioFromIntent() {
    radio = (Radio) getIntent().getSerializableExtra("RadioActivity:radio");

    // Without a radio there is nothing to show, so the screen finishes.
    if (radio == null) {
      finish();
    } else {
      updateRadioInfo();
    }
  }

  private void startStreamingService() {
    Intent intent = new Intent(this, StreamingService.class)
        .setAction("com.solvelia.classical.INIT_STREAM");
    intent.putExtra("RadioActivity:radio", radio);
    // Binding yields the service instance, and BIND_AUTO_CREATE creates the service if needed;
    // startService also keeps it running apart from the binding.
    serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    startService(intent);
  }

  private void resetFlags() {
    isBuffering = false;
    isFinishing = false;
  }

  /**
   * Resets the display to the station: the track timer stops, the station image is reloaded, the
   * artist line shows the station name and the song line is cleared.
   */
  private void updateRadioInfo() {

    if (streamingService != null) streamingService.stopTrackTimer();

    Glide
        .with(this)
        .load(radio.getImage())
        .asBitmap()
        .into(imageTarget);

    radioStation.setText(radio.getName());
    artist.setText(radio.getName());
    song.setText("");
  }

  private void updatePlayPauseButton() {
    if (streamingService != null) {
      // stop running the service in the foreground
      streamingService.stopForeground(true);

      // The icon shows the action a tap will take: pause while playing, play otherwise.
      if (isServicePlaying()) {
        playPause.setImageResource(R.drawable.ic_pause);
      } else {
        playPause.setImageResource(R.drawable.ic_play);
      }
    }
  }

  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override public void onServiceConnected(ComponentName className, IBinder service) {
      if (DEBUG) Log.d(TAG, " ++ onServiceConnected ++");

      // We've bound to StreamingService, cast the IBinder and get the service instance
      StreamingBinder binder = (StreamingBinder) service;
      streamingService = binder.getService();
      serviceBound = true;

    }

    @Override public void onServiceDisconnected(ComponentName arg0) {
      serviceBound = false;
    }
  };

  private boolean isServicePlaying() {
    // A missing service counts as not playing.
    return streamingService != null && streamingService.isPlaying();
  }

  public void share(View v) {
    // Sends the now-playing text to any app that accepts plain text, through a chooser titled with
    // shareVia.
    Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("text/plain");
    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
    i.putExtra(Intent.EXTRA_TEXT, getNowPlayingText());
    startActivity(Intent.createChooser(i, getString(R.string.shareVia)));
  }

  public void shareOnFb(View v) {
    View view = inflateShareDialog();

    // Confirming copies the edited caption and asks for publish permission, passing POST_PHOTO as
    // the action to run.
    new MaterialDialog.Builder(RadioActivity.this)
        .callback(new MaterialDialog.ButtonCallback() {
          @Override public void onPositive(MaterialDialog dialog) {
            shareMessage = String.valueOf(facebookMessage.getText());
            requestPublishPermission(ShareAction.POST_PHOTO);
          }
        })
        .title(getString(R.string.share_on_fb))
        .customView(view, false)
        .positiveText(getString(R.string.post))
        .show();
  }

  private View inflateShareDialog() {
    LayoutInflater inflater = getLayoutInflater();
    View dialog = inflater.inflate(R.layout.fb_share_dialog, null);
    // facebookMessage is kept in a field so the dialog's positive callback can read the edited
    // text.
    coverImage = (ImageView) dialog.findViewById(R.id.coverImage);

    Glide
        .with(this)
        .load(getCoverImageUrl())
        .asBitmap()
        .into(coverImage);

    facebookMessage = (RobotoEditText) dialog.findViewById(R.id.facebookMsg);
    facebookMessage.setText(getNowPlayingText());
    return dialog;
  }

  // Text to share about the current track, or the radio if no track is known.
  public String getNowPlayingText() {
    // With a track, the text is now_playing, title, song_by and artists joined by spaces; with no
    // track yet, it is now_playing and the station name.
    return track != null
        ? getString(R.string.now_playing) + " " + track.title + " " + getString(R.string.song_by) + " " + track.artists
        : getString(R.string.now_playing) + " " + radio.getName();
  }

  // Cover of the current track, falling back to the radio's image.
  public String getCoverImageUrl() {
    // A track whose cover is null also falls back to the radio image.
    return track != null && track.cover != null ? track.cover : radio.getImage();
  }

  public void closeRadioActivity(View v) {
    // Going through onBackPressed sets isFinishing, so no notification is created on the way out.
    onBackPressed();
  }

  /**
   * Before the service is connected and the stream prepared, taps only toggle the buffering state;
   * playback then starts when onBufferingDone sees isBuffering. Once prepared, taps pause or play
   * directly.
   */
  public void startStreaming(View v) {

    // On mobile data with the Wi-Fi-only preference on, a dialog explains the restriction and
    // playback is not touched.
    if (NetworkStatus.getNetworkType(this) == NetworkStatus.TYPE_MOBILE
        && PreferenceUtils.isOnlyWifiEnabled(this)) {
      new MaterialDialog.Builder(this)
          .theme(Theme.DARK)
          .title(R.string.title)
          .content("Streaming is only allow over wifi. If you would like to change this, please edit your settings.")
          .positiveText(R.string.close)
          .show();
    } else {
      // Example: a first tap before the stream is prepared sets isPlaying, shows the spinner and
      // the pause icon; a second tap cancels and restores the play icon. If OnPrepared arrives
      // while isBuffering is still set, play starts.
      if (streamingService == null || !streamingService.isPrepared()) {
        if (isPlaying) {
          isPlaying = false;
          onBufferingDone();
          playPause.setImageResource(R.drawable.ic_play);
        } else {
          isPlaying = true;
          showBufferingProgress();
          playPause.setImageResource(R.drawable.ic_pause);
        }
      } else {
        if (isServicePlaying()) {
          // Pausing also resets the display to the station info.
          updateRadioInfo();
          streamingService.pause();
          playPause.setImageResource(R.drawable.ic_play);
        } else {
          streamingService.play();
          playPause.setImageResource(R.drawable.ic_pause);
        }
      }
    }
  }

  public void onEvent(final RadioTrackItem trackObject) {
    // Events are dispatched by their name string; OnCompletion and unknown names do nothing.
    switch (trackObject.getName()) {
      case "StreamingService:UpdateSong":
        updateSongInfo(trackObject.getTrack());
        break;
      case "StreamingService:OnPrepared":
        onBufferingDone();
        break;
      case "StreamingService:StopTrackTimer":
        stopTrackTimer();
        break;
      case "StreamingService:StartTrackTimer":
        startTrackTimer();
        break;
      case "StreamingService:ResizeTrackTimer":
        resizeTrackTimer(trackObject.getTotal(), trackObject.getRank());
        break;
      case "StreamingService:UpdateUI":
        if (isServicePlaying()) {
          playPause.setImageResource(R.drawable.ic_pause);
        } else {
          playPause.setImageResource(R.drawable.ic_play);
        }
        break;
      // After a headset event or a Wi-Fi-only stop the icon is refreshed, and if playback stopped
      // the display returns to the station.
      case "StreamingService:HEADSET":
        if (isServicePlaying()) {
          playPause.setImageResource(R.drawable.ic_pause);
        } else {
          playPause.setImageResource(R.drawable.ic_play);
          updateRadioInfo();
        }
        break;
      case "StreamingService:OnlyWifi":
        if (isServicePlaying()) {
          playPause.setImageResource(R.drawable.ic_pause);
        } else {
          playPause.setImageResource(R.drawable.ic_play);
          updateRadioInfo();
        }
        new MaterialDialog.Builder(this)
            .theme(Theme.DARK)
            .title(R.string.title)
            .content(getString(R.string.only_wifi_msg))
            .positiveText(R.string.close)
            .show();
        break;
      // When the service asks to stop, this screen closes.
      case "StreamingService:StopService":
        finish();
        break;
      case "StreamingService:RetrofitError":
        updateRadioInfo();
        break;
      case "StreamingService:OnCompletion":
        break;
      default:
        break;
    }
  }

  private void updateSongInfo(Track inSong) {
    // The track is kept so the share text and cover image can use it later.
    track = inSong;
    artist.setText(track.artists);
    song.setText(track.title);
    song.setSelected(true);
    song.setMovementMethod(new ScrollingMovementMethod());

    Glide
        .with(this)
        .load(track.cover)
        .asBitmap()
        .into(imageTarget);
  }

  private void startTrackTimer() {
    // runOnUiThread lets the timer events arrive on any thread while the view changes run on the
    // UI thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        trackTimeBar.setVisibility(View.VISIBLE);
      }
    });
  }

  private void stopTrackTimer() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        trackTimeBar.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void resizeTrackTimer(int inTotal, int inRank) {
    // The bar shows the share of the track still left, scaled to the empty bar. For example, width
    // 300 px, total 60 and rank 15 give 300 * 45 / 60 = 225 px. Multiplying before dividing keeps
    // integer precision.
    final int newSizeOfTimeBar = (emptyTimeBar.getWidth() * (inTotal - inRank)) / inTotal;
    runOnUiThread(new Runnable() {
      @Override public void run() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newSizeOfTimeBar,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        trackTimeBar.setLayoutParams(lp);
      }
    });
  }
}
