package com.solvelia.classical.events;

import com.solvelia.classical.models.Track;

/**
 * Streaming event carrying a name plus either a track or a rank and total. Unset fields stay null or 0.
 */
public class RadioTrackItem {
    private String name;
    private Track track;
    private int rank;
    private int total;

    public RadioTrackItem(String name) {
        this.name = name;
    }

    public RadioTrackItem(String name, Track track) {
        this.name = name;
        this.track = track;
    }

    public RadioTrackItem(String name, int rank, int total) {
        this.name = name;
        this.rank = rank;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public Track getTrack() {
        return track;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }
}
