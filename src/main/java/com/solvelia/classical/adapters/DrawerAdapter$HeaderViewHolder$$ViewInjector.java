/*
 * Binds the drawer header layout's views to a DrawerAdapter$HeaderViewHolder and wires the
 * profile-picture click, then clears those bindings in reset. inject looks up each id in source
 * through the Finder and casts the view to the field's type. reset nulls only the three view
 * fields, not the click listener.
 */
package com.solvelia.classical.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;

public class DrawerAdapter$HeaderViewHolder$$ViewInjector<T extends com.solvelia.classical.adapters.DrawerAdapter$HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, and castView
    // fails when the view has the wrong type, so a layout mismatch shows up here at bind time.
    target.userName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    // The view is kept in a local because the field assignment and the click listener both use it.
    // Its description names both uses.
    view = (View) finder.findRequiredView(source, R.id.profilePicture, "field 'profilePictureView' and method 'onProfilePictureClick'");
    target.profilePictureView = (com.facebook.login.widget.ProfilePictureView) finder.castView(view, R.id.profilePicture, "field 'profilePictureView'");
    // The listener holds target, so a click after reset still reaches the same holder.
    view.setOnClickListener(new DrawerAdapter$HeaderViewHolder$$ViewInjector$1(this, target));
    target.circularProgressBar = (fr.castorflex.android.circularprogressbar.CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar_circular, "field 'circularProgressBar'"), R.id.progressbar_circular, "field 'circularProgressBar'");
  }

  @Override public void reset(T target) {
    target.userName = null;
    target.profilePictureView = null;
    target.circularProgressBar = null;
  }
}
