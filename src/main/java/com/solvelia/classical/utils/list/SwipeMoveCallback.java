package com.solvelia.classical.utils.list;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.b_2;
import android.support.v7.widget.cu;
import android.view.View;

public class SwipeMoveCallback extends b_2 {
    
    private final ItemMoveListener moveListener;
    
    public SwipeMoveCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;   
    }
    
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, cu viewHolder) {
        // 48 and 3 are the start|end swipe and up|down drag bits.
        final int swipeFlags = 48; // start | end
        final int dragFlags = 3; // up | down
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, cu source,
                         cu target) {
        // Moves are allowed only between items of the same view type.
        if (source.h() != target.h()) {
            return false;
        }

        // Notify the adapter of the move
        moveListener.onItemMove(source.e(), target.e());
        return true;
    }

    @Override
    public void a(cu cu, int i) {
        // Dismissal by user interaction is not being implemented
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView,
                            cu viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        super.a(c, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
        // 1 is the swipe action state
        if (actionState == 1) {
            // Fade out the view as it is swiped out of the parent's bounds
            final View view = viewHolder.a;
            // Alpha falls linearly with swipe distance: dX of half the width gives 0.5.
            final float alpha = 1.0f - Math.abs(dX) / (float) view.getWidth();
            view.setAlpha(alpha);
        }
    }

    @Override
    public void b(cu viewHolder, int actionState) {
        // 0 is the idle action state
        if (actionState != 0) {
            // Every view holder used with this callback must implement ItemSelectionListener, or
            // the cast throws.
            ItemSelectionListener listener = (ItemSelectionListener) viewHolder;
            listener.onItemSelected();
        }
        super.b(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, cu viewHolder) {
        super.c(recyclerView, viewHolder);
        // Resets the alpha from the swipe fade, since holders are reused.
        viewHolder.a.setAlpha(1.0f);

        ItemSelectionListener listener = (ItemSelectionListener) viewHolder;
        listener.onItemCleared();
    }
}
