// Stand-in for com.google.android.exoplayer2.ExoPlayerFactory (ExoPlayer 2, not served here).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {

    /** A MediaPlayer-backed player; the selector, load control, DRM manager (null) and modes are not used. */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl, Object drmSessionManager, int extensionRendererMode,
            long allowedVideoJoiningTimeMs) {
        return new SimpleExoPlayer(context);
    }
}
