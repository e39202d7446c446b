/*
 * Binds the video row's views to its holder and wires up its two click handlers. inject looks up
 * each required view by id, casts it into the matching holder field, and attaches debouncing click
 * listeners that forward to the holder's methods. reset nulls the view fields again.
 */
package com.solvelia.classical.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.solvelia.classical.R;

public class YoutubeAdapter$ViewHolder$$ViewInjector<T extends YoutubeAdapter.ViewHolder> implements Injector<T> {
    @Override public void inject(final Finder finder, final T holder, Object source) {
        holder.itemName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.itemName, "field 'itemName'"), R.id.itemName, "field 'itemName'");
        holder.itemImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.itemImage, "field 'itemImage'"), R.id.itemImage, "field 'itemImage'");
        holder.itemDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.itemDesc, "field 'itemDesc'"), R.id.itemDesc, "field 'itemDesc'");
        holder.favorited = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.favorited, "field 'favorited'"), R.id.favorited, "field 'favorited'");
        View view;
        // The row root and the overflow button get no field, only a listener, and the same local
        // variable is reused for both lookups.
        view = (View) finder.findRequiredView(source, R.id.item, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                holder.onItemClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.more, "method 'onMoreClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                holder.onMoreClick(p0);
            }
        });
    }

    /**
     * Only the four view fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void reset(T holder) {
        holder.itemName = null;
        holder.itemImage = null;
        holder.itemDesc = null;
        holder.favorited = null;
    }
}
