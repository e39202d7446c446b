/*
 * Animation listener that copies an animator's current int value into an ImageView's layout height
 * on every frame. It expects the view to sit in a RelativeLayout.
 */
package com.solvelia.classical.adapters;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class RadiosAdapter$HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RadiosAdapter adapter;
    final ValueAnimator animator;
    final ImageView view;

    RadiosAdapter$HeightUpdateListener(RadiosAdapter adapter, ValueAnimator animator, ImageView view) {
        this.adapter = adapter;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reads the value from the animator passed in at construction, not from the animation
        // argument. RadiosAdapter registers this listener on the width animator, so on each width
        // frame it applies the height animator's current value.
        int value = (Integer) this.animator.getAnimatedValue();
        // The cast fails if the view's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        layoutParams.height = value;
        this.view.setLayoutParams(layoutParams);
    }
}
