/*
 * Holds an ordered list of media and an optional transition for one storyboard slot, and can copy,
 * measure and parcel itself. Media are appended either by path, which builds a MediaObject first,
 * or as existing objects, and getAllMedia hands out the same list these methods fill. A parcel
 * carries the media list and then the transition, and the Parcel constructor reads them back in
 * that order.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of the storyboard: the media shown in it, in order, and the transition to the next
 * scene. Made with VirtualVideo.createScene().
 */
public class Scene implements Parcelable {
    private final ArrayList<MediaObject> media = new ArrayList<>();
    private Transition transition;

    public Scene() {
    }

    protected Scene(Parcel in) {
        // Fills the already created final list, so the order here must match writeToParcel: media
        // first, then transition.
        in.readTypedList(media, MediaObject.CREATOR);
        transition = in.readTypedObject(Transition.CREATOR);
    }

    /**
     * Opens the file as a media and appends it.
     *
     * @return the new media
     * @throws InvalidArgumentException when the file is not a readable photo or video
     */
    public MediaObject addMedia(String path) throws InvalidArgumentException {
        // If the MediaObject constructor throws, nothing is appended and the scene is left as it
        // was.
        MediaObject mediaObject = new MediaObject(path);
        media.add(mediaObject);
        return mediaObject;
    }

    /**
     * Appends a media (the object itself, not a copy).
     */
    public Scene addMedia(MediaObject mediaObject) {
        media.add(mediaObject);
        return this;
    }

    /**
     * The scene's media, in order (the live list).
     */
    public List<MediaObject> getAllMedia() {
        return media;
    }

    /**
     * The transition to the next scene; null for none.
     */
    public Transition getTransition() {
        return transition;
    }

    /** Sets the transition to the next scene; null for none. */
    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    /**
     * The scene's length in seconds: the sum of its media durations.
     */
    public float getDuration() {
        // An empty scene gives 0, and a 2.5 s photo plus a 3 s video give 5.5; the transition's
        // own duration is not added.
        float duration = 0f;
        for (MediaObject mediaObject : media) {
            duration += mediaObject.getDuration();
        }
        return duration;
    }

    /**
     * A scene with a clone of each media and the same transition.
     */
    @Override
    public Scene clone() {
        Scene copy = new Scene();
        for (MediaObject mediaObject : media) {
            copy.media.add(mediaObject.clone());
        }
        // The transition is shared, not copied, so setDuration on it changes both scenes.
        copy.transition = transition;
        return copy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(media);
        dest.writeTypedObject(transition, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
