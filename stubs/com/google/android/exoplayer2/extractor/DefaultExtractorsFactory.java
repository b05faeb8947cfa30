// Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (ExoPlayer 2, not served here):
// container parsing is left to MediaPlayer.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
