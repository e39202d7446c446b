/*
 * Runnable that starts a width animator and a height animator together. RadiosAdapter posts it
 * with a short delay.
 */
package com.solvelia.classical.adapters;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

class RadiosAdapter$AnimationStarter implements Runnable {
    final RadiosAdapter adapter;
    final ValueAnimator widthAnimator;
    final ValueAnimator heightAnimator;

    RadiosAdapter$AnimationStarter(RadiosAdapter adapter, ValueAnimator widthAnimator, ValueAnimator heightAnimator) {
        this.adapter = adapter;
        this.widthAnimator = widthAnimator;
        this.heightAnimator = heightAnimator;
    }

    @Override
    public void run() {
        AnimatorSet set = new AnimatorSet();
        // playTogether starts both animators at once, and the set's duration overrides each
        // animator's own, so both run for 500 ms.
        set.playTogether(this.widthAnimator, this.heightAnimator);
        set.setDuration(500L);
        set.start();
    }
}
