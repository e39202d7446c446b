/*
 * Holds one drawer menu row. The constructor binds its container, text and icon, and a tap on the
 * container posts a Position event with the row's adapter position. DrawerAdapter fills in the
 * text and icon when it binds the row.
 */
package com.solvelia.classical.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvelia.classical.R;
import com.solvelia.classical.events.Position;

public class DrawerAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    final DrawerAdapter adapter;
    @InjectView(R.id.drawerItem) RelativeLayout drawerItem;
    @InjectView(R.id.item_text) TextView itemText;
    @InjectView(R.id.item_icon) ImageView itemIcon;

    public DrawerAdapter$ItemViewHolder(DrawerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.drawerItem)
    public void onItemClick(View v) {
        // Menu rows start at position 1, because position 0 is the header. Tapping the first menu
        // entry therefore posts Position(1).
        EventBus.getDefault().post(new Position(getAdapterPosition()));
    }
}
