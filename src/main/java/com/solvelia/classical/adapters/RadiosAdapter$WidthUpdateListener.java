/*
 * Animation listener that copies an animator's current int value into an ImageView's layout width
 * on every frame. It expects the view to sit in a RelativeLayout.
 */
package com.solvelia.classical.adapters;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class RadiosAdapter$WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RadiosAdapter adapter;
    final ValueAnimator animator;
    final ImageView view;

    RadiosAdapter$WidthUpdateListener(RadiosAdapter adapter, ValueAnimator animator, ImageView view) {
        this.adapter = adapter;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value comes from the width animator this listener was built with. RadiosAdapter
        // registers this listener on that same animator.
        int value = (Integer) this.animator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        layoutParams.width = value;
        this.view.setLayoutParams(layoutParams);
    }
}
