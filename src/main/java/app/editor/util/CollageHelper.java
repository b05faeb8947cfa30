/*
 * Adds each collage clip to the export video as mixed media, trimming its timeline range to the
 * video's end.
 */
package app.editor.util;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

import app.editor.model.MediaClip;

/** Puts collage clips into a video for export. */
public class CollageHelper {
    /**
     * Adds each clip's media as picture-in-picture; a clip is cut at durationMs and one that starts
     * at or after it is left out.
     */
    public static void addCollages(VirtualVideo video, ArrayList<MediaClip> clips, int durationMs) {
        float end = TimeUtil.toSeconds(durationMs);
        for (MediaClip clip : clips) {
            // Works on a clone, so trimming for export leaves the clip's own media range untouched
            // for further editing.
            MediaObject media = clip.media.clone();
            // Example with an end of 10: media on 8–12 is trimmed to 8–10, media on 3–6 keeps its
            // range, and media starting at 10 is skipped because it would have no time left.
            if (media.getTimelineFrom() >= end) {
                continue;
            }
            media.setTimelineRange(media.getTimelineFrom(), Math.min(media.getTimelineTo(), end));
            video.addMixMedia(media);
        }
    }
}
