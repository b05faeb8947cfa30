// Stands in for the native renderer's encoder settings: a plain bean the stand-in encoder reads.
package com.alvaza.internal.editor.modal;

/**
 * Video encoder settings handed to EnhanceVideoEditor.save: size, bit rate, frame rate and
 * hardware coding.
 */
public class VideoConfiguration {
    public int width;
    public int height;
    /** Bits per second; 0 keeps the encoder's default. */
    public int bitRate;
    public int frameRate = 30;
    public boolean hwEncoder = true;
    public boolean hwDecoder = true;

    public void enableHWDecoder(boolean enable) {
        this.hwDecoder = enable;
    }

    public void enableHWEncoder(boolean enable) {
        this.hwEncoder = enable;
    }

    public void setVideoEncodingBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
