/*
 * Holds filter parameters and two lists of ConfigItem entries, sent through a Parcel by field
 * order. The fields are public and mutable, with defaults from their initialisers that only the
 * no-argument constructor keeps.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilterConfig implements Parcelable{
    public static final Creator<FilterConfig> CREATOR = new Creator() {
        public FilterConfig createFromParcel(Parcel in) {
            return new FilterConfig(in);
        }

        public FilterConfig[] newArray(int size) {
            return new FilterConfig[size];
        }
    };

    public String name;
    public boolean hasShadow = false;
    public float opacity = 0.48F;
    public float blurRadius = 4.0F;
    public float strength = 0.68F;
    public float sharpness = 1.53F;
    public ArrayList<ConfigItem> layers = new ArrayList<>();
    public ArrayList<ConfigItem> masks = new ArrayList<>();

    public FilterConfig(){

    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Each list is replaced with a
     * fresh ArrayList before readList fills it, so the initialiser lists are discarded.
     */
    public FilterConfig(Parcel in) {
        this.name = in.readString();
        this.hasShadow = in.readByte() != 0;
        this.opacity = in.readFloat();
        this.blurRadius = in.readFloat();
        this.strength = in.readFloat();
        this.sharpness = in.readFloat();
        this.layers = new ArrayList();
        in.readList(this.layers, ConfigItem.class.getClassLoader());
        this.masks = new ArrayList();
        in.readList(this.masks, ConfigItem.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte((byte) (this.hasShadow ? 1 : 0));
        dest.writeFloat(this.opacity);
        dest.writeFloat(this.blurRadius);
        dest.writeFloat(this.strength);
        dest.writeFloat(this.sharpness);
        // writeList writes each ConfigItem as a Serializable value, which ConfigItem's interface
        // allows.
        dest.writeList(this.layers);
        dest.writeList(this.masks);
    }
}
