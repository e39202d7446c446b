package com.solvelia.classical.utils.list;

/**
 * Listens item's movements ups and down in a RecyclerView
 */
public interface ItemMoveListener {
    /**
     * Positions are adapter positions before the move.
     */
    void onItemMove(int fromPosition, int toPosition);
}
