/*
 * Holds the navigation drawer's header row, which shows the user's name, profile picture and a
 * circular spinner. The constructor binds the views. Tapping the picture posts a Position event
 * for this row and may start the spinner. DrawerAdapter calls hideLoading every time it binds the
 * header.
 */
package com.solvelia.classical.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvelia.classical.R;
import com.solvelia.classical.events.Position;
import com.facebook.login.widget.ProfilePictureView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class DrawerAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {

    final DrawerAdapter adapter;
    @InjectView(R.id.user_name) TextView userName;
    @InjectView(R.id.profilePicture) ProfilePictureView profilePictureView;
    @InjectView(R.id.progressbar_circular) CircularProgressBar circularProgressBar;

    public DrawerAdapter$HeaderViewHolder(DrawerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Binding must come after super and before any bind or click touches the annotated fields,
        // which stay null until this call.
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.profilePicture)
    public void onProfilePictureClick(View v) {
        // For the header this position is normally 0, because DrawerAdapter always places the
        // header first.
        EventBus.getDefault().post(new Position(getAdapterPosition()));
        showLoading();
    }

    public void showLoading() {
        // The spinner starts only while no profile id is set, for example when the adapter bound a
        // null user.value. If an id is already present, the tap just posts the event.
        if (profilePictureView.getProfileId() == null) {
            circularProgressBar.setVisibility(View.VISIBLE);
            ((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
        }
    }

    /**
     * Stops the drawable progressively and then hides the view with INVISIBLE, which keeps its
     * space in the row.
     */
    public void hideLoading() {
        ((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).progressiveStop();
        circularProgressBar.setVisibility(View.INVISIBLE);
    }
}
