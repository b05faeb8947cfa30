// Stand-in for com.google.android.exoplayer2.ExoPlayer (ExoPlayer 2, not served here): the player contract.
package com.google.android.exoplayer2;

/** A media player with ExoPlayer's states; SimpleExoPlayer is the one implementation. */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Told when the state or playWhenReady changes. */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    int getPlaybackState();

    boolean getPlayWhenReady();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);
}
