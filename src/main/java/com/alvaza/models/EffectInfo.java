/*
 * Models one effect that is passed between components as a Parcel: writeToParcel writes the id,
 * the type ordinal and the range in a fixed order, and the Parcel constructor reads them back in
 * that order. equals and hashCode are not overridden, so two effects with equal values are still
 * different map keys.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One effect on a media over a time range in seconds, relative to the media's start. An effect
 * is either a filter effect (a filter id other than -1) or a typed effect (see EffectType).
 * Instances are map keys by identity.
 */
public class EffectInfo implements Parcelable {
    private final int filterId;
    /**
     * Set only by the Parcel constructor and by clone in this class, so an effect made with the
     * public constructor has a null type.
     */
    private EffectType effectType;
    private VisualFilterConfig filterConfig;
    private float startTime;
    private float endTime;

    /**
     * A filter effect.
     *
     * @param filterId the registered effect filter's id, -1 for none
     */
    public EffectInfo(int filterId) {
        this.filterId = filterId;
    }

    protected EffectInfo(Parcel in) {
        filterId = in.readInt();
        int type = in.readInt();
        // -1 restores a null type; any other value indexes EffectType.values(), so the enum order
        // must be the same for writer and reader.
        effectType = type == -1 ? null : EffectType.values()[type];
        startTime = in.readFloat();
        endTime = in.readFloat();
    }

    public int getFilterId() {
        return filterId;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    /**
     * Sets the range in seconds.
     */
    public EffectInfo setTimeRange(float start, float end) {
        // No check that start comes before end; the values are stored as given.
        startTime = start;
        endTime = end;
        return this;
    }

    /**
     * A copy with the same id, type, range and (shared) filter config.
     */
    @Override
    public EffectInfo clone() {
        // The copy has a new identity and so is a separate map key, while its filter config object
        // is shared with the original.
        EffectInfo copy = new EffectInfo(filterId);
        copy.effectType = effectType;
        copy.filterConfig = filterConfig;
        copy.startTime = startTime;
        copy.endTime = endTime;
        return copy;
    }

    /**
     * The filter config is not written: only typed and filter-id effects cross a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeInt(effectType == null ? -1 : effectType.ordinal());
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
}
