/*
 * Counts down one song's remaining time on a Timer thread, posting progress each tick and, when
 * the count runs out, stopping the service's timer and fetching the current song again.
 */
package com.solvelia.classical.services;

import com.solvelia.classical.events.RadioTrackItem;

import java.util.TimerTask;

class TrackTimerTask extends TimerTask {

    final StreamingService service;

    int totalSeconds;
    int secondsLeft;
    boolean cancelled;

    TrackTimerTask(StreamingService service, long milliseconds) {
        this.service = service;
        // Rounds up to whole seconds: 90500 ms gives 91; 0 ms gives 0, so the first tick refetches
        // at once.
        totalSeconds = (int) Math.ceil((double) milliseconds / 1000D);
        secondsLeft = totalSeconds;
        cancelled = false;
    }

    @Override
    public void run() {
        if (cancelled) {
            this.cancel();
        } else {
            // With 91 seconds, runs 1 to 91 post elapsed 0 to 90 of 91; run 92 sees 0 and
            // refetches, about 91 s after start.
            if (this.secondsLeft > 0) {
                de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:ResizeTrackTimer", totalSeconds - secondsLeft, totalSeconds));
            } else {
                // This cancels the Timer from its own thread before the refetch, so no further
                // ticks run.
                this.service.stopTrackTimer();
                // Fetch the current song again
                this.service.fetchCurrentSong();
                this.cancel();
            }
            // The decrement comes after the post, which is why the first tick reports 0 seconds
            // elapsed.
            this.secondsLeft = this.secondsLeft - 1;
        }
    }

}
