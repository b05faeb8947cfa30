// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2, not served here): type only.
package com.google.android.exoplayer2.source;

/** Media a player can prepare. */
public interface MediaSource {
}
