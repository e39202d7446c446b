/*
 * Long-click listener for a radio card that passes the card's holder to the adapter's
 * ViewHolderCallback.
 */
package com.solvelia.classical.adapters;

import android.view.View;

class RadiosAdapter$LongClickListener implements View.OnLongClickListener {
    final RadiosAdapter adapter;
    final RadiosAdapter$ViewHolder holder;

    RadiosAdapter$LongClickListener(RadiosAdapter adapter, RadiosAdapter$ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // With no callback set the long press does nothing, yet it is still consumed.
        if(this.adapter.listener != null) {
            this.adapter.listener.handle(this.holder);
        }

        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
