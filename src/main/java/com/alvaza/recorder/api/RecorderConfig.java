/*
 * A plain settings holder. Defaults are 640x480 at 24 fps, 800000 bit/s video, a key frame time of
 * 1, mono 44100 Hz audio at 64000 bit/s, and hardware encoding on; every other camera switch
 * starts off. Setters store values as given with no range checks. InternalRecorderConfig overrides
 * the encoding setters, so calls on that subclass also update its coder and audio objects.
 */
package com.alvaza.recorder.api;

/**
 * The recorder settings a caller passes to RecorderCoreManager.setConfig: output video size, frame
 * rate, bitrate and key frame time, audio encoding, and the camera options.
 */
public class RecorderConfig {
    private int width = 640;
    private int height = 480;
    private int frameRate = 24;
    private int bitrate = 800000;
    /** Seconds between key frames; 0 makes every frame a key frame. */
    private int keyFrameTime = 1;
    /**
     * The channel count; 1 means mono.
     */
    private int audioChannels = 1;
    private int audioSampleRate = 44100;
    private int audioBitrate = 64000;
    private boolean enableHW = true;
    private boolean enableFront;
    private boolean enableBeautify;
    private boolean enableFrontMirror;
    private boolean enableAutoFocus;
    private boolean enableAutoFocusRecording;

    /**
     * Width and height change together; neither has a setter of its own.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** Video bitrate in bit/s. */
    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * On an InternalRecorderConfig, this value is passed unchanged into CoderConfig as its key
     * frame interval.
     */
    public int getKeyFrameTime() {
        return keyFrameTime;
    }

    public void setKeyFrameTime(int keyFrameTime) {
        this.keyFrameTime = keyFrameTime;
    }

    /**
     * The three audio values are set as one group because InternalRecorderConfig rebuilds its
     * AudioParams from all of them on each call.
     */
    public void setAudioEncodingParameters(int channels, int sampleRate, int bitrate) {
        audioChannels = channels;
        audioSampleRate = sampleRate;
        audioBitrate = bitrate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    /** Hardware (MediaCodec) encoding. */
    public boolean isEnableHW() {
        return enableHW;
    }

    public void setEnableHW(boolean enableHW) {
        this.enableHW = enableHW;
    }

    /** Start on the front camera. */
    public boolean isEnableFront() {
        return enableFront;
    }

    public void setEnableFront(boolean enableFront) {
        this.enableFront = enableFront;
    }

    public boolean isEnableBeautify() {
        return enableBeautify;
    }

    public void setEnableBeautify(boolean enableBeautify) {
        this.enableBeautify = enableBeautify;
    }

    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    public void setEnableFrontMirror(boolean enableFrontMirror) {
        this.enableFrontMirror = enableFrontMirror;
    }

    /** Refocus when the device settles after moving. */
    public boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }

    public void setEnableAutoFocus(boolean enableAutoFocus) {
        this.enableAutoFocus = enableAutoFocus;
    }

    /** The same while face detection runs during a recording. */
    public boolean isEnableAutoFocusRecording() {
        return enableAutoFocusRecording;
    }

    public void setEnableAutoFocusRecording(boolean enableAutoFocusRecording) {
        this.enableAutoFocusRecording = enableAutoFocusRecording;
    }
}
