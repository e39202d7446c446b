/*
 * Forwards a debounced tap on a radio card to the holder's onRadioClick, so rapid repeated taps
 * are filtered out before they reach the holder.
 */
package com.solvelia.classical.adapters;

import android.view.View;

class RadiosAdapter$ViewHolder$$ViewInjector$1 extends butterknife.internal.DebouncingOnClickListener {
  final RadiosAdapter$ViewHolder$$ViewInjector injector;
  final com.solvelia.classical.adapters.RadiosAdapter$ViewHolder target;

  RadiosAdapter$ViewHolder$$ViewInjector$1(RadiosAdapter$ViewHolder$$ViewInjector injector, com.solvelia.classical.adapters.RadiosAdapter$ViewHolder target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onRadioClick(view);
  }
}
