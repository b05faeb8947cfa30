/*
 * Holds the settings for a picture drawn over the export, each read and written through plain
 * accessors. The protected no-argument constructor leaves the path null for subclasses such as
 * WatermarkBuilder, which set it later with setPath before writing the file.
 */
package com.alvaza.models;

import android.graphics.RectF;

/**
 * A picture laid over the exported video: its file, where it shows (a rect in fractions of the
 * frame, 0..1), whether that rect is given in the preview layout's terms, and a show mode.
 */
public class Watermark {
    /** Shown over the whole video. */
    public static final int MODE_DEFAULT = 0;

    private String path;
    /**
     * This is null until setShowRect is called; the rect object is stored as given, so later edits
     * to it change the watermark.
     */
    private RectF showRect;
    private boolean useLayoutRect;
    private int showMode = MODE_DEFAULT;

    protected Watermark() {
    }

    public Watermark(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    public void setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
