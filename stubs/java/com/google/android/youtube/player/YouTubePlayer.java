// Stand-in for the YouTube Android Player API's YouTubePlayer interface, with the members the app
// calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void addFullscreenControlFlag(int flag);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void loadVideo(String videoId);

    /**
     * Empty here, whereas the real Provider declares initialize(developerKey, listener); callers
     * reach it only through YouTubePlayerView's own method.
     */
    interface Provider {
    }

    enum ErrorReason {
        NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
