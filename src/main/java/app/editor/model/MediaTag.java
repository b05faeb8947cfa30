/*
 * Carries an item's ranges, type and lock state along with the media across Activities as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: six floats, type,
 * the ExtPicInfo, lockState, then path. path is read after the main constructor returns, because
 * that constructor does not take it.
 */
package app.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's tag on a MediaObject (MediaObject.setTag): its trim range, its range on the timeline
 * and the original range (seconds), its type (1 = a text image, then with the ExtPicInfo to edit
 * it again) and its lock state (0 = locked).
 */
public class MediaTag implements Parcelable {
    public float trimStart;
    public float trimEnd;
    public float start;
    public float end;
    public float originalStart;
    public float originalEnd;
    public int type;
    public ExtPicInfo extPicInfo;
    public int lockState;
    /** The media file the tag was made for, when known. */
    public String path;

    public MediaTag(float trimStart, float trimEnd, float start, float end, float originalStart, float originalEnd,
                    int type, ExtPicInfo extPicInfo, int lockState) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.start = start;
        this.end = end;
        this.originalStart = originalStart;
        this.originalEnd = originalEnd;
        this.type = type;
        this.extPicInfo = extPicInfo;
        this.lockState = lockState;
    }

    /** A copy of tag. */
    public MediaTag(MediaTag tag) {
        this(tag.trimStart, tag.trimEnd, tag.start, tag.end, tag.originalStart, tag.originalEnd, tag.type,
                tag.extPicInfo, tag.lockState);
        // The copy shares the same ExtPicInfo object, so editing it through one tag changes the
        // other. path is set here because the main constructor has no parameter for it.
        path = tag.path;
    }

    /** The tag of a plain photo or video picked from path: no ranges yet, unlocked. */
    public static MediaTag fromPath(String mediaPath) {
        // All six ranges are zero, type 0 marks a plain file, and no ExtPicInfo is attached.
        MediaTag tag = new MediaTag(0, 0, 0, 0, 0, 0, 0, null, 2);
        tag.path = mediaPath;
        return tag;
    }

    protected MediaTag(Parcel in) {
        this(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                in.readInt(), in.readParcelable(ExtPicInfo.class.getClassLoader()), in.readInt());
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeFloat(start);
        dest.writeFloat(end);
        dest.writeFloat(originalStart);
        dest.writeFloat(originalEnd);
        dest.writeInt(type);
        // writeParcelable records the class name before the fields, which lets readParcelable find
        // the right CREATOR.
        dest.writeParcelable(extPicInfo, flags);
        dest.writeInt(lockState);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaTag> CREATOR = new Creator<MediaTag>() {
        @Override
        public MediaTag createFromParcel(Parcel in) {
            return new MediaTag(in);
        }

        @Override
        public MediaTag[] newArray(int size) {
            return new MediaTag[size];
        }
    };
}
