/*
 * Lets ItemTouchHelper reorder items by long-press dragging them up or down, and passes each step
 * to ItemMoveListener. View holders must implement ItemSelectionListener, because selection and
 * release cast to it.
 */
package com.solvelia.classical.utils.list;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

public class SwipeMoveCallback extends ItemTouchHelper.Callback {
    
    private final ItemMoveListener moveListener;
    
    public SwipeMoveCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;   
    }
    
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are declared, but isItemViewSwipeEnabled returns false, so user gestures
        // never start a swipe.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                         RecyclerView.ViewHolder target) {
        // Refusing moves between different view types keeps an item among rows of its own type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Notify the adapter of the move
        moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the swap happened, so the listener must move the item in
        // the adapter's data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Dismissal by user interaction is not being implemented
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final View view = viewHolder.itemView;
            // Alpha falls linearly with horizontal offset. For example, on a 400 px wide view, dX
            // of -100 gives 0.75.
            final float alpha = 1.0f - Math.abs(dX) / (float) view.getWidth();
            view.setAlpha(alpha);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // For the idle state the helper passes a null view holder, so the cast runs only when a
        // drag starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ItemSelectionListener listener = (ItemSelectionListener) viewHolder;
            listener.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, since a swipe fade may have lowered it.
        viewHolder.itemView.setAlpha(1.0f);

        ItemSelectionListener listener = (ItemSelectionListener) viewHolder;
        listener.onItemCleared();
    }
}
