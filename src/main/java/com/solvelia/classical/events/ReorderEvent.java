/*
 * Mutable event filled through setters that pairs one Video with an action type and a row index;
 * any field left unset keeps 0 or null, so type 0 matches neither listed action.
 */
package com.solvelia.classical.events;

import com.solvelia.classical.models.Video;

/**
 * A video row's action: type 1 deleted, 2 favourite changed; toPosition is the row.
 */
public class ReorderEvent {

    private int type;
    private int toPosition;
    private Video video;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
