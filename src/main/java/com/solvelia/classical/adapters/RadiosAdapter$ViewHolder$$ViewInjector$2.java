/*
 * Forwards a debounced tap on a radio card's more button to the holder's onMoreClick, which opens
 * the item's popup menu.
 */
package com.solvelia.classical.adapters;

import android.view.View;

class RadiosAdapter$ViewHolder$$ViewInjector$2 extends butterknife.internal.DebouncingOnClickListener {
  final RadiosAdapter$ViewHolder$$ViewInjector injector;
  final com.solvelia.classical.adapters.RadiosAdapter$ViewHolder target;

  RadiosAdapter$ViewHolder$$ViewInjector$2(RadiosAdapter$ViewHolder$$ViewInjector injector, com.solvelia.classical.adapters.RadiosAdapter$ViewHolder target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onMoreClick(view);
  }
}
