/*
 * Shows a growing list of videos in a RecyclerView and keeps a local video store in step with list
 * actions. Pages come from PlaylistRepository on a background thread and are posted back through a
 * Handler. A new page is requested when the view is created, when scrolling reaches the end, or
 * when a Signal arrives, and the shared loading flag keeps these from starting a second fetch
 * while one is pending. ReorderEvents delete or toggle videos in VideoDatabase, and a delete
 * offers an undo that reinserts the video into the list. onCreateView must build the list and
 * adapter before setupRecyclerView and loadMore, which both use them.
 */
package com.solvelia.classical.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvelia.classical.R;
import com.solvelia.classical.data.VideoDatabase;
import com.solvelia.classical.adapters.YoutubeAdapter;
import com.solvelia.classical.apis.PlaylistRepository;
import com.solvelia.classical.models.Video;
import com.solvelia.classical.events.ReorderEvent;
import com.solvelia.classical.events.Signal;
import com.solvelia.classical.utils.list.AnimatedScrollListener;
import com.solvelia.classical.utils.list.EndlessScrollListener;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class YoutubeFragment extends Fragment {

/**
 * Filled by ButterKnife.inject in onCreateView and set back to null by the generated reset, so it
 * is null outside a created view.
 */
@InjectView(R.id.videos_found) RecyclerView videosRecyclerView;

    private VideoDatabase videoDatabase;

    /**
     * Kept from onAttach and used to build the snackbar and read its colours.
     */
    private Activity activity;
    YoutubeAdapter adapter;
    List<Video> videos;
    PlaylistRepository videoApi;
    Handler handler;
    /**
     * Set true when loadMore starts and false only when a fetched page is applied on the main
     * thread; the scroll and Signal paths check it before loading.
     */
    boolean loading = false;


    public static YoutubeFragment newInstance(final int position) {
        YoutubeFragment tabFragment = new YoutubeFragment();
        Bundle args = new Bundle();
        // The tab position is stored under the key "position" in the argument bundle.
        args.putInt("position", position);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youtube, container, false);
        // Has to run before setupRecyclerView, which uses the injected videosRecyclerView.
        ButterKnife.inject(this, rootView);
        ViewCompat.setElevation(rootView, 50.0F);

        videoApi = new PlaylistRepository(getActivity());

        // Created on the main thread here, so runnables posted to it run where the list and
        // adapter may be changed.
        handler = new Handler();

        videos = new ArrayList<Video>();
        // The adapter wraps this same list object, so each change to videos followed by a notify
        // call keeps the rows in sync.
        adapter = new YoutubeAdapter(getActivity(), videos);

        setupRecyclerView();
        loadMore();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are delivered only between onResume and onPause.
        EventBus.getDefault().register(this);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void onEvent(Signal signal) {
        if (!loading) {
            loadMore();
        }
    }

    private void setupRecyclerView() {
        // onEvent(ReorderEvent) uses this database, so it depends on setupRecyclerView having run.
        videoDatabase = new VideoDatabase(getActivity());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        videosRecyclerView.setLayoutManager(layoutManager);
        videosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        videosRecyclerView.addOnScrollListener(new AnimatedScrollListener());
        // The page number passed to onLoadMore is not used; each call fetches whatever loadVideos
        // returns next.
        videosRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page) {
                if (!loading) {
                    loadMore();
                }
            }
        });
        videosRecyclerView.setAdapter(adapter);
    }

    /**
     * A type of 1 always deletes and shows the undo bar; 2 toggles, deleting a stored video
     * and adding one that is absent. Other positions are ignored.
     */
    public void onEvent(ReorderEvent event) {
        switch (event.getType()) {
            case 1:
                videoDatabase.deleteVideo(event.getVideo());
                showDeletedSnackbar(event);
                break;
            case 2:
                // The id lookup decides the toggle: a stored video is deleted, otherwise it is
                // created.
                Video vid = (Video) videoDatabase.getById(event.getVideo().getId());

                if (vid != null) {
                    videoDatabase.deleteVideo(event.getVideo());
                } else {
                    videoDatabase.create(event.getVideo());
                }
                break;
        }
    }

    private void showDeletedSnackbar(final ReorderEvent event) {
        // The adapter reuses its event for every row action, so the deleted video is kept here.
        final Video deleted = event.getVideo();
        final int position = event.getToPosition();
        SnackbarManager.show(Snackbar.with(activity)
                .color(activity.getResources().getColor(R.color.grey))
                .text("Radio deleted")
                .actionLabel("Undo")
                .actionColor(activity.getResources().getColor(R.color.white))
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        // Puts the video and position saved when the snackbar was shown back on
                        // the event before restoring.
                        event.setVideo(deleted);
                        event.setToPosition(position);
                        restoreVideo(event);
                    }
                }), activity);
    }

    private void restoreVideo(ReorderEvent event) {
        event.getVideo().setDeleted(false);
        // The position must lie between 0 and the list size, or List.add throws
        // IndexOutOfBoundsException; with 5 entries, position 5 appends at the end.
        videos.add(event.getToPosition(), event.getVideo());
        // The video is saved again with its deleted flag cleared.
        videoDatabase.update(event.getVideo());
        adapter.notifyItemInserted(event.getToPosition());
    }

    final void loadMore() {
        loading = true;

        // a null entry stands for the loading row until the next page arrives
        videos.add(null);
        // With 10 videos, the placeholder goes to index 10 and row 10 is announced.
        adapter.notifyItemInserted(videos.size() - 1);

        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread, so the list and adapter are not touched here.
                final List<Video> items = videoApi.loadVideos();
                // Only a non-null result is posted back to the main thread.
                if (items != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            // The placeholder is expected to be the last entry: with 11 entries it
                            // removes index 10, leaving size 10, which is the removed row's index.
                            videos.remove(videos.size() - 1);
                            adapter.notifyItemRemoved(videos.size());
                            // The new page is appended and the whole list redrawn.
                            videos.addAll(items);
                            adapter.notifyDataSetChanged();

                        }
                    });
                }
            }
        }.start();
    }
}
