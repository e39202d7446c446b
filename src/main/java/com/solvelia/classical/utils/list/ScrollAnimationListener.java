package com.solvelia.classical.utils.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

public class ScrollAnimationListener implements AbsListView.OnScrollListener {

    /**
     * true if the user is currently scrolling the list
     */
    private boolean isScrolling = false;

    /**
     * the position of the first visible item on the list at the current moment
     */
    private int firstVisiblePosition = -1;

    /**
     * the position of the last visible item on the list at the current moment
     */
    private int lastVisiblePosition = -1;

    /**
     * contains the position of the items in the view that were already animated
     */
    private final HashSet<Integer> animatedPositions = new HashSet<Integer>();

    /**
     * Callback method to be invoked while the list view or grid view is being scrolled. If the
     * view is being scrolled, this method will be called before the next frame of the scroll is
     * rendered. In particular, it will be called before any calls to
     * {@link android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)}.
     * @param view          The view whose scroll state is being reported
     */
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
                               final int visibleItemCount, final int totalItemCount) {
        updateVisibleRange(view, firstVisibleItem, visibleItemCount);
    }

    public final void updateVisibleRange(final ViewGroup view,
                                               final int firstVisibleItem,
                                               final int visibleItemCount) {
        boolean previousRangeKnown = firstVisiblePosition != -1 && lastVisiblePosition != -1;
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        // Only rows newly revealed at the top (direction -1) or bottom (direction 1) are animated,
        // and only while scrolling.
        if (isScrolling && previousRangeKnown) {
            for (int i = 0; firstVisibleItem + i < firstVisiblePosition; i++) {
                View v = view.getChildAt(i);
                int item = firstVisibleItem + i;
                animateItemAt(v, item, -1);
            }

            for (int i = 0; lastVisibleItem - i > lastVisiblePosition; i++) {
                // The child index is relative to the first visible child, counting back from the
                // last one.
                View v = view.getChildAt(lastVisibleItem - firstVisibleItem - i);
                int item = lastVisibleItem - i;
                animateItemAt(v, item, 1);
            }
        } else if (!previousRangeKnown) {
            // On the first call the initially visible rows are marked as animated without
            // animating them. The bound compares an absolute position with a count, so it assumes
            // firstVisibleItem is 0.
            for (int i = firstVisibleItem; i < visibleItemCount; i++) {
                animatedPositions.add(i);
            }
        }

        firstVisiblePosition = firstVisibleItem;
        lastVisiblePosition = lastVisibleItem;
    }

    /**
     * animatedPositions is only written, never read, so rows can animate again when revisited.
     */
    private void animateItemAt(View view, int position, int direction) {
        if (isScrolling) {
            animateView(view, direction);
            animatedPositions.add(position);
        }
    }

    /**
     * Starts the row at 70% scale, shifted half its height in the scroll direction, then animates
     * it back to full size in place over 600 ms.
     */
    private void animateView(View view, int direction) {
        if (view != null) {
            try {
                int duration = 600;
                ViewPropertyAnimator va = view.animate().setDuration(duration)
                        .setInterpolator(new AccelerateDecelerateInterpolator());

                // -1 means up, 1 means down
                int vertical = direction > 0? 1 : -1;
                view.setPivotX(view.getWidth()/2);
                view.setPivotY(view.getHeight()/2);
                view.setScaleX(0.7f);
                view.setScaleY(0.7f);
                view.setTranslationY(vertical * view.getHeight()/2);

                va.translationYBy(vertical * - view.getHeight()/2)
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f);

                va.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callback method to be invoked when the scroll state changes.
     * @param view          The view whose scroll state is being reported
     * @param scrollState   The current scroll state.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            default:
                break;
        }
    }

    /**
     * Changes the flag indicating if the list has been scrolled or not. This info is used by the
     * animator to determine if the items should be animated or not.
     * @param isScrolling true to indicate that the list is being scrolled. False otherwise.
     */
    public void setScrolling(final boolean isScrolling) {
        this.isScrolling = isScrolling;
    }
}
