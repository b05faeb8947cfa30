/*
 * Carries a fixed title and a mutable duration for the change between two scenes, and parcels them
 * as a string followed by a float. The duration is 0 until setDuration is called.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The transition from one scene to the next, with the title the storyboard shows for it and its
 * duration in seconds.
 */
public class Transition implements Parcelable {
    private final String title;
    private float duration;

    public Transition(String title) {
        this.title = title;
    }

    protected Transition(Parcel in) {
        // The order must match writeToParcel, title first and then duration; a null title survives
        // the round trip, since writeString and readString carry null.
        title = in.readString();
        duration = in.readFloat();
    }

    public String getTitle() {
        return title;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeFloat(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };
}
