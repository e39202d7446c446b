/*
 * Wraps one YouTube Data API playlistItems.list request for a single playlist, built once in the
 * constructor with a field mask and a page size. Callers page through results by passing each
 * response's nextPageToken to setPageToken and running the request from getPlaylistRequest again.
 */
package com.solvelia.classical.models;

import com.google.api.services.youtube.YouTube;

import java.io.IOException;

public class PlaylistPager {

    private String playlistId;

    /**
     * Stays null if building the request throws IOException, since that exception is only printed.
     */
    private YouTube.PlaylistItems.List playlistRequest = null;

    private YouTube youTube;

    public PlaylistPager(String playlistId, YouTube youTube) {
        this.playlistId = playlistId;
        this.youTube = youTube;

        buildRequest();
    }

    public void setPageToken(String pageToken) {
        playlistRequest.setPageToken(pageToken);
    }

    public YouTube.PlaylistItems.List getPlaylistRequest() {
        return playlistRequest;
    }

    /**
     * Define a request for the playlist
     */
    public void buildRequest() {
        try {
            playlistRequest = youTube.playlistItems().list("id,contentDetails,snippet,status");
            playlistRequest.setKey("YOUR_API_KEY");
            playlistRequest.setPlaylistId(playlistId);
            // The field mask limits each response to these item fields plus nextPageToken, which
            // is the value setPageToken takes.
            playlistRequest.setFields("items(status/privacyStatus,contentDetails/videoId,snippet(title,description,thumbnails/high/url,publishedAt)), nextPageToken");
            playlistRequest.setMaxResults(50L);
            playlistRequest.setPageToken("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
