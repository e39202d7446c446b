/*
 * Feeds the navigation drawer list: one header row for the current user, followed by one row per
 * menu entry. getItemViewType marks row 0 as type 0 and every other row as type 1.
 * onCreateViewHolder inflates the matching layout for each type, and onBindViewHolder fills the
 * header from the stored KeyValue or fills an item from the two resource arrays. The user can be
 * replaced through setUser.
 */
package com.solvelia.classical.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelia.classical.R;
import com.solvelia.classical.models.KeyValue;
import com.facebook.login.widget.ProfilePictureView;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProfilePictureView.Listener {

    /**
     * titleResIds and iconResIds run in parallel: index i gives the text and icon for row i + 1.
     * Both arrays must keep the same length and order, or rows will show the wrong icon or fail
     * with an index error.
     */
    private static final int[] titleResIds = new int[]{R.string.navdrawer_item_home, R.string.navdrawer_item_myradios,
            R.string.navdrawer_item_myvideos, R.string.navdrawer_item_settings, R.string.navdrawer_item_friends,
            R.string.navdrawer_item_about};
    private static final int[] iconResIds = new int[]{R.drawable.ic_drawer_home, R.drawable.ic_drawer_radio,
            R.drawable.ic_drawer_video_collection, R.drawable.ic_drawer_settings, R.drawable.ic_drawer_invite_friends,
            R.drawable.ic_drawer_about};
    /**
     * key is shown as the user name and value is used as the profile picture id.
     */
    private KeyValue user;

    public DrawerAdapter(KeyValue user) {
        this.user = user;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any viewType other than 0 or 1, but getItemViewType never returns
        // another value.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                View drawerHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
                holder = new DrawerAdapter$HeaderViewHolder(this, drawerHeader);
                break;
            case 1:
                View drawerItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
                holder = new DrawerAdapter$ItemViewHolder(this, drawerItem);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (getItemViewType(pos)) {
            case 0:
                DrawerAdapter$HeaderViewHolder headerHolder = (DrawerAdapter$HeaderViewHolder) holder;
                headerHolder.userName.setText(user.key);
                headerHolder.profilePictureView.setProfileId(user.value);
                // Registers the adapter as the picture's listener; its onPictureShown callback is
                // empty.
                headerHolder.profilePictureView.setListener(this);
                // Rebinding the header always stops and hides any spinner a previous tap started.
                headerHolder.hideLoading();
                break;
            case 1:
                DrawerAdapter$ItemViewHolder itemHolder = (DrawerAdapter$ItemViewHolder) holder;
                // position 0 is the header, so items are shifted by one
                itemHolder.itemText.setText(titleResIds[pos - 1]);
                itemHolder.itemIcon.setImageResource(iconResIds[pos - 1]);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per title plus the header, so 6 + 1 = 7 rows. Adding an entry to both arrays
        // adds a row.
        return titleResIds.length + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        // For example, position 0 gives type 0 (header) and position 3 gives type 1 (item), which
        // binds titleResIds[2].
        return (pos == 0) ? 0 : 1;
    }

    @Override
    public void onPictureShown() {

    }

    /**
     * Only replaces the stored user. The header shows the new user the next time it is bound, and
     * this method does not trigger that bind.
     */
    public void setUser(KeyValue user) {
        this.user = user;
    }
}
