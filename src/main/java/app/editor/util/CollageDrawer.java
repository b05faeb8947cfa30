/*
 * Holds the collage media in two static lists shared by the whole process: drawObject.media, which
 * the preview draws, and mediaList. ClipHelper adds to both and removeClip takes from both, so the
 * two lists stay in step as long as callers go through those methods.
 */
package app.editor.util;

import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.MediaClip;

/** The collage media placed so far, drawn over the preview while the collage panel edits. */
public class CollageDrawer {
    /** The media the preview draws over the video. */
    public static class DrawObject {
        public final ArrayList<MediaObject> media = new ArrayList<>();

        public void addMediaObject(MediaObject object) {
            media.add(object);
        }
    }

    public static DrawObject drawObject = new DrawObject();
    public static List<MediaObject> mediaList = new ArrayList<>();

    /** Takes the clip's media off the preview. */
    public static void removeClip(MediaClip clip) {
        // List.remove drops only the first entry equal to clip.media, and does nothing when it is
        // absent.
        drawObject.media.remove(clip.media);
        mediaList.remove(clip.media);
    }
}
