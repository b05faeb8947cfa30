// Stands in for the native renderer's picture object.
package com.alvaza.internal.editor.modal;

/**
 * A still picture (and the base of a video clip) placed on the output.
 */
public class ImageObject extends VisualM {

    /** A picture of width x height pixels at path, shown for durationMs. */
    public ImageObject(String path, int durationMs, int width, int height) {
        setMediaFilePath(path);
        setIntrinsicSize(width, height);
        intrinsicDuration = durationMs;
    }

    /** A copy of other with all its settings (time effects cut clips into such copies). */
    public ImageObject(ImageObject other) {
        super(other);
    }
}
