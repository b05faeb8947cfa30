/*
 * Gathers export settings through setters and turns them into the renderer's VideoConfiguration
 * and AudioConfiguration when asked. setAspectRatio derives the width and height from one size and
 * a ratio. getVideoConfiguration passes the size and bit rate on only when they were set, so unset
 * values leave the renderer's own choices in place.
 */
package com.alvaza.models;

import com.alvaza.internal.editor.modal.AudioConfiguration;
import com.alvaza.internal.editor.modal.VideoConfiguration;

/**
 * Export settings: the output size (from a longest side and an aspect ratio), bit rate, frame
 * rate, background colour and whether the hardware encoder may be used.
 */
public class VideoConfig {
    private int videoWidth;
    private int videoHeight;
    private float aspectRatio;
    /**
     * -1 marks the bit rate as unset, and getVideoConfiguration skips it in that case.
     */
    private int videoEncodingBitRate = -1;
    /**
     * This value is always passed on, so 30 fps is used unless setVideoFrameRate changes it.
     */
    private int videoFrameRate = 30;
    private int backgroundColor;
    private boolean enableHWEncoder = true;

    public VideoConfig() {
    }

    /**
     * Sets the output size: the longer side is maxSide and the other follows the ratio (width
     * over height), both rounded down to even numbers as encoders need. For example 1280 and
     * 16/9 give 1280x720, 1280 and 0.5625 give 720x1280.
     */
    public VideoConfig setAspectRatio(int maxSide, float ratio) {
        aspectRatio = ratio;
        // A ratio of exactly 1 takes this branch, so a square frame gets both sides equal to
        // maxSide.
        if (ratio >= 1f) {
            videoWidth = maxSide;
            videoHeight = Math.round(maxSide / ratio);
        } else {
            videoHeight = maxSide;
            videoWidth = Math.round(maxSide * ratio);
        }
        // Clearing the lowest bit rounds an odd side down: 1001 with ratio 1 gives 1000x1000,
        // never 1002.
        videoWidth &= ~1;
        videoHeight &= ~1;
        return this;
    }

    /**
     * Width over height; 0 when no ratio was set.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Output width in pixels; 0 when unset. */
    public int getVideoWidth() {
        return videoWidth;
    }

    /** Output height in pixels; 0 when unset. */
    public int getVideoHeight() {
        return videoHeight;
    }

    /** Bits per second. */
    public void setVideoEncodingBitRate(int bitRate) {
        videoEncodingBitRate = bitRate;
    }

    /** Bits per second; -1 for the encoder's default. */
    public int getVideoEncodingBitRate() {
        return videoEncodingBitRate;
    }

    public void setVideoFrameRate(int frameRate) {
        videoFrameRate = frameRate;
    }

    /** The colour (ARGB) shown where the media do not fill the frame. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public boolean isEnableHWEncoder() {
        return enableHWEncoder;
    }

    /**
     * These settings as the renderer's video configuration; an unset size or bit rate is left at
     * the renderer's default.
     */
    public VideoConfiguration getVideoConfiguration() {
        VideoConfiguration configuration = new VideoConfiguration();
        // Both sides must be positive, so a config without setAspectRatio keeps the renderer's
        // default size.
        if (videoWidth > 0 && videoHeight > 0) {
            configuration.setVideoSize(videoWidth, videoHeight);
        }
        if (videoEncodingBitRate != -1) {
            configuration.setVideoEncodingBitRate(videoEncodingBitRate);
        }
        configuration.setVideoFrameRate(videoFrameRate);
        configuration.enableHWEncoder(enableHWEncoder);
        return configuration;
    }

    /**
     * The renderer's audio settings for an export; the defaults keep the source sound.
     */
    public AudioConfiguration getAudioConfiguration() {
        // Builds a fresh object on each call, so changes to one returned configuration do not
        // reach the next.
        return new AudioConfiguration();
    }
}
