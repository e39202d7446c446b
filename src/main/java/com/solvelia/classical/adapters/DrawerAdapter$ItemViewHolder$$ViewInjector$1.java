/*
 * Forwards a debounced click on a drawer menu row to the holder's onItemClick, so rapid repeated
 * taps are filtered out before they reach the holder.
 */
package com.solvelia.classical.adapters;

import android.view.View;

class DrawerAdapter$ItemViewHolder$$ViewInjector$1 extends butterknife.internal.DebouncingOnClickListener {
  final DrawerAdapter$ItemViewHolder$$ViewInjector injector;
  final com.solvelia.classical.adapters.DrawerAdapter$ItemViewHolder target;

  DrawerAdapter$ItemViewHolder$$ViewInjector$1(DrawerAdapter$ItemViewHolder$$ViewInjector injector, com.solvelia.classical.adapters.DrawerAdapter$ItemViewHolder target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onItemClick(view);
  }
}
