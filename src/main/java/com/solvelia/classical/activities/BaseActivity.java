/*
 * onCreate runs in a fixed order: inflate the subclass layout, inject views, install the toolbar,
 * build the drawer, register the Facebook login callback, then join the EventBus. Drawer taps
 * arrive as Position events in onEvent. The header tap and requestPublishPermission both lead to a
 * Facebook login. Its result comes back through onActivityResult into callbackManager, whose
 * callback refreshes the drawer header and then either runs performPendingAction or drops
 * pendingAction. Subclasses supply the layout, the pending action and their drawer entry number.
 */
package com.solvelia.classical.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.solvelia.classical.R;
import com.solvelia.classical.adapters.DrawerAdapter;
import com.solvelia.classical.events.Position;
import com.solvelia.classical.models.KeyValue;
import com.solvelia.classical.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * Base of the app's screens: lays out getLayoutId(), gives screens with a toolbar the navigation
 * drawer, and holds the Facebook publish permission flow that ends in performPendingAction().
 * Stays on the EventBus from creation to destruction.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Optional @InjectView(R.id.toolbar) Toolbar toolbar;
  @Optional @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @Optional @InjectView(R.id.drawer) RecyclerView drawerList;

  /**
   * The share a subclass asked for, kept across the login round trip; NONE means nothing waits.
   * Cancel and authorization errors reset it, while success leaves it for performPendingAction.
   */
  protected ShareAction pendingAction = ShareAction.NONE;
  /** True between onResume and onPause: only the screen in front acts on list and drawer events. */
  protected boolean resumed;
  /**
   * Created in onCreate; onActivityResult forwards every result into it.
   */
  private CallbackManager callbackManager;
  /**
   * Stays null on screens without a drawer list, which updateDrawerHeader checks.
   */
  private DrawerAdapter drawerAdapter;

  protected FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
    @Override public void onSuccess(Sharer.Result result) {
      // A successful share can come back without a post id; then nothing is shown.
      if (result.getPostId() != null) {
        AppUtils.showSnackbar(BaseActivity.this, getString(R.string.successfully_posted_post, result.getPostId()));
      }
    }

    @Override public void onCancel() {
    }

    @Override public void onError(FacebookException error) {
      AppUtils.showSnackbar(BaseActivity.this, getString(R.string.share_error));
    }
  };

  protected abstract int getLayoutId();

  /**
   * Runs once publish permission exists: at once from requestPublishPermission, or from the login
   * callback's onSuccess.
   */
  protected abstract void performPendingAction();

  /** Drawer entry of this screen; 0 for screens that are no entry. */
  protected int getNavigationId() {
    return 0;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Comes first because inject and every later step look up views in this layout.
    setContentView(getLayoutId());
    ButterKnife.inject(this);
    if (toolbar != null) setSupportActionBar(toolbar);
    // setupDrawer also uses toolbar and drawerLayout, so a layout with the drawer list needs both.
    if (drawerList != null) setupDrawer();
    registerLoginCallback();
    // Registered until onDestroy, so paused screens stay subscribed; the resumed flag keeps them
    // from acting.
    EventBus.getDefault().register(this);
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void setupDrawer() {
    // Starts with whoever is signed in now; updateDrawerHeader refreshes it after each login
    // result.
    drawerAdapter = new DrawerAdapter(currentUser());
    drawerList.setLayoutManager(new LinearLayoutManager(this));
    drawerList.setAdapter(drawerAdapter);
    // The toggle puts the drawer icon on the toolbar; app_name serves as both accessibility
    // strings, and syncState matches the icon to the drawer's current state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();
  }

  /** The signed-in user's name and profile id, both null when signed out. */
  private KeyValue currentUser() {
    KeyValue user = new KeyValue();
    Profile profile = Profile.getCurrentProfile();
    if (profile != null) {
      user.key = profile.getName();
      user.value = profile.getId();
    }
    return user;
  }

  private void updateDrawerHeader() {
    if (drawerAdapter == null) return;
    drawerAdapter.setUser(currentUser());
    // Position 0 is the header row, so only it is rebound.
    drawerAdapter.notifyItemChanged(0);
  }

  /** Made on every creation, so login results reach this instance after a recreation too. */
  private void registerLoginCallback() {
    callbackManager = CallbackManager.Factory.create();
    // LoginManager is a shared instance, and this registration ties its results to this activity's
    // CallbackManager.
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {
        updateDrawerHeader();
        // Also runs when NONE is pending, as after a header sign-in, so implementations must cope
        // with NONE.
        performPendingAction();
      }

      @Override public void onCancel() {
        updateDrawerHeader();
        // Only a waiting share is reported; a cancelled header sign-in shows nothing.
        if (pendingAction != ShareAction.NONE) {
          AppUtils.showSnackbar(BaseActivity.this, getString(R.string.permission_not_granted));
          pendingAction = ShareAction.NONE;
        }
      }

      @Override public void onError(FacebookException exception) {
        updateDrawerHeader();
        // Other errors keep the pending action, so a later successful login still runs it.
        if (pendingAction != ShareAction.NONE && exception instanceof FacebookAuthorizationException) {
          AppUtils.showSnackbar(BaseActivity.this, getString(R.string.permission_not_granted));
          pendingAction = ShareAction.NONE;
        }
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this forwarding the login callback above would never fire.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  protected boolean hasPublishPermission() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // No token means signed out, so the result is false.
    return accessToken != null && accessToken.getPermissions().contains("publish_actions");
  }

  /** Keeps the action, then runs it at once or after the publish permission is granted. */
  protected void requestPublishPermission(ShareAction action) {
    pendingAction = action;
    if (hasPublishPermission()) {
      performPendingAction();
    } else {
      // The result returns through onActivityResult to the login callback.
      LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }
  }

  /** Drawer taps: 0 is the header (signs in when signed out), 1..6 the entries. */
  public void onEvent(Position event) {
    if (!resumed) return;
    int position = event.getPosition();
    if (position == 0) {
      // When a token exists, a header tap does nothing.
      if (AccessToken.getCurrentAccessToken() == null) requestPublishPermission(ShareAction.NONE);
      return;
    }
    // Entries close the drawer first, even when they lead to the current screen.
    drawerLayout.closeDrawer(Gravity.START);
    // Example: MyRadiosActivity returns 2, so tapping My radios there only closes the drawer.
    if (position == getNavigationId()) return;
    switch (position) {
      case 1:
        // CLEAR_TOP returns to a MainActivity already in the task instead of stacking a new one.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        break;
      case 2:
        startActivity(new Intent(this, MyRadiosActivity.class));
        break;
      case 3:
        startActivity(new Intent(this, MyVideosActivity.class));
        break;
      case 4:
        startActivity(new Intent(this, SettingsActivity.class));
        break;
      case 5:
        Intent invite = new Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
        startActivity(Intent.createChooser(invite, getString(R.string.navdrawer_item_friends)));
        break;
      case 6:
        new MaterialDialog.Builder(this)
            .title(R.string.app_name)
            .content("Version " + getVersionName())
            .positiveText(R.string.close)
            .show();
        break;
    }
  }

  private String getVersionName() {
    try {
      return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // A missing package yields an empty name, so the dialog still opens.
      return "";
    }
  }

  public int getStatusBarHeight() {
    return getSystemDimension("status_bar_height");
  }

  public int getNavigationBarHeight() {
    return getSystemDimension("navigation_bar_height");
  }

  /** A platform dimension by name, 0 when the platform has none. */
  private int getSystemDimension(String name) {
    int resourceId = getResources().getIdentifier(name, "dimen", "android");
    // getIdentifier returns 0 for an unknown name, hence the > 0 test.
    return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
  }
}
