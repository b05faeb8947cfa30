// Stand-in for com.google.android.exoplayer2.source.ExtractorMediaSource (ExoPlayer 2, not served here):
// the Uri the player hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A single media file or stream at a Uri. */
public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    /** Only the Uri is kept; the handler and event listener (null from callers) are not used. */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        // The data source and extractors factories are ignored too; MediaPlayer opens the Uri
        // itself.
        this.uri = uri;
    }
}
