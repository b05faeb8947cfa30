/*
 * Helpers for time effects, which split a clip into speed segments: a Generator rewrites a clip's
 * visual list, getVideoObject finds the video object to split, and copyOf makes the separate
 * objects that each segment needs.
 */
package com.alvaza.utils.effect;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

/**
 * Time effects (slow motion and the like): they cut a clip's video object into segments, each
 * with its own source range, timeline range and speed.
 */
public class TimeEffectGenerators {

    /** Rewrites a clip's objects for an effect over a time range. */
    public interface Generator {
        /**
         * Replaces the objects in (times in ms) by the segments of an effect from fromSec to
         * toSec (seconds of the clip) and returns the list; each new segment is bound to
         * reference, which starts timeOffset seconds into the timeline.
         */
        List<VisualM> apply(MediaObject reference, float timeOffset, List<VisualM> in, float fromSec, float toSec, Object... params);
    }

    /** The first video object in list, or null when it holds none. */
    public static VideoObject getVideoObject(List<VisualM> list) {
        // Scans in list order, so when there are several video objects only the first is found;
        // pictures and other visuals are skipped.
        for (VisualM object : list) {
            if (object instanceof VideoObject) {
                return (VideoObject) object;
            }
        }
        return null;
    }

    /** A copy of video with all its settings, as a new object of the renderer. */
    public static VideoObject copyOf(VideoObject video) {
        // Each call returns a new instance, so segments built from one source are distinct
        // objects.
        return new VideoObject(video);
    }
}
