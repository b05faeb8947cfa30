package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

/**
 * The type Music reverb settings.
 */
public class MusicReverbSettings {
    /**
     * Mix defaults to 0.5. reset() restores this value and clears both option arrays and the
     * filter type.
     */
    private float mix = 0.5f;
    private MusicFilterType filterType;
    private MusicFilterType.MusicReverbOption[] primaryOptions;
    private MusicFilterType.MusicReverbOption[] secondaryOptions;

    /**
     * Gets secondary options.
     *
     * @return the secondary options
     */
    public MusicFilterType.MusicReverbOption[] getSecondaryOptions() {
        // This returns the stored array itself, not a copy.
        return secondaryOptions;
    }

    /**
     * Reset.
     */
    public void reset() {
        primaryOptions = null;
        secondaryOptions = null;
        filterType = null;
        mix = 0.5f;
    }

    /**
     * Sets mix and reverb options.
     *
     * @param mix              the mix
     * @param primaryOptions   the primary options
     * @param secondaryOptions the secondary options
     */
    public void set(float mix, MusicFilterType.MusicReverbOption[] primaryOptions,
                    MusicFilterType.MusicReverbOption[] secondaryOptions) {
        this.mix = mix;
        // Both arrays are stored as given, so changes the caller makes to them later show up here.
        this.primaryOptions = primaryOptions;
        this.secondaryOptions = secondaryOptions;
    }

    /**
     * Set filter type.
     *
     * @param filterType the filter type
     */
    public void setFilterType(MusicFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Gets primary options.
     *
     * @return the primary options
     */
    public MusicFilterType.MusicReverbOption[] getPrimaryOptions() {
        return primaryOptions;
    }

    /**
     * Gets mix.
     *
     * @return the mix
     */
    public float getMix() {
        return mix;
    }

    /**
     * Gets filter type.
     *
     * @return the filter type
     */
    public MusicFilterType getFilterType() {
        return filterType;
    }
}
