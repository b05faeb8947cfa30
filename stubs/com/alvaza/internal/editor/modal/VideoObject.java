// Stands in for the native renderer's video clip object.
package com.alvaza.internal.editor.modal;

/**
 * A video clip: a picture object whose frames come from a video file.
 */
public class VideoObject extends ImageObject {
    /** Whether the file has a sound track. */
    public final boolean hasAudio;

    public VideoObject(String path, int durationMs, int width, int height, boolean hasAudio) {
        super(path, durationMs, width, height);
        this.hasAudio = hasAudio;
    }

    /** A copy of other with all its settings. */
    public VideoObject(VideoObject other) {
        super(other);
        this.hasAudio = other.hasAudio;
    }

    /** Decodes in software instead of the hardware decoder. */
    public void enableForceSW(boolean force) {
        if (force) {
            appendFlag(EP_FLAG_FORCE_SW);
        } else {
            removeFlag(EP_FLAG_FORCE_SW);
        }
    }
}
