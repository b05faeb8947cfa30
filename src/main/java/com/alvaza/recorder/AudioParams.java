/*
 * Immutable audio settings, built by InternalRecorderConfig each time its audio encoding
 * parameters change; the sample size is fixed at 16 bits and no constructor argument changes it.
 */
package com.alvaza.recorder;

/**
 * Audio capture and encoding parameters: channels, sample rate, bitrate and sample size.
 */
public class AudioParams {
    private final int numChannels;
    private final int inSamplerate;
    private final int bitrate;
    private final int bitPerSample = 16;

    public AudioParams(int numChannels, int inSamplerate, int bitrate) {
        this.numChannels = numChannels;
        this.inSamplerate = inSamplerate;
        this.bitrate = bitrate;
    }

    /**
     * The channel count as passed in, for example 1 for mono, which is the RecorderConfig default.
     */
    public int getNumChannels() {
        return numChannels;
    }

    /** Capture sample rate in Hz. */
    public int getInSamplerate() {
        return inSamplerate;
    }

    /** Encoded bitrate in bit/s. */
    public int getBitrate() {
        return bitrate;
    }

    /** 8 or 16; capture is 16-bit PCM. */
    public int getBitPerSample() {
        return bitPerSample;
    }
}
