/*
 * Backs the radio list with a List of Radio. Each row is bound to a RadiosAdapter$ViewHolder, and
 * the first row's image is animated to a larger size. Dragging calls onItemMove, which swaps list
 * entries and records where the drag started in selectedPosition. The holder reads and resets that
 * value when the drag ends. The holders post events through the shared playerState object, and
 * long presses are passed to the optional ViewHolderCallback.
 */
package com.solvelia.classical.adapters;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solvelia.classical.R;
import com.solvelia.classical.events.RadioEvent;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.utils.AppUtils;
import com.solvelia.classical.utils.list.ItemMoveListener;

import java.util.Collections;
import java.util.List;

public class RadiosAdapter extends RecyclerView.Adapter<RadiosAdapter$ViewHolder> implements ItemMoveListener {

    /**
     * Shared with the holders, which read from it and remove items from it directly. getItemCount
     * treats null as empty.
     */
    List<Radio> radios;
    ViewHolderCallback listener = null;
    Activity activity;
    /**
     * Image sizes in pixels, converted from dp once in the constructor.
     */
    private int normalWidth, normalHeight, headerWidth, headerHeight;
    // -1 while no drag is in progress
    int selectedPosition = -1;
    /**
     * A single event object that every holder mutates and posts, instead of creating a new event
     * each time.
     */
    RadioEvent playerState = new RadioEvent();

    public RadiosAdapter(Activity activity, List<Radio> radios) {
        this.activity = activity;
        this.radios = radios;
        // Normal images are 120 x 100 dp; the image in row 0 grows to 160 x 145 dp.
        normalWidth = AppUtils.dpToPx(activity, 120);
        normalHeight = AppUtils.dpToPx(activity, 100);
        headerWidth = AppUtils.dpToPx(activity, 160);
        headerHeight = AppUtils.dpToPx(activity, 145);
    }

    public RadiosAdapter(Activity activity, List<Radio> repositories, ViewHolderCallback listener) {
        this(activity, repositories);
        this.listener = listener;
    }

    @Override
    public RadiosAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio, parent, false);
        return new RadiosAdapter$ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RadiosAdapter$ViewHolder holder, int pos) {
        Radio radio = radios.get(pos);
        if (radio != null) {
            // Glide loads the image asynchronously into the holder's view. A null entry in the
            // list leaves the row unbound.
            Glide.with(activity).load(radio.getImage()).into(holder.radioImage);
            holder.favorited.setVisibility(radio.isFavorited() ? View.VISIBLE : View.INVISIBLE);
            holder.radioName.setText(radio.getName());
            holder.radioWeb.setText(radio.getWeb());
            // A new long-click listener replaces the previous one each time the holder is bound.
            holder.radio.setOnLongClickListener(new RadiosAdapter$LongClickListener(this, holder));
            updateImageSize(holder, pos);
        }
    }

    private void updateImageSize(RadiosAdapter$ViewHolder holder, int position) {
        // Rows other than 0 snap straight to the normal size with fresh layout params. Row 0 is
        // animated instead, except while row 0 is the recorded drag start.
        if (position != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
            holder.radioImage.setLayoutParams(params);
        } else {
            // set first image with full size
            if (selectedPosition != 0)
                animateImageSize(holder.radioImage, position);
        }
    }

    @Override
    public int getItemCount() {
        return radios == null ? 0 : radios.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only the first move of a drag records the start position, so a drag from 3 through 2 to
        // 1 keeps 3 until onItemCleared resets it to -1.
        if (selectedPosition == -1) {
            selectedPosition = fromPosition;
        }
        // The list is swapped before notifyItemMoved so the adapter's data already matches the
        // move it announces.
        Collections.swap(radios, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void animateImageSize(final ImageView v, int pos){
        // The animation starts from the view's current layout size, so a repeated call resizes
        // from wherever the image currently is.
        int startWidth = v.getLayoutParams().width;
        int startHeight = v.getLayoutParams().height;
        int endWidth, endHeight;
        if (pos == 0) {
            endWidth = headerWidth;
            endHeight = headerHeight;
        } else {
            endWidth = normalWidth;
            endHeight = normalHeight;
        }
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);

        widthAnimator.addUpdateListener(new RadiosAdapter$WidthUpdateListener(this, widthAnimator, v));

        // The height listener is attached to the width animator as well, so both dimensions update
        // on the width animator's frames; the height animator itself has no listener.
        widthAnimator.addUpdateListener(new RadiosAdapter$HeightUpdateListener(this, heightAnimator, v));

        // new Handler binds to the calling thread's looper, so the animation starts on that thread
        // about 100 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new RadiosAdapter$AnimationStarter(this, widthAnimator, heightAnimator), 100);
    }
}
