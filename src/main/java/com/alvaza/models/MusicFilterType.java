/*
 * Defines the two sound filter choices for a music track, and the Parcelable pair of floats that
 * describes one tap of the custom filter. A MusicReverbOption is written to a parcel as delay then
 * decay, and it is read back in that same order by its Parcel constructor, so both sides must
 * change together. Its fields are final, so an option never changes after it is built.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sound filter on a music track. The ordinal is what parcels store and what the audio
 * renderer receives as the filter type, so the order must not change.
 */
public enum MusicFilterType {
    /** The sound as it is. */
    MUSIC_FILTER_NORMAL,
    /** Echo and reverb from the given options. */
    MUSIC_FILTER_CUSTOM;

    /**
     * One echo or reverb tap of the custom filter: its delay in milliseconds and its decay
     * (0..1, the loudness of the repeat).
     */
    public static class MusicReverbOption implements Parcelable {
        private final float delay;
        private final float decay;

        public MusicReverbOption(float delay, float decay) {
            this.delay = delay;
            this.decay = decay;
        }

        /**
         * Reads the floats in the order writeToParcel writes them; swapping the two reads would
         * silently exchange delay and decay.
         */
        protected MusicReverbOption(Parcel in) {
            delay = in.readFloat();
            decay = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(delay);
            dest.writeFloat(decay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MusicReverbOption> CREATOR = new Creator<MusicReverbOption>() {
            @Override
            public MusicReverbOption createFromParcel(Parcel in) {
                return new MusicReverbOption(in);
            }

            @Override
            public MusicReverbOption[] newArray(int size) {
                return new MusicReverbOption[size];
            }
        };
    }
}
