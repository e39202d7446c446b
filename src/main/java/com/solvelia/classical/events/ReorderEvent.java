package com.solvelia.classical.events;

import com.solvelia.classical.models.Video;

/**
 * Move event for a video between two list positions.
 */
public class ReorderEvent {

    private int fromPosition;
    private int toPosition;
    private Video video;

    public int getFromPosition() {
        return fromPosition;
    }

    public void setFromPosition(int fromPosition) {
        this.fromPosition = fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }

    public void setToPosition(int toPosition) {
        this.toPosition = toPosition;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
