/*
 * Plays one YouTube video named by the launching intent's VIDEO_ID, VIDEO_NAME and VIDEO_DESC
 * extras, and shows its title and description over a blurred thumbnail. The user can share the
 * video through the system chooser or as a Facebook photo post. The Facebook path works as a small
 * state machine: the dialog's positive button records POST_PHOTO in pendingAction, and
 * requestPendingAction either runs it at once or starts a login asking for publish_actions. The
 * login callback registered in restoreState then runs or clears that action. pendingAction
 * survives recreation through the saved-instance bundle, and the player layout is recomputed
 * whenever orientation or the player's fullscreen state changes.
 */
package com.solvelia.classical.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvelia.classical.R;
import com.solvelia.classical.utils.AppUtils;
import com.devspark.robototextview.widget.RobotoEditText;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Arrays;

public class YoutubeActivity extends YouTubeBaseActivity implements
    YouTubePlayer.OnFullscreenListener,
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.PlayerStateChangeListener {

  /**
   * Views bound by ButterKnife.inject in onCreate; they are null before that call.
   */
  @InjectView(R.id.playerView) YouTubePlayerView playerView;
  @InjectView(R.id.itemName)   TextView itemName;
  @InjectView(R.id.itemDesc)   TextView itemDesc;
  @InjectView(R.id.backgroundImage) ImageView backgroundImage;
  @InjectView(R.id.fb_share) ImageView fbShare;
  @InjectView(R.id.playerLayout) RelativeLayout playerLayout;
  @InjectView(R.id.close)
  ImageView closeImageView;
  /**
   * Last state reported by the player through onFullscreen; updateLayoutForOrientation reads it.
   */
  private boolean fullscreen;

  /**
   * Created in restoreState; onActivityResult forwards into it, so Facebook login results reach
   * the LoginManager callback only after onCreate has run.
   */
  private CallbackManager callbackManager;
  /**
   * Bundle key under which onSaveInstanceState stores pendingAction's name and restoreState reads
   * it back.
   */
  private final String pendingActionKey = "com.solvelia.classical.activities.PlayerActivity:PendingAction";
  PendingAction pendingAction = PendingAction.NONE;

  /**
   * Filled from the dialog text just before requestPendingAction, and read later when the photo
   * caption is built.
   */
  String shareMessage = "";
  private ImageView coverImage;
  RobotoEditText facebookMessage;

  private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
    @Override
    public void onSuccess(Sharer.Result result) {
      // A successful share without a post id shows nothing; a cancel is silent too.
      if (result.getPostId() != null) {
        String msg = getString(R.string.successfully_posted_post, result.getPostId());
        AppUtils.showSnackbar(YoutubeActivity.this, msg);
      }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
      AppUtils.showSnackbar(YoutubeActivity.this, getString(R.string.share_error));
    }
  };

  /**
   * Player state callbacks required by PlayerStateChangeListener; none of them does anything.
   */
  @Override
  public void onLoading() {
  }

  @Override
  public void onLoaded(String s) {
  }

  @Override
  public void onAdStarted() {
  }

  @Override
  public void onVideoStarted() {
  }

  @Override
  public void onVideoEnded() {
  }

  @Override
  public void onError(YouTubePlayer.ErrorReason errorReason) {
  }

  // Runs the action that was waiting for the publish permission.
  final void runPendingAction(){
    // The action is copied and reset before it runs, so it runs at most once, and shareOnFb can
    // set POST_PHOTO again without that being undone. Only POST_PHOTO does work here; every other
    // value just leaves pendingAction at NONE.
    PendingAction previousAction = pendingAction;
    pendingAction = PendingAction.NONE;
    switch (previousAction) {
      case NONE:
        break;
      case POST_PHOTO:
        // Loads the high-quality thumbnail at 400x400 and posts it once the bitmap arrives. The
        // base URL can be overridden through the classical.thumbnails.url system property.
        Glide.with(this)
            .load(System.getProperty("classical.thumbnails.url", "http://img.youtube.com/vi/") + getIntent().getStringExtra("VIDEO_ID") + "/hqdefault.jpg")
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(400, 400) {
              @Override
              public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
                shareOnFb(resource);
              }
            });
        break;
    }
  }

  private boolean hasPublishPermission() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // True only when a token exists and its granted permissions include publish_actions.
    return accessToken != null && accessToken.getPermissions().contains("publish_actions");
  }

  private void requestPendingAction(PendingAction action) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Stored first, so the login callback's runPendingAction finds it after the login round trip.
    pendingAction = action;
    // With no token, or with a token that lacks publish_actions, a login asking for that
    // permission starts; its result comes back through onActivityResult.
    if (accessToken != null) {
      if (hasPublishPermission()) {
        runPendingAction();
      } else {
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
      }
    }else {
      LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }
  }

  private void shareOnFb(Bitmap img){
      // Permission is checked again because the bitmap arrives asynchronously. The caption is the
      // user's message, a CRLF, then the get_it string.
      if (hasPublishPermission()) {
          SharePhoto photo = new SharePhoto.Builder()
              .setCaption(shareMessage + "\r\n" + getString(R.string.get_it))
              .setBitmap(img)
              .build();

          ShareApi.share(new SharePhotoContent.Builder()
              .setPhotos(new ArrayList<>(Arrays.asList(photo)))
              .build(), shareCallback);
      }else {
        // Re-arms POST_PHOTO without starting a login, so the photo is posted only after a later
        // successful login.
        pendingAction = PendingAction.POST_PHOTO;
      }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this forwarding, the Facebook login callbacks registered in restoreState would never
    // fire.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  private void restoreState(Bundle savedInstanceState){
    if (savedInstanceState != null) {
      try{
        // Enum.valueOf throws NullPointerException when the key is missing from the bundle, which
        // maps to NONE.
        pendingAction = PendingAction.valueOf(savedInstanceState.getString(pendingActionKey));
      }catch (NullPointerException e) {
        pendingAction = PendingAction.NONE;
      }
    }
    // A new manager is made on each creation and registered on the LoginManager singleton.
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        runPendingAction();
      }

      @Override
      public void onCancel() {
        // The user is told and the action dropped only if something was actually waiting.
        if (pendingAction != PendingAction.NONE) {
          AppUtils.showSnackbar(YoutubeActivity.this, getString(R.string.permission_not_granted));
          pendingAction = PendingAction.NONE;
        }
      }

      @Override
      public void onError(FacebookException exception) {
        // Only a FacebookAuthorizationException counts as a refused permission; other errors
        // keep the pending action.
        if (pendingAction != PendingAction.NONE
            && exception instanceof FacebookAuthorizationException) {
          AppUtils.showSnackbar(YoutubeActivity.this, getString(R.string.permission_not_granted));
          pendingAction = PendingAction.NONE;
        }
      }
    });
  }


  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the enum name so restoreState can rebuild the same value.
    outState.putString(pendingActionKey, pendingAction.name());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player);
    // Must come before updateLayoutForOrientation, which reads the injected views.
    ButterKnife.inject(this);

    updateLayoutForOrientation();

    AppUtils.trackScreenView(this, "com.solvelia.classical.activities.PlayerActivity/" + getIntent().getStringExtra("VIDEO_ID"));
    // Initialization is asynchronous; the result arrives in onInitializationSuccess or
    // onInitializationFailure.
    playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

    restoreState(savedInstanceState);

    // The medium thumbnail goes to bitmapTarget, which blurs it into the background image.
    String img = System.getProperty("classical.thumbnails.url", "http://img.youtube.com/vi/") + getIntent().getStringExtra("VIDEO_ID") + "/mqdefault.jpg";
    Glide.with(this)
        .load(img)
        .asBitmap()
        .into(bitmapTarget);

    setupTranslucentLayout();
  }

  private void setupTranslucentLayout(){
    // On Lollipop and later, both system bars become translucent, and the player layout is padded
    // by their heights so its content stays clear of them.
    if (Build.VERSION.SDK_INT
        >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams
          .FLAG_TRANSLUCENT_NAVIGATION);
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
          .FLAG_TRANSLUCENT_STATUS);
      window.setNavigationBarColor(android.support.v4.content.ContextCompat.getColor(this, android.R.color.transparent));

      playerLayout.setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());

      // closeImageView's bottom is only known after layout, so this listener runs once, removing
      // itself first. It then places the player 10dp below the close button, with 10dp side
      // margins.
      closeImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
          .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          closeImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
          params.setMargins(dpToPx(10), closeImageView.getBottom()+ dpToPx(10), dpToPx(10), 0);
          playerView.setLayoutParams(params);
        }
      });
    }
  }

  /**
   * Any exception from blurring is swallowed, leaving the background unchanged.
   */
  private com.bumptech.glide.request.target.SimpleTarget<Bitmap> bitmapTarget =  new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
      try {
        backgroundImage.setImageBitmap(AppUtils.blurBitmap(getApplicationContext(), resource));
      } catch (Exception e) {
      }
    }
  };

  /**
   * Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so the
   * result stays 0.
   */
  public int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public int getNavigationBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public void closePlayerActivity(View v) {
    // Closing behaves exactly like the back button.
    onBackPressed();
  }
  public void share(View v){
    // Plain-text share: the now-playing text, a CRLF, then the get_it string.
    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    shareIntent.setType("text/plain");

    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getNowPlayingText() + "\r\n" + getString(R.string.get_it));

    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareVia)));
  }
  /**
   * Overload of the Bitmap version: this one opens the dialog, and the Bitmap one posts.
   */
  public void shareOnFb(View v){
    View view = createShareView();
    new MaterialDialog.Builder(this)
        .callback(new MaterialDialog.ButtonCallback() {

          @Override
          public void onPositive(MaterialDialog dialog) {
            // The edited text is copied before the request, because the post may happen only after
            // a login round trip.
            shareMessage = String.valueOf(facebookMessage.getText());
            requestPendingAction(PendingAction.POST_PHOTO);
          }
        })
        .title(getString(R.string.share_on_fb))
        .customView(view, false)
        .positiveText(getString(R.string.post))
        .show();
  }

  private View createShareView() {
    // Inflated without a parent; the dialog hosts it as its custom view.
    View contentView = getLayoutInflater().inflate(R.layout.fb_share_dialog, null);
    coverImage = (ImageView) contentView.findViewById(R.id.coverImage);

    final String img = System.getProperty("classical.thumbnails.url", "http://img.youtube.com/vi/") + getIntent().getStringExtra("VIDEO_ID") + "/mqdefault.jpg";

    Glide.with(this)
        .load(img)
        .asBitmap()
        .into(coverImage);

    facebookMessage = (RobotoEditText) contentView.findViewById(R.id.facebookMsg);
    // Prefills the message with the same text used by the plain share.
    facebookMessage.setText(getNowPlayingText());
    return contentView;
  }

  public String getNowPlayingText(){
    return getString(R.string.now_playing) + " " + getIntent().getStringExtra("VIDEO_NAME") + " " + "https://www.youtube.com/watch?v=" + getIntent().getStringExtra("VIDEO_ID");
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayoutForOrientation();
  }

  @Override public void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason) {
    // The failure is only toasted; the player stays uninitialized and the text fields stay unset.
    Toast.makeText(this, "++ onInitializationFailure ++", Toast.LENGTH_LONG).show();
  }

  @Override public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean fromRestore) {
    player.setPlayerStateChangeListener(this);
    // CONTROL_ORIENTATION ties fullscreen to landscape rotation, and CUSTOM_LAYOUT leaves the
    // fullscreen layout to onFullscreen and applyPlayerLayout.
    player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
    player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
    player.setOnFullscreenListener(this);
    // After a restore the player keeps its own video, so it is not loaded again.
    if(!fromRestore){
      player.loadVideo(getIntent().getStringExtra("VIDEO_ID"));
    }
    itemName.setText(getIntent().getStringExtra("VIDEO_NAME"));
    itemDesc.setText(getIntent().getStringExtra("VIDEO_DESC"));
    // Makes a long description scroll inside its fixed area.
    itemDesc.setMovementMethod(new ScrollingMovementMethod()); //making text inside TextView Scrollable
  }

  @Override public void onFullscreen(boolean isFullscreen) {
    // The new state is stored before the relayout, which reads it.
    fullscreen = isFullscreen;
    updateLayoutForOrientation();
  }

  private void updateLayoutForOrientation() {
    boolean portrait = getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_PORTRAIT;

    // In landscape, the title, description and player layout are hidden so the video can take the
    // screen.
    itemDesc.setVisibility(portrait       ? View.VISIBLE : View.GONE);
    itemName.setVisibility(portrait       ? View.VISIBLE : View.GONE);
    playerLayout.setVisibility(portrait   ? View.VISIBLE : View.GONE);

    // Three cases: fullscreen fills the window from the top-left corner; portrait fills the width
    // with wrapped height at the top; landscape outside fullscreen is still laid out as fullscreen
    // by passing true.
    if(fullscreen) {
      applyPlayerLayout(fullscreen, playerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
    }else {
      if(portrait){
        applyPlayerLayout(fullscreen, playerView, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams
                .WRAP_CONTENT, Gravity.TOP);
      }else {
        applyPlayerLayout(true, playerView,
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .MATCH_PARENT,
            Gravity.LEFT | Gravity.TOP);
      }
    }
  }

  private void applyPlayerLayout(boolean fullscreen, View playerView, int width, int height, int
      gravity){
    FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerView
        .getLayoutParams();
    playerParams.width = width;
    playerParams.height = height;
    playerParams.gravity = gravity;

    // Fullscreen clears the margins and swaps FORCE_NOT_FULLSCREEN for FULLSCREEN; the other
    // branch reverses that swap.
    if(fullscreen){
      playerParams.setMargins(0, 0, 0, 0);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }else{
      if (Build.VERSION.SDK_INT
          >= Build.VERSION_CODES.LOLLIPOP) {
        // When this runs before the first layout, for example from onCreate, getBottom is 0, so
        // the top margin is just 10dp.
        playerParams.setMargins(dpToPx(10), closeImageView.getBottom()+ dpToPx(10), dpToPx(10), 0);
      }else {
        // Below Lollipop the bars are opaque, so fixed 50dp top and bottom margins are used
        // instead.
        playerParams.setMargins(dpToPx(10), dpToPx(50), dpToPx(10), dpToPx(50));
      }
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    // Reassigning the params triggers a relayout with the new size and gravity.
    playerView.setLayoutParams(playerParams);
  }

  private int dpToPx(int dp) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Rounds to the nearest pixel: 10dp at density 1.5 gives (int)15.5 = 15, and at density 2.0
    // gives 20.
    return (int) (dp * displayMetrics.density + 0.5f);
  }
}
