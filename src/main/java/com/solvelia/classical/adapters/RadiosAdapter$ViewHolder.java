package com.solvelia.classical.adapters;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.bu;
import android.support.v7.widget.bw;
import android.support.v7.widget.cu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.c_2;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvelia.classical.R;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.utils.list.ItemSelectionListener;

/**
 * A radio card row that handles playing, the popup menu and drag highlighting.
 */
public class RadiosAdapter$ViewHolder extends cu implements bw, ItemSelectionListener {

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
        // Reuses the adapter's shared event object; type 0 marks a play request.
        adapter.playerState.setRadio(adapter.radios.get(e()));
        adapter.playerState.setImageView(radioImage);
        adapter.playerState.setPosition(e());
        adapter.playerState.setType(0);
        c_2.a().c(adapter.playerState);
    }

    @OnClick(R.id.more)
    public void onMoreClick(View v) {
        bu popup = new bu(v.getContext(), v);
        Radio item = adapter.radios.get(e());
        // The popup offers either the disfavorite or the favorite menu depending on current state.
        if (item.isFavorited()) {
            popup.a(R.menu.menu_favorited_radio);
        } else {
            popup.a(R.menu.menu_radio);
        }
        popup.a(this);
        popup.b();
    }

    @Override
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The position is read again after removal, so setPosition stores the holder's
                // position as reported after the list change.
                Radio removed = adapter.radios.remove(e());
                removed.setDeleted(true);
                removed.setPosition(e());
                // Notifies removal at the same position the item was removed from.
                adapter.e(e());
                // Action types posted on the bus: 1 delete, 2 favorite change, 3 and 4 after a
                // drag.
                postEvent(removed, 1);
                return true;
            case R.id.action_favorite:
                Radio fav = adapter.radios.get(e());
                fav.setFavorited(true);
                adapter.playerState.setPosition(e());
                favorited.setVisibility(View.VISIBLE);
                postEvent(fav, 2);
                return true;
            case R.id.action_disfavorite:
                Radio disfav = adapter.radios.get(e());
                disfav.setFavorited(false);
                adapter.playerState.setPosition(e());
                favorited.setVisibility(View.INVISIBLE);
                postEvent(disfav, 2);
                return true;
        }
        // Unknown menu items are not consumed.
        return false;
    }

    /**
     * Sets the radio and action type on the shared event object, then posts it.
     */
    private void postEvent(Radio radio, int action) {
        adapter.playerState.setRadio(radio);
        adapter.playerState.setType(action);
        c_2.a().c(adapter.playerState);
    }

    @Override
    public void onItemSelected() {
        // Highlights the card while it is being dragged.
        radio.setCardBackgroundColor(adapter.activity.getResources().getColor(R.color.pinky));
    }

    @Override
    public void onItemCleared() {
        radio.setCardBackgroundColor(Color.WHITE);

        // updateAll: the drag started off position 0 and ended off position 0.
        boolean updateAll = adapter.selectedPosition != 0 && e() != 0;
        // updateLast: the item ends at position 0 and either started there or no start was
        // recorded.
        boolean updateLast = (adapter.selectedPosition == 0 || adapter.selectedPosition == -1) && e() == 0;

        if (updateAll || updateLast) {
            adapter.playerState.setType(4);
            c_2.a().c(adapter.playerState);
        } else {
            // Otherwise the first position changed owner, so type 3 carries the new position and
            // image.
            adapter.playerState.setPosition(e());
            adapter.playerState.setType(3);
            adapter.playerState.setImageView(radioImage);
            c_2.a().c(adapter.playerState);
        }

        // Resets so the next drag records a fresh start position.
        adapter.selectedPosition = -1;
    }
}
