/*
 * Passes a music credit between components as a Parcelable made of five strings.
 */
package app.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Credit line of the cloud music: the artist, the site and its link, the text shown and an image.
 */
public class MusicCredit implements Parcelable {
    /**
     * CREATOR is declared before the fields but is used only when unparceling, so its position
     * changes nothing.
     */
    public static final Creator<MusicCredit> CREATOR = new Creator<MusicCredit>() {
        public MusicCredit createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the five strings are read in the order
            // writeToParcel writes them: artist, site, url, description, imageUrl. Reordering
            // either side would swap fields.
            return new MusicCredit(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        public MusicCredit[] newArray(int size) {
            return new MusicCredit[size];
        }
    };
    public String artist;
    public String site;
    public String url;
    public String description;
    public String imageUrl;

    public MusicCredit(String artist, String site, String url, String description, String imageUrl) {
        this.artist = artist;
        this.site = site;
        this.url = url;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeString(site);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(imageUrl);
    }
}
