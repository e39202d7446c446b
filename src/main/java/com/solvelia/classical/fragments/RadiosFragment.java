/*
 * Shows the user's radios in a reorderable RecyclerView, backed by a local RadioDatabase and
 * refreshed from a remote radios API. Each onResume registers with EventBus and loads: the API is
 * called when an update check is due or the database is empty, and both its success and failure
 * paths end by reloading from the database, so the list always mirrors stored rows. Row actions
 * arrive as RadioEvent through onEvent and go to the database and adapter; a deletion offers an
 * undo snackbar. Drags start through handle, which the adapter reaches as this fragment's
 * ViewHolderCallback.
 */
package com.solvelia.classical.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvelia.classical.R;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.adapters.RadiosAdapter;
import com.solvelia.classical.adapters.ViewHolderCallback;
import com.solvelia.classical.apis.RadiosApiClient;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.RadioResponse;
import com.solvelia.classical.events.RadioEvent;
import com.solvelia.classical.utils.AppUtils;
import com.solvelia.classical.utils.list.AnimatedScrollListener;
import com.solvelia.classical.utils.list.SwipeMoveCallback;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RadiosFragment extends Fragment implements ViewHolderCallback {
    /**
     * Set in onAttach, which runs before onCreateView, and used as the Context for the adapter,
     * repository, API callbacks and snackbar.
     */
    Activity activity;

    @InjectView(R.id.radios)
    RecyclerView radiosRecyclerView;

    @InjectView(R.id.progressbar_circular)
    CircularProgressBar progressBar;

    /**
     * The adapter is given this same list instance; loads clear and refill it in place and then
     * notify the adapter, and restoreRadio inserts into it.
     */
    private List<Radio> radios;
    private RadiosAdapter radiosAdapter;
    private RadioDatabase radioRepository;

    /**
     * Gates the Log.d calls in this class; static, so every instance shares it.
     */
    static boolean debugLogs = true;

    /**
     * Created in setupRecyclerView from a SwipeMoveCallback on the adapter; handle starts drags
     * through it.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Stores the given position in the arguments bundle under the key position.
     */
    public static RadiosFragment newInstance(int position) {
        RadiosFragment frag = new RadiosFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_radios, container, false);
        // Injection must come first: setupRecyclerView uses radiosRecyclerView, which is null
        // until ButterKnife fills it.
        ButterKnife.inject(this, rootView);
        ViewCompat.setElevation(rootView, 50f);
        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds a fresh empty list, adapter and repository each time the view is created, then
     * attaches the layout manager, the animator, the scroll listener and the touch helper that
     * gives swipe and drag.
     */
    private void setupRecyclerView() {
        radios = new ArrayList<Radio>();
        radiosAdapter = new RadiosAdapter(activity, radios, this);
        radioRepository = new RadioDatabase(activity);

        radiosRecyclerView.setAdapter(radiosAdapter);
        radiosRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        radiosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        radiosRecyclerView.addOnScrollListener(new AnimatedScrollListener());

        SwipeMoveCallback callback = new SwipeMoveCallback(radiosAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(radiosRecyclerView);
    }

    /**
     * The refresh runs on every resume. The progress bar is hidden once the radios are shown, when
     * the API call completes.
     */
    private void loadRadios() {
        // Shows and starts the spinner before a source is chosen; loadFromDatabase, which every
        // path reaches, hides it.
        progressBar.setVisibility(View.VISIBLE);
        ((CircularProgressDrawable) progressBar.getIndeterminateDrawable()).start();

        // Goes to the API when an update check is due or the database holds no radios; a first
        // launch with an empty table, size 0, always takes the API path.
        if (AppUtils.shouldCheckUpdates(activity)
                || radioRepository.getAll().size() <= 0) {
            loadFromApi();
        } else {
            loadFromDatabase();
        }
    }

    /**
     * Replaces the list's contents with every row getAll returns, in that order, then notifies the
     * adapter and stops the spinner with progressiveStop.
     */
    final void loadFromDatabase() {
        if (debugLogs) Log.d("RadiosFragment", "LOAD FROM DB");

        radios.clear();
        radios.addAll(radioRepository.getAll());
        radiosAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        ((CircularProgressDrawable) progressBar.getIndeterminateDrawable()).progressiveStop();
    }

    private void loadFromApi() {
        if (debugLogs) Log.d("RadiosFragment", "GET RADIOS API");

        // Retrofit 1 delivers these callbacks on the Android main thread, so they may touch views
        // directly.
        RadiosApiClient.getApi().getRadios(new Callback<RadioResponse>() {
            @Override
            public void success(RadioResponse radioResponse, Response response) {
                // Rows are merged only when updateLastUpdateTime returns true for the response's
                // updatedAt; either way the list is then rebuilt from the database.
                if (AppUtils.updateLastUpdateTime(activity, radioResponse.getUpdatedAt())) {
                    mergeRadios(radioResponse);
                }
                loadFromDatabase();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the stored rows are shown, so an offline start with saved radios
                // still fills the list.
                if (debugLogs)  Log.d("RadiosFragment", "RetrofitError " + error.getMessage());
                loadFromDatabase();
            }
        });
    }

    /**
     * Matches each downloaded radio to a stored one by uuid. A new radio is stored with position i
     * * 25 from its index in the response, so indexes 0, 1 and 3 give 0, 25 and 75; a known one
     * takes only web, url, name and image through copyFrom, keeping its stored position, deleted
     * and favorited values.
     */
    private void mergeRadios(RadioResponse radiosResponse) {
        List<Radio> newRadios = radiosResponse.getRadios();

        for (int i = 0; i < newRadios.size(); i++) {
            Radio oldRadio = (Radio) radioRepository.getById(newRadios.get(i).getUuid());

            if (oldRadio == null) {
                newRadios.get(i).setPosition(i * 25);
                radioRepository.create(newRadios.get(i));
            } else {
                oldRadio.copyFrom(newRadios.get(i));
                radioRepository.update(oldRadio);
            }
        }
    }

    /**
     * EventBus calls this only between register in onResume and unregister in onPause. Type 0
     * opens RadioActivity with the row image view, 2 stores the radio, 3 resizes images and saves
     * the order, 4 saves the order, and 1 stores the radio and offers undo; other types are
     * ignored.
     */
    public void onEvent(RadioEvent event) {
        switch (event.getType()) {
            case 0:
                RadioActivity.launch(activity, event.getImageView(), event.getRadio());
                break;
            case 2:
                radioRepository.update(event.getRadio());
                break;
            case 3:
                radiosAdapter.animateImageSize(event.getImageView(), event.getPosition());
                updateFirstRadioImage(event.getPosition());
                // Saves the in-memory list as it now stands, so the order shown after a move is
                // the order stored.
                radioRepository.saveOrder(radios);
                break;
            case 4:
                radioRepository.saveOrder(radios);
                break;
            case 1:
                // The radio is stored as the event carries it before the undo snackbar appears.
                radioRepository.update(event.getRadio());
                // When the first radio is deleted, the view at child 1 becomes the new top item,
                // if there is one.
                if (event.getRadio().getPosition() == 0 && radiosRecyclerView.getChildCount() > 1) {
                    int firstRadioIndex = 1;
                    ImageView imageView = (ImageView) radiosRecyclerView.getChildAt(firstRadioIndex).findViewById(R.id.radioImage);
                    radiosAdapter.animateImageSize(imageView, 0);
                }
                showUndoSnackbar(event);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses an image to resize from the moved row's position. Child indexes count visible views,
     * not adapter positions: position 0 resizes child 1 with -1, positions 1 and 2 resize child 0
     * with 0, and 3 or more only rebinds adapter item 0.
     */
    private void updateFirstRadioImage(int position) {
        if (position == 0) {
            radiosAdapter.animateImageSize((ImageView) radiosRecyclerView.getChildAt(1).findViewById(R.id.radioImage), -1);
        } else if (position < 3) {
            radiosAdapter.animateImageSize((ImageView) radiosRecyclerView.getChildAt(0).findViewById(R.id.radioImage), 0);
        } else {
            radiosAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Offers Undo on a grey snackbar; clicking it restores the captured radio through the same
     * event object.
     */
    private void showUndoSnackbar(final RadioEvent event) {
        // The adapter reuses its event for every row action, so the deleted radio is kept here.
        final Radio deleted = event.getRadio();
        Snackbar snackbar = Snackbar.with(activity)
                .color(activity.getResources().getColor(R.color.grey))
                .text("Radio deleted")
                .actionLabel("Undo")
                .actionColor(activity.getResources().getColor(R.color.white))
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        event.setRadio(deleted);
                        restoreRadio(event);
                    }
                });
        SnackbarManager.show(snackbar, activity);
    }

    /**
     * Reinserts at the stored position, the row it was deleted from.
     */
    private void restoreRadio(RadioEvent event) {
        // Clears the deleted flag before the update, so the stored row is marked live again.
        event.getRadio().setDeleted(false);
        // Position must lie between 0 and the list size, as List.add requires; with four rows left
        // and position 2, the radio becomes the third row and later rows shift down.
        radios.add(event.getRadio().getPosition(), event.getRadio());
        radioRepository.update(event.getRadio());
        // Notifies only the inserted index, so the adapter animates that single row.
        radiosAdapter.notifyItemInserted(event.getRadio().getPosition());

        // Update first radio image if needed
        if (event.getRadio().getPosition() == 0 && radiosRecyclerView.getChildCount() > 0) {
            radiosRecyclerView.scrollToPosition(0);
            ImageView imageView = (ImageView) radiosRecyclerView.getChildAt(0).findViewById(R.id.radioImage);
            radiosAdapter.animateImageSize(imageView, -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before loading, and onPause unregisters, so events reach this fragment only
        // while it is resumed; loading runs on every resume.
        EventBus.getDefault().register(this);
        loadRadios();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handle(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag of the given row through the touch helper, so setupRecyclerView must have
        // run first.
        itemTouchHelper.startDrag(viewHolder);
    }
}
