/*
 * Drives the share and shareOnFb actions of RadioActivity and YoutubeActivity under Robolectric
 * and checks what comes out of them: the ACTION_SEND intent wrapped inside the started chooser,
 * and the photo post that the ShareApi stub records after the dialog's positive button is pressed.
 * Facebook outcomes are steered through the static switches LoginManager.nextAnswer and
 * ShareApi.failNext, which the stubs read and reset on their next call. Their answers arrive as
 * main-looper tasks, so each check idles before it reads ShareApi.posts or the snackbar.
 */
package com.solvelia.classical.services;

import static com.solvelia.classical.StubEnvironment.idle;
import static com.solvelia.classical.StubEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.nispok.snackbar.SnackbarManager;
import com.solvelia.classical.R;
import com.solvelia.classical.StubEnvironment;
import com.solvelia.classical.VideoPlayerTest;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.activities.YoutubeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sharing from the radio and video screens: the chooser text and the Facebook photo post. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  /**
   * Set only by radioScreen. The video tests build their activity directly and leave this null.
   */
  private PlayerHarness player;

  @After public void close() throws Exception {
    // Skipped when the test opened no radio screen.
    if (player != null) player.close();
  }

  /** Opens the Facebook dialog, checks its pre-filled message and cover, types a message and posts. */
  private static void postOnFacebook(Activity screen, String prefilled, String message) throws Exception {
    // The dialog is taken as the most recently shown one, so this must run right after shareOnFb
    // opens it.
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    EditText text = (EditText) dialog.getCustomView().findViewById(R.id.facebookMsg);
    assertEquals(prefilled, text.getText().toString());
    ImageView cover = (ImageView) dialog.getCustomView().findViewById(R.id.coverImage);
    // The cover can arrive only after queued work runs, so the looper runs until a drawable is
    // set.
    idleUntil(() -> cover.getDrawable() != null);
    assertNotNull(cover.getDrawable());
    text.setText(message);
    // Only starts the login and share chain, whose answers come later on the main looper, so
    // callers must idle afterwards.
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
  }

  /**
   * Reads the text view inside whichever snackbar SnackbarManager is showing now.
   */
  private static String snackbarText() {
    return ((TextView) SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__text)).getText().toString();
  }

  private RadioActivity radioScreen() throws Exception {
    // Kept in the field before the screen is returned, so close still runs if an assertion fails.
    player = new PlayerHarness().open("bach-radio", "Bach Radio");
    return player.screen.get();
  }

  @Test public void radioScreenSharesTextAndPostsTheCoverWithTheTypedMessage() throws Exception {
    RadioActivity screen = radioScreen();
    screen.share(null);
    // share starts a chooser, and the real ACTION_SEND intent sits in its EXTRA_INTENT, so it is
    // unwrapped from there.
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Now playing: Bach Radio", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("100% Classical", send.getStringExtra(Intent.EXTRA_SUBJECT));

    screen.shareOnFb(null);
    postOnFacebook(screen, "Now playing: Bach Radio", "Listening to Bach");
    // The ShareApi stub appends the post in a main-looper task, so the list stays empty until that
    // task runs.
    idleUntil(() -> !ShareApi.posts.isEmpty());
    SharePhoto photo = ShareApi.posts.get(0).getPhotos().get(0);
    assertEquals("Listening to Bach", photo.getCaption());
    assertNotNull(photo.getBitmap());
    // Lets the success answer reach the snackbar. post-1 is the stub's list size right after it
    // adds this post.
    idle(2);
    assertEquals("Posted on Facebook (post post-1)", snackbarText());
  }

  @Test public void aRefusedOrCancelledPermissionDropsThePostAndAFailedPostSaysSo() throws Exception {
    RadioActivity screen = radioScreen();
    // REFUSE makes the stub login call onError. The screen shows the same message for this as for
    // a cancel.
    LoginManager.nextAnswer = LoginManager.Answer.REFUSE;
    screen.shareOnFb(null);
    postOnFacebook(screen, "Now playing: Bach Radio", "Refused");
    // Nothing gets posted, so there is no condition to wait on and a fixed amount of idling is
    // used.
    idle(10);
    assertEquals("Facebook permission was not granted", snackbarText());
    // Dismissed so the identical message read after the cancel is known to be new.
    SnackbarManager.dismiss();

    LoginManager.nextAnswer = LoginManager.Answer.CANCEL;
    screen.shareOnFb(null);
    postOnFacebook(screen, "Now playing: Bach Radio", "Cancelled");
    idle(10);
    assertEquals("Facebook permission was not granted", snackbarText());
    assertTrue(ShareApi.posts.isEmpty());

    // The login grants again here, because the previous login reset nextAnswer to GRANT. Only the
    // share itself fails.
    ShareApi.failNext = true;
    screen.shareOnFb(null);
    postOnFacebook(screen, "Now playing: Bach Radio", "Failing");
    // The permission message from the cancel is still showing, so the wait is on the new text
    // itself.
    idleUntil(() -> snackbarText().equals("The post could not be shared"));
    assertEquals("The post could not be shared", snackbarText());
    assertTrue(ShareApi.posts.isEmpty());
  }

  @Test public void videoScreenSharesTextAndPostsTheThumbnailWithTheMessage() throws Exception {
    StubEnvironment.setUp();
    // setup() takes the activity through create, start and resume before share is called.
    YoutubeActivity screen = Robolectric.buildActivity(YoutubeActivity.class, VideoPlayerTest.videoIntent()).setup().get();
    screen.share(null);
    Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    String nowPlaying = "Now playing: Beethoven - Symphony No. 1 https://www.youtube.com/watch?v=beeth001";
    // For a video, the now-playing line carries the watch link, and the chooser text adds the app
    // line after a CRLF.
    assertEquals(nowPlaying + "\r\nListen with 100% Classical for Android", send.getStringExtra(Intent.EXTRA_TEXT));

    screen.shareOnFb(null);
    // The dialog is pre-filled without the app line. It is appended to the typed message in the
    // caption instead.
    postOnFacebook(screen, nowPlaying, "Great symphony");
    idleUntil(() -> !ShareApi.posts.isEmpty());
    assertEquals("Great symphony\r\nListen with 100% Classical for Android", ShareApi.posts.get(0).getPhotos().get(0).getCaption());
  }

  @Test public void aPendingVideoPostSurvivesARecreationDuringThePermissionRoundTrip() throws Exception {
    StubEnvironment.setUp();
    // The controller is kept, not just the activity, so the screen can be recreated in the middle
    // of the flow.
    ActivityController<YoutubeActivity> controller = Robolectric.buildActivity(YoutubeActivity.class, VideoPlayerTest.videoIntent()).setup();
    controller.get().shareOnFb(null);
    postOnFacebook(controller.get(), "Now playing: Beethoven - Symphony No. 1 https://www.youtube.com/watch?v=beeth001", "Before rotation");
    // The first instance is destroyed before the queued login answer runs. The LoginManager stub
    // drops its callbacks, so only the new instance's callbacks receive the grant, and a post
    // appears only if the new instance kept the pending message.
    controller.recreate();
    idleUntil(() -> !ShareApi.posts.isEmpty());
    // Exactly one post shows the pending share ran once, not once per instance.
    assertEquals(1, ShareApi.posts.size());
    assertNotNull(ShareApi.posts.get(0).getPhotos().get(0).getBitmap());
  }
}
