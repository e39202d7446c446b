package com.solvelia.classical.utils.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list nears its end, at most once until the item count grows.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessScrollListener.class.getSimpleName();

    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private int currentPage = 1;  // Sets the starting page index
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A load counts as finished only when the total item count grows, so an empty page leaves
        // loading true and stops further requests.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Triggers when at most visibleThreshold items remain past the visible ones, e.g. 40
        // total, 10 visible, first 25: 30 <= 30.
        if (!loading && (totalItemCount - visibleItemCount 
                <= (firstVisibleItem + visibleThreshold))) {
            // End has been reached
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * Receives the next page number, starting at 2.
     */
    public abstract void onLoadMore(int page);
}
