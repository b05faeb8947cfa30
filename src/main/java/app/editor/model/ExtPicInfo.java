/*
 * Carries the settings of a text image across Activities as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: two ints, two strings, then
 * four ints. It hands them straight to the main constructor, whose parameter order matches. Adding
 * or moving a field means changing all three places together.
 */
package app.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a text image was made of, so ExtPhotoActivity can reopen it for editing: text, colours,
 * font, alignment (textSide 0 middle, 1 left, 2 right) and the positions picked in the font grid
 * and the two colour pickers.
 */
public class ExtPicInfo implements Parcelable {
    public int bgColor;
    public int textColor;
    public String text;
    public String ttfPath;
    public int textSide;
    public int ttfPosition;
    public int bgColorPosition;
    public int textColorPosition;

    public ExtPicInfo(int bgColor, int textColor, String text, String ttfPath, int textSide, int ttfPosition,
                      int bgColorPosition, int textColorPosition) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.text = text;
        this.ttfPath = ttfPath;
        this.textSide = textSide;
        this.ttfPosition = ttfPosition;
        this.bgColorPosition = bgColorPosition;
        this.textColorPosition = textColorPosition;
    }

    protected ExtPicInfo(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in parameter order: bgColor,
        // textColor, text, ttfPath, then the four remaining ints.
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bgColor);
        dest.writeInt(textColor);
        dest.writeString(text);
        dest.writeString(ttfPath);
        dest.writeInt(textSide);
        dest.writeInt(ttfPosition);
        dest.writeInt(bgColorPosition);
        dest.writeInt(textColorPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to unparcel this class, so it must stay
     * public, static and final.
     */
    public static final Creator<ExtPicInfo> CREATOR = new Creator<ExtPicInfo>() {
        @Override
        public ExtPicInfo createFromParcel(Parcel in) {
            return new ExtPicInfo(in);
        }

        @Override
        public ExtPicInfo[] newArray(int size) {
            return new ExtPicInfo[size];
        }
    };
}
