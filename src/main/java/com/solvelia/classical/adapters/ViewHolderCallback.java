/*
 * Callback that receives a list row's view holder so the caller can act on it.
 */
package com.solvelia.classical.adapters;

import android.support.v7.widget.RecyclerView;

public interface ViewHolderCallback {
    void handle(RecyclerView.ViewHolder viewHolder);
}
