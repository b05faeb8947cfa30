/*
 * Mutable video settings shared by the recorder configuration and the camera and encoder code.
 * Capture size and frame size are separate fields, but setCaptureSize also overwrites the frame
 * size, so a preview or frame size must be set after the capture size to last. Output size is
 * independent of both. Defaults are 800000 bit/s, 24 fps, a key frame interval of 1 and 640x480
 * for every size.
 */
package com.alvaza.recorder;

/**
 * Video coder settings: bitrate, frame rate, key frame interval, the camera capture size, the
 * encoded output size, and the frame size in use (the capture size until a preview size is set),
 * with its mirror flag and padding.
 */
public class CoderConfig {
    private int bitRate = 800000;
    private int frameRate = 24;
    private int keyFrameInterval = 1;
    private int captureWidth = 640, captureHeight = 480;
    private int outputWidth = 640, outputHeight = 480;
    private int width = 640, height = 480;
    private boolean mirrored;
    private int paddingX, paddingY;

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    /** Sets the camera capture size, which also becomes the frame size until a preview size is set. */
    public void setCaptureSize(int width, int height) {
        captureWidth = width;
        captureHeight = height;
        setPreviewSize(width, height);
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** The preview size the camera delivers. */
    public void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the frame size, width and height exchanged when swap is set. */
    public void setSize(int width, int height, boolean swap) {
        // With swap set, setSize(1280, 720, true) leaves width 720 and height 1280, turning a
        // landscape size into a portrait one.
        setPreviewSize(swap ? height : width, swap ? width : height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Independent of orientation: 640x480 and 480x640 both give a long edge of 640 and a short
     * edge of 480.
     */
    public int getLongEdge() {
        return Math.max(width, height);
    }

    public int getShortEdge() {
        return Math.min(width, height);
    }

    /** True for the front camera, whose frames are mirrored. */
    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Stored as given, with no range check; both paddings start at 0.
     */
    public void setPadding(int x, int y) {
        paddingX = x;
        paddingY = y;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }
}
