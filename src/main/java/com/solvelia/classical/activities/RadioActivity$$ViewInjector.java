/*
 * Binds the radio player's views into RadioActivity's fields, and clears them on reset, after the
 * parent injector has handled BaseActivity's views. Every lookup goes through findRequiredView, so
 * the source must contain all ten ids. castView then checks each view against its field's type.
 * The description string passed with each id names the field in the error raised when a lookup or
 * cast fails.
 */
package com.solvelia.classical.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;
import com.devspark.robototextview.widget.RobotoTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class RadioActivity$$ViewInjector<T extends com.solvelia.classical.activities.RadioActivity> extends com.solvelia.classical.activities.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    target.song = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.song, "field 'song'"), R.id.song, "field 'song'");
    target.artist = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.artist, "field 'artist'"), R.id.artist, "field 'artist'");
    target.radioStation = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.radioStation, "field 'radioStation'"), R.id.radioStation, "field 'radioStation'");
    target.radioImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.radioImage, "field 'radioImage'"), R.id.radioImage, "field 'radioImage'");
    target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backgroundImage, "field 'backgroundImage'"), R.id.backgroundImage, "field 'backgroundImage'");
    target.playPause = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.playPause, "field 'playPause'"), R.id.playPause, "field 'playPause'");
    // The field is named circularProgressBar but the id is circularProgress, so a rename on either
    // side must be matched here.
    target.circularProgressBar = (CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgressBar'"), R.id.circularProgress, "field 'circularProgressBar'");
    // trackTimeBar maps to the id timebar and emptyTimeBar to emptyTimebar; RadioActivity sizes
    // the first against the width of the second.
    target.trackTimeBar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.timebar, "field 'trackTimeBar'"), R.id.timebar, "field 'trackTimeBar'");
    target.emptyTimeBar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.emptyTimebar, "field 'emptyTimeBar'"), R.id.emptyTimebar, "field 'emptyTimeBar'");
    target.playerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.playerLayout, "field 'playerLayout'"), R.id.playerLayout, "field 'playerLayout'");
  }

  /**
   * Nulling each field releases the activity's references to the player views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.song = null;
    target.artist = null;
    target.radioStation = null;
    target.radioImage = null;
    target.backgroundImage = null;
    target.playPause = null;
    target.circularProgressBar = null;
    target.trackTimeBar = null;
    target.emptyTimeBar = null;
    target.playerLayout = null;
  }
}
