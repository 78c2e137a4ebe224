/*
 * Stand-in for the YouTube Android Player API (no registry serves it). It plays nothing: a
 * loaded video is reported loaded, started and playing through the listeners set by then, and
 * endVideo reports its end, as the real player does when a song is over.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * This is a class here, but in the real library YouTubePlayer is an interface.
 */
public class YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener playerStateChangeListener;
    private PlaybackEventListener playbackEventListener;
    private String videoId;

    public void loadVideo(final String videoId) {
        this.videoId = videoId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerStateChangeListener != null) {
                    playerStateChangeListener.onLoading();
                    playerStateChangeListener.onLoaded(videoId);
                    playerStateChangeListener.onVideoStarted();
                }
                if (playbackEventListener != null) {
                    playbackEventListener.onPlaying();
                }
            }
        });
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    /**
     * The id of the video loaded last.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Ends the current video.
     */
    public void endVideo() {
        playerStateChangeListener.onVideoEnded();
    }

    /**
     * Declares no initialize method, unlike the real Provider.
     */
    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * Has no constants, unlike the real ErrorReason.
     */
    public enum ErrorReason {
    }
}
