/*
 * Fills YoutubeActivity's seven view fields from the layout and nulls them again in reset.
 * findRequiredView fails with an error naming the quoted field when the id is absent. castView
 * fails, naming the same field, when the found view has another type, so a mismatched layout is
 * reported before any cast can throw.
 */
package com.solvelia.classical.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Binds every player screen view; each is required, so a layout lacking one fails at inject time.
 */
public class YoutubeActivity$$ViewInjector<T extends com.solvelia.classical.activities.YoutubeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // The quoted text is used only in error messages, so it names the target field.
    target.playerView = (YouTubePlayerView) finder.castView((View) finder.findRequiredView(source, R.id.playerView, "field 'playerView'"), R.id.playerView, "field 'playerView'");
    target.itemName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.itemName, "field 'itemName'"), R.id.itemName, "field 'itemName'");
    target.itemDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.itemDesc, "field 'itemDesc'"), R.id.itemDesc, "field 'itemDesc'");
    target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backgroundImage, "field 'backgroundImage'"), R.id.backgroundImage, "field 'backgroundImage'");
    // The field name differs from the id: fb_share binds fbShare.
    target.fbShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fb_share, "field 'fbShare'"), R.id.fb_share, "field 'fbShare'");
    target.playerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.playerLayout, "field 'playerLayout'"), R.id.playerLayout, "field 'playerLayout'");
    // Likewise, R.id.close binds closeImageView.
    target.closeImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.close, "field 'closeImageView'"), R.id.close, "field 'closeImageView'");
  }

  /**
   * Clears all seven so the activity stops holding the views.
   */
  @Override public void reset(T target) {
    target.playerView = null;
    target.itemName = null;
    target.itemDesc = null;
    target.backgroundImage = null;
    target.fbShare = null;
    target.playerLayout = null;
    target.closeImageView = null;
  }
}
