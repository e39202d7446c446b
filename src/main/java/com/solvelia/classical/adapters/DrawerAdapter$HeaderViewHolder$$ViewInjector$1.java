/*
 * Forwards a click on the drawer header's profile picture to the holder's onProfilePictureClick.
 * It extends ButterKnife's DebouncingOnClickListener, which filters out taps that arrive in quick
 * succession.
 */
package com.solvelia.classical.adapters;

import android.view.View;

class DrawerAdapter$HeaderViewHolder$$ViewInjector$1 extends butterknife.internal.DebouncingOnClickListener {
  final DrawerAdapter$HeaderViewHolder$$ViewInjector injector;
  final com.solvelia.classical.adapters.DrawerAdapter$HeaderViewHolder target;

  /**
   * Keeps the injector that created it and the holder that receives the click.
   */
  DrawerAdapter$HeaderViewHolder$$ViewInjector$1(DrawerAdapter$HeaderViewHolder$$ViewInjector injector, com.solvelia.classical.adapters.DrawerAdapter$HeaderViewHolder target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onProfilePictureClick(view);
  }
}
