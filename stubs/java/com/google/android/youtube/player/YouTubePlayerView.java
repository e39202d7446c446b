// Stand-in for the YouTube Android Player API's YouTubePlayerView: a plain 16:9 view that, once
// initialized, hands its player to the listener; the player shows the id of the video it loads
// and reports the load to the state listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private YouTubePlayer.PlayerStateChangeListener stateListener;
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public String getVideoId() {
        return videoId;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 9 / 16);
        }
    }

    /**
     * Ignores the developer key and always reports success on the main thread, while the real view
     * binds to the YouTube app and can report failure.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new YouTubePlayer() {
            @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
                stateListener = listener;
            }

            // Fullscreen flags and the fullscreen listener are ignored here, so onFullscreen never
            // fires, unlike in the real player.
            @Override public void addFullscreenControlFlag(int flag) {
            }

            @Override public void setFullscreenControlFlags(int flags) {
            }

            @Override public void setOnFullscreenListener(OnFullscreenListener listener) {
            }

            @Override public void loadVideo(String id) {
                videoId = id;
                setText("\u25B6 " + id);
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(id);
                    stateListener.onVideoStarted();
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }
}
