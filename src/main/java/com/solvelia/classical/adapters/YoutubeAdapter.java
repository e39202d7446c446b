/*
 * Shows videos in a RecyclerView, where a null entry in the list stands for a loading footer with
 * a spinning progress bar. getItemViewType picks the row kind from the entry, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills video rows from the Video model. A tap
 * on a row opens the player screen, and the overflow menu favourites, unfavourites or deletes the
 * video. Each menu action changes the list in place and posts a ReorderEvent on the default
 * EventBus.
 */
package com.solvelia.classical.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solvelia.classical.R;
import com.solvelia.classical.activities.YoutubeActivity;
import com.solvelia.classical.events.ReorderEvent;
import com.solvelia.classical.models.Video;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Video> items;
    /**
     * Row kinds returned by getItemViewType: 1 for a video, 0 for the progress footer.
     */
    private final int viewTypeItem = 1, viewTypeProgress = 0;
    private Activity activity;
    /**
     * A single event object that all rows share and post again each time. Every menu action
     * overwrites its position, video and type before posting.
     */
    ReorderEvent store;

    public YoutubeAdapter(Activity _activity, List<Video> _items) {
        activity = _activity;
        items = _items;
        store = new ReorderEvent();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the item type gets the progress layout.
        if (viewType == viewTypeItem) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
            holder = new ViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is not a video row is treated as the progress footer. Its indeterminate
        // drawable is cast to CircularProgressDrawable and started on each bind.
        if (holder instanceof ViewHolder) {

            Video current = items.get(position);
            // The description line shows getVideoId, which PlaylistRepository fills with the
            // formatted publish date. The favourite mark is set to INVISIBLE rather than GONE, so
            // the row keeps its space.
            if (current != null) {


                ((ViewHolder) holder).favorited.setVisibility(current.isFavorited() ? View.VISIBLE : View.INVISIBLE);
                ((ViewHolder) holder).itemName.setText(current.getTitle());
                ((ViewHolder) holder).itemDesc.setText(current.getVideoId());
                // Glide loads the high thumbnail URL into the image view, with the load tied to
                // the activity.
                Glide.with(activity)
                        .load(current.getThumbnailUrl())
                        .into(((ViewHolder) holder).itemImage);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            ((CircularProgressDrawable) ((ProgressViewHolder) holder).progressBar.getIndeterminateDrawable()).start();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items == null)? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the progress footer. For a list [v1, v2, null], positions 0 and 1
        // are video rows and position 2 is the spinner.
        return (items.get(position) != null) ? viewTypeItem : viewTypeProgress;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        final YoutubeAdapter adapter;

        @InjectView(R.id.itemName)
        TextView itemName;
        @InjectView(R.id.itemImage)
        ImageView itemImage;
        @InjectView(R.id.itemDesc)
        TextView itemDesc;
        @InjectView(R.id.favorited)
        ImageView favorited;

        public ViewHolder(View view) {
            super(view);
            // Keeps the enclosing adapter so the click handlers can reach its list and the shared
            // event.
            adapter = YoutubeAdapter.this;
            ButterKnife.inject(this, view);
        }

        @OnClick(R.id.item)
        public void onItemClick(View view) {
            // Reads the tapped video at its current adapter position and passes its title,
            // description, thumbnail URL and id to the player activity as extras.
            Intent intent = new Intent(view.getContext(), YoutubeActivity.class);
            intent.putExtra("VIDEO_NAME", adapter.items.get(this.getAdapterPosition()).getTitle());
            intent.putExtra("VIDEO_DESC", adapter.items.get(this.getAdapterPosition()).getDescription());
            intent.putExtra("VIDEO_THUMBNAIL", adapter.items.get(this.getAdapterPosition()).getThumbnailUrl());
            intent.putExtra("VIDEO_ID", adapter.items.get(this.getAdapterPosition()).getId());
            view.getContext().startActivity(intent);
        }

        @OnClick(R.id.more)
        public void onMoreClick(View view) {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            // The menu resource depends on the video's current favourite state. The chosen item
            // comes back to onMenuItemClick because this holder is set as the listener.
            if (adapter.items.get(this.getAdapterPosition()).isFavorited()) {
                popupMenu.inflate(R.menu.menu_favorited_radio);
            } else {
                popupMenu.inflate(R.menu.menu_radio);
            }

            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_favorite:
                    // Marks the model, shows the mark right away without a rebind, and posts a
                    // type 2 event carrying the position and the video.
                    Video favoritedItem = adapter.items.get(this.getAdapterPosition());
                    favoritedItem.setFavorited(true);
                    favorited.setVisibility(View.VISIBLE);
                    adapter.store.setToPosition(this.getAdapterPosition());
                    adapter.store.setVideo(favoritedItem);
                    // A type of 2 marks a favourite change, and 1 marks a delete.
                    adapter.store.setType(2);
                    EventBus.getDefault().post(adapter.store);
                    return true;
                case R.id.action_disfavorite:
                    Video disfavoritedItem = adapter.items.get(this.getAdapterPosition());
                    disfavoritedItem.setFavorited(false);
                    adapter.store.setToPosition(this.getAdapterPosition());
                    favorited.setVisibility(View.INVISIBLE);
                    adapter.store.setVideo(disfavoritedItem);
                    adapter.store.setType(2);
                    EventBus.getDefault().post(adapter.store);
                    return true;
                case R.id.action_delete:
                    // The item is removed before its position is read again; the remove and the
                    // notify call both use this.getAdapterPosition() in turn.
                    Video deletedItem = adapter.items.remove(this.getAdapterPosition());
                    // This is the flag PlaylistRepository checks on cached videos when it leaves
                    // them out.
                    deletedItem.setDeleted(true);
                    adapter.store.setToPosition(this.getAdapterPosition());
                    adapter.notifyItemRemoved(this.getAdapterPosition());
                    adapter.store.setVideo(deletedItem);
                    adapter.store.setType(1);
                    EventBus.getDefault().post(adapter.store);
                    return true;
            }
            // Menu ids not handled above return false, so the click is not consumed.
            return false;

        }

    }
}
