/*
 * Carries one AE template between screens, filled first from the template list and later after
 * download. writeToParcel flattens it into a Parcel, and CREATOR rebuilds it through the Parcel
 * constructor. Both walk the same fields in the same order: seven strings, the picRepeat flag as
 * one byte, the float ratio, then five ints. A field added to one side must be added to the other
 * at the same place, or every later value is read from the wrong slot.
 */
package app.editor.template.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AE template: what the template list gives (name, cover, sample video, package URL, update
 * time, preview size, media needs) and, once the package is downloaded and unpacked, its zip and
 * templatePath (empty = not downloaded yet). Parcelable, so a list of them goes to
 * AEDetailActivity as "param_ae_list".
 */
public class AEResource implements Parcelable {
    public String name;
    public String coverUrl;
    public String videoUrl;
    public String downloadUrl;
    public String templatePath;
    public String zipFile;
    public String updateTime;
    public boolean picRepeat;
    public float aspectRatio;
    public int picNum;
    public int textNum;
    public int videoNum;
    public int coverWidth;
    public int coverHeight;

    /**
     * Leaves strings null and numbers 0 until the setters or fields fill them.
     */
    public AEResource() {
    }

    /** Aspect ratio (width / height) and size of the cover. */
    public void setPreviewSize(float aspectRatio, int width, int height) {
        this.aspectRatio = aspectRatio;
        this.coverWidth = width;
        this.coverHeight = height;
    }

    /** How many pictures, texts and videos the template takes. */
    public void setMediaCount(int pictures, int texts, int videos) {
        this.picNum = pictures;
        this.textNum = texts;
        this.videoNum = videos;
    }

    /**
     * Reads in exactly the order writeToParcel writes; strings written as null come back as null.
     */
    protected AEResource(Parcel in) {
        name = in.readString();
        coverUrl = in.readString();
        videoUrl = in.readString();
        downloadUrl = in.readString();
        templatePath = in.readString();
        zipFile = in.readString();
        updateTime = in.readString();
        // picRepeat travels as a byte, 1 for true, so any non-zero byte reads as true.
        picRepeat = in.readByte() != 0;
        aspectRatio = in.readFloat();
        picNum = in.readInt();
        textNum = in.readInt();
        videoNum = in.readInt();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(downloadUrl);
        dest.writeString(templatePath);
        dest.writeString(zipFile);
        dest.writeString(updateTime);
        dest.writeByte((byte) (picRepeat ? 1 : 0));
        dest.writeFloat(aspectRatio);
        dest.writeInt(picNum);
        dest.writeInt(textNum);
        dest.writeInt(videoNum);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild AEResource objects and arrays of them from a
     * Parcel, as when a list is read back from an Intent.
     */
    public static final Creator<AEResource> CREATOR = new Creator<AEResource>() {
        @Override
        public AEResource createFromParcel(Parcel in) {
            return new AEResource(in);
        }

        @Override
        public AEResource[] newArray(int size) {
            return new AEResource[size];
        }
    };
}
