/*
 * Holds the loading footer row of a list, looking up the circular progress bar in the inflated
 * layout so an adapter can show it and start its animation.
 */
package com.solvelia.classical.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvelia.classical.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public CircularProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (CircularProgressBar) v.findViewById(R.id.progressbar_circular);
    }
}
