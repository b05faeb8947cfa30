// Stands in for the native renderer's audio object.
package com.alvaza.internal.editor.modal;

import com.alvaza.models.MusicFilterType;

/**
 * An audio source (music or a video's sound): source range, timeline range, volume, fades,
 * speed and an audio effect.
 */
public class AudioObject extends M {
    private int audioType;
    private int filterType;
    private FilterParams filterParams;

    /** The audio file at path, durationMs long. */
    public AudioObject(String path, int durationMs) {
        setMediaFilePath(path);
        intrinsicDuration = durationMs;
    }

    /** What the sound is, e.g. 2 for a video's own sound. */
    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    /** Sets the audio effect (a MusicFilterType ordinal) with its settings (custom effect only). */
    public void setAudioFilterType(int filterType, FilterParams params) {
        this.filterType = filterType;
        this.filterParams = params;
    }

    /** Settings of the custom audio effect: strength (0..1), echo and reverb options. */
    public static class FilterParams {
        public float strength;
        public MusicFilterType.MusicReverbOption[] echo;
        public MusicFilterType.MusicReverbOption[] reverb;

        public FilterParams(float strength, MusicFilterType.MusicReverbOption[] echo, MusicFilterType.MusicReverbOption[] reverb) {
            this.strength = strength;
            this.echo = echo;
            this.reverb = reverb;
        }
    }
}
