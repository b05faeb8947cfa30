// Stand-in for com.google.android.exoplayer2.ExoPlayerFactory (ExoPlayer 2, not served here).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {

    /**
     * A MediaPlayer-backed player, made as an app.player.VideoPlayer (the name ExtExoPlayerView
     * holds); the selector, load control, DRM manager (null) and modes are not used.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl, Object drmSessionManager, int extensionRendererMode,
            long allowedVideoJoiningTimeMs) {
        // All arguments but the context are ignored, unlike ExoPlayer's factory.
        return new app.player.VideoPlayer(context);
    }
}
