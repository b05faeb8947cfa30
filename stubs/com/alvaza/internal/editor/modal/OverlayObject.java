// Stands in for the native renderer's overlay object.
package com.alvaza.internal.editor.modal;

/**
 * A picture drawn over the video, such as a watermark.
 */
public class OverlayObject extends VisualM {

    public OverlayObject(String path, int width, int height) {
        setMediaFilePath(path);
        setIntrinsicSize(width, height);
    }
}
