package com.solvelia.classical.utils.list;

/**
 * Listens item's selection and release event
 */
public interface ItemSelectionListener {

    /**
     * Called when an item is picked up by a drag or swipe; onItemCleared is called when it is
     * released.
     */
    void onItemSelected();
    void onItemCleared();
}
