/*
 * Adapts RecyclerView scroll callbacks to a ScrollAnimationListener. It passes along the adapter
 * position of the first child and the child count.
 */
package com.solvelia.classical.utils.list;

import android.support.v7.widget.RecyclerView;

/**
 * This class should be set in any RecyclerView to animate the list items when scrolling the view
 */
public class AnimatedScrollListener extends RecyclerView.OnScrollListener {

    private final ScrollAnimationListener scrollAnimator = new ScrollAnimationListener();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int visibleItemCount = recyclerView.getChildCount();

        scrollAnimator.updateVisibleRange(recyclerView, firstVisibleItem, visibleItemCount);

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Items animate only while the list settles after a fling. SCROLL_STATE_DRAGGING changes
        // nothing, so a plain finger drag that follows an idle state stays unanimated.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                scrollAnimator.setScrolling(false);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrollAnimator.setScrolling(true);
                break;
        }
    }

}
