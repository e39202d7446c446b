/*
 * Loads videos from a fixed set of YouTube playlists, one page per playlist on each call.
 * loadVideos starts one thread per playlist, and each thread calls loadPage. loadPage runs that
 * playlist's request, advances its page token and turns the items into Video models through
 * toVideos. A shared set of seen ids drops videos already returned by any playlist or by an
 * earlier call. A cached copy from the local database replaces a fresh video, and cached videos
 * flagged deleted are left out. The merged list is sorted before it is returned.
 */
package com.solvelia.classical.apis;

import android.content.Context;

import com.solvelia.classical.R;
import com.solvelia.classical.data.VideoDatabase;
import com.solvelia.classical.models.PlaylistPager;
import com.solvelia.classical.models.Video;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class PlaylistRepository {
    private VideoDatabase cache;
    private Set<String> seenIds;
    private List<PlaylistPager> playlists;
    List<Video> videos;
    private YouTube youtube;

    public PlaylistRepository(Context context) {
        // The request initializer does nothing, so requests go out with the client's defaults.
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        })
                .setApplicationName(context.getString(R.string.app_name))
                .setRootUrl(System.getProperty("classical.youtube.url", YouTube.DEFAULT_ROOT_URL))
                .build();

        cache = new VideoDatabase(context);
        initPlaylists();
    }

    private void initPlaylists() {
        // Filled from several loader threads at once
        seenIds = Collections.synchronizedSet(new HashSet<String>());
        playlists = new ArrayList<>();

        // Each pager holds a playlist id and the paging state that loadPage uses. The list order
        // gives the page index that loadPage receives.
        playlists.add(new PlaylistPager("PLF5F2C1C9E602AEB8", youtube));
        playlists.add(new PlaylistPager("PLBB2DDD64CC993989", youtube));
        playlists.add(new PlaylistPager("PL1zHNSEzATWIMsc2mMObsyJAx66HrH-Tv", youtube));
        playlists.add(new PlaylistPager("PLYT1mIFgmiXBRt2ldcUDfgyL2lF2Klkf1", youtube));
        playlists.add(new PlaylistPager("PLcGkkXtask_fpbK9YXSzlJC4f0nGms1mI", youtube));
        playlists.add(new PlaylistPager("PL_5Qq5Bm7m2bDQAZjz-Io0zv1Yc__wt2o", youtube));
    }

    public List<Video> loadVideos() {
        // Each call replaces the field with a new list, so the result holds only the pages loaded
        // in this round.
        videos = Collections.synchronizedList(new ArrayList<Video>());
        Thread[] threads = new Thread[playlists.size()];

        for (int i = 0; i < threads.length; i++) {
            final int index = i;

            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Video> playlistItems = loadPage(index);
                    if (playlistItems != null) {
                        //noinspection SynchronizeOnNonFinalField
                        synchronized (videos) {
                            videos.addAll(playlistItems);
                        }
                    }
                }
            });

            threads[i].start();
        }

        // Waits for every loader before sorting. An interrupted join is ignored and the loop moves
        // on to the next thread.
        for (int i = 0; i < threads.length; i++) {
            try {
                threads[i].join();
            } catch (InterruptedException e) {
            }
        }

        // Sorts by Video's natural ordering.
        Collections.sort(videos);
        return videos;
    }

    public List<Video> loadPage(int page) {
        PlaylistItemListResponse response;
        List<Video> videos;

        // A null token marks a playlist with no more pages. It returns null, the same as a failed
        // request, and loadVideos skips null results.
        if (playlists.get(page).getPlaylistRequest().getPageToken() == null) {
            return null;
        }

        try {
            response = playlists.get(page).getPlaylistRequest().execute();
            // The next token is saved first; on the last page it is null, so this page's videos are
            // still returned and the following call stops.
            playlists.get(page).setPageToken(response.getNextPageToken());

            videos = toVideos(response.getItems());

            // A page holding fewer than 50 items also ends the playlist; videos dropped as seen or
            // deleted do not count against it.
            if (response.getItems().size() < 50) {
                playlists.get(page).setPageToken(null);
            }

            return videos;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Items missing content details, snippet, thumbnails or the high thumbnail throw
     * NullPointerException and are skipped. Items whose publish time does not parse are skipped
     * too.
     */
    private List<Video> toVideos(List<PlaylistItem> items) {
        List<Video> videos = new ArrayList<>();

        for (PlaylistItem playlistItem : items) {
            Video video = new Video();
            try {
                video.setId(playlistItem.getContentDetails().getVideoId());
                video.setTitle(playlistItem.getSnippet().getTitle());
                video.setDescription(playlistItem.getSnippet().getDescription());
                video.setThumbnailUrl(playlistItem.getSnippet().getThumbnails().getHigh().getUrl());
            } catch (NullPointerException e) {
                continue;
            }

            try {
                // Only the leading date-time is parsed, so trailing millis or zone text is ignored;
                // it is read as UTC, the time zone the API gives.
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = utc.parse(String.valueOf(playlistItem.getSnippet().getPublishedAt()));

                // The display text uses the device's default time zone and locale. On a UTC device
                // with an English locale, 2015-03-07T14:05:00 becomes 07/03/15 2:05PM. The text is
                // stored through setVideoId, and the list shows it as the row's description.
                video.setVideoId(new SimpleDateFormat("dd/MM/yy h:mma").format(date));
                video.setPublishedAt(date);
            } catch (ParseException e) {
                continue;
            }

            // Adding to the synchronized set is one step, so only one thread passes for an id.
            if (seenIds.add(video.getId())) {
                // A cached copy is returned in place of the fresh one, keeping its saved state. A
                // cached copy flagged deleted is dropped.
                Video cached = (Video) cache.getById(video.getId());

                if (cached != null) {
                    if (!cached.isDeleted()) {
                        videos.add(cached);
                    }

                    continue;
                }

                videos.add(video);
            }
        }

        return videos;
    }
}
