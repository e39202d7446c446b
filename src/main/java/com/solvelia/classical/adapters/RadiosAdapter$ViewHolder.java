package com.solvelia.classical.adapters;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvelia.classical.R;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.utils.list.ItemSelectionListener;

/**
 * Holds one radio card and turns the user's actions on it into events on the adapter's shared
 * RadioEvent. A card tap posts type 0, delete posts type 1, and favorite or unfavorite posts type
 * 2. Finishing a drag posts type 3 or type 4. Every path mutates the same playerState object and
 * posts it through EventBus, so fields a path does not set keep their earlier values. Drag start
 * and end arrive through ItemSelectionListener, and onItemCleared depends on
 * adapter.selectedPosition, which onItemMove sets.
 */
public class RadiosAdapter$ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, ItemSelectionListener {

    final RadiosAdapter adapter;
    @InjectView(R.id.radioName) TextView radioName;
    @InjectView(R.id.radioImage) ImageView radioImage;
    @InjectView(R.id.radioWeb) TextView radioWeb;
    @InjectView(R.id.favorited) ImageView favorited;
    @InjectView(R.id.radio) CardView radio;

    public RadiosAdapter$ViewHolder(RadiosAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.radio)
    public void onRadioClick(View v) {
        // The radio, its image view and its position are all set before the event is posted, so
        // subscribers see them together.
        adapter.playerState.setRadio(adapter.radios.get(getAdapterPosition()));
        adapter.playerState.setImageView(radioImage);
        adapter.playerState.setPosition(getAdapterPosition());
        adapter.playerState.setType(0);
        EventBus.getDefault().post(adapter.playerState);
    }

    @OnClick(R.id.more)
    public void onMoreClick(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        // Chooses the menu by the item's current favorite state, so the menu only offers the
        // action that changes that state.
        Radio item = adapter.radios.get(getAdapterPosition());
        if (item.isFavorited()) {
            popup.inflate(R.menu.menu_favorited_radio);
        } else {
            popup.inflate(R.menu.menu_radio);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The item is removed from the list before the adapter is notified. The position
                // is read again for setPosition and for notifyItemRemoved while this holder still
                // reports the same position.
                Radio removed = adapter.radios.remove(getAdapterPosition());
                removed.setDeleted(true);
                removed.setPosition(getAdapterPosition());
                adapter.notifyItemRemoved(getAdapterPosition());
                postEvent(removed, 1);
                return true;
            case R.id.action_favorite:
                Radio fav = adapter.radios.get(getAdapterPosition());
                fav.setFavorited(true);
                // Only the position is set here; postEvent then sets the radio and type 2.
                adapter.playerState.setPosition(getAdapterPosition());
                favorited.setVisibility(View.VISIBLE);
                postEvent(fav, 2);
                return true;
            case R.id.action_disfavorite:
                Radio disfav = adapter.radios.get(getAdapterPosition());
                disfav.setFavorited(false);
                adapter.playerState.setPosition(getAdapterPosition());
                // INVISIBLE hides the marker but keeps its space, which matches how
                // onBindViewHolder sets it.
                favorited.setVisibility(View.INVISIBLE);
                postEvent(disfav, 2);
                return true;
        }
        return false;
    }

    /**
     * Sets the radio and type on the shared event and posts it. The position and image view keep
     * whatever was set before.
     */
    private void postEvent(Radio radio, int action) {
        adapter.playerState.setRadio(radio);
        adapter.playerState.setType(action);
        EventBus.getDefault().post(adapter.playerState);
    }

    @Override
    public void onItemSelected() {
        // Highlights the card while it is being dragged.
        radio.setCardBackgroundColor(adapter.activity.getResources().getColor(R.color.pinky));
    }

    @Override
    public void onItemCleared() {
        radio.setCardBackgroundColor(Color.WHITE);

        // updateAll covers a drag that neither started nor ended at row 0, or an item released at
        // row 1 or later with no recorded move.
        boolean updateAll = adapter.selectedPosition != 0 && getAdapterPosition() != 0;
        // updateLast covers a release at row 0 that either started at row 0 or had no recorded
        // move.
        boolean updateLast = (adapter.selectedPosition == 0 || adapter.selectedPosition == -1) && getAdapterPosition() == 0;

        // Worked examples: dragging from 2 to 4 posts type 4. Dragging from 2 to 0 makes both
        // flags false, so it posts type 3 with position 0 and this image. Dragging from 0 to 3
        // also posts type 3, with position 3.
        if (updateAll || updateLast) {
            adapter.playerState.setType(4);
            EventBus.getDefault().post(adapter.playerState);
        } else {
            adapter.playerState.setPosition(getAdapterPosition());
            adapter.playerState.setType(3);
            adapter.playerState.setImageView(radioImage);
            EventBus.getDefault().post(adapter.playerState);
        }

        // Resets the drag state so the next onItemMove records a new starting position.
        adapter.selectedPosition = -1;
    }
}
