/*
 * Extends the public settings so that every setter that affects encoding also updates the matching
 * CoderConfig field or rebuilds the AudioParams. apply copies a caller's RecorderConfig through
 * those overriding setters, so the public values and the coder and audio objects stay in step. The
 * exposure value and the fixed camera switches are held only here.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;

/**
 * The recorder's working configuration: the public settings, kept in step with the coder and audio
 * parameter objects the camera view and encoder read, plus the camera tuning the SDK fixes itself.
 */
public class InternalRecorderConfig extends RecorderConfig {
    private CoderConfig coderConfig = new CoderConfig();
    private AudioParams audioParams;
    /** 0..100, 50 being the camera's neutral exposure. */
    private int exposureCompensation = 50;

    public InternalRecorderConfig() {
        // Runs the inherited defaults back through the overriding setters. By this point the field
        // initializer has created the coder config, and this call pushes 640x480, 24 fps and
        // 800000 bit/s into it. It also builds the first AudioParams, which would otherwise stay
        // null.
        apply(this);
    }

    /** Copies every public setting in, including size, frame rate, bitrates and audio. */
    public void apply(RecorderConfig config) {
        setSize(config.getWidth(), config.getHeight());
        setFrameRate(config.getFrameRate());
        setBitrate(config.getBitrate());
        setKeyFrameTime(config.getKeyFrameTime());
        setAudioEncodingParameters(config.getAudioChannels(), config.getAudioSampleRate(), config.getAudioBitrate());
        setEnableHW(config.isEnableHW());
        setEnableFront(config.isEnableFront());
        setEnableBeautify(config.isEnableBeautify());
        setEnableFrontMirror(config.isEnableFrontMirror());
        setEnableAutoFocus(config.isEnableAutoFocus());
        setEnableAutoFocusRecording(config.isEnableAutoFocusRecording());
    }

    /** Never null. */
    public CoderConfig getCoderConfig() {
        return coderConfig;
    }

    public void setCoderConfig(CoderConfig coderConfig) {
        this.coderConfig = coderConfig;
    }

    /** Never null. */
    public AudioParams getAudioParams() {
        return audioParams;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Only the encoded output size follows this setter; the capture and frame sizes in the
        // coder config are left to the camera code.
        coderConfig.setOutputSize(width, height);
    }

    @Override
    public void setFrameRate(int frameRate) {
        super.setFrameRate(frameRate);
        coderConfig.setFrameRate(frameRate);
    }

    @Override
    public void setBitrate(int bitrate) {
        super.setBitrate(bitrate);
        coderConfig.setBitRate(bitrate);
    }

    @Override
    public void setKeyFrameTime(int keyFrameTime) {
        super.setKeyFrameTime(keyFrameTime);
        // The key frame time goes into the coder config's key frame interval unchanged, so the two
        // always hold the same number.
        coderConfig.setKeyFrameInterval(keyFrameTime);
    }

    @Override
    public void setAudioEncodingParameters(int channels, int sampleRate, int bitrate) {
        super.setAudioEncodingParameters(channels, sampleRate, bitrate);
        // A new object is built on each call, so anyone holding the previous AudioParams keeps the
        // old values.
        audioParams = new AudioParams(channels, sampleRate, bitrate);
    }

    public int getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    /** Low-cost beautify with a small preview; off. */
    public boolean isEnableLowBeautify() {
        return false;
    }

    /** Small (640-wide) preview; off. */
    public boolean isEnableLowPreview() {
        return false;
    }

    /** Tells the camera the preview is for video recording. */
    public boolean isEnableRecordingHint() {
        return true;
    }

    /** Video stabilisation where the camera has it; off. */
    public boolean isToggleVideoStabilization() {
        return false;
    }
}
