/*
 * Carries compression settings as a Parcelable. The builder constructor ignores its builder and
 * sets fixed values, such as quality 25 and no output path or crop. Parcel data starts with a
 * marker string and a version, then quality, then the other fields in the order the Parcel
 * constructor reads them.
 */
package app.config;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class CompressConfig implements Parcelable {
    public static final Creator<CompressConfig> CREATOR = new Creator() {
        public CompressConfig createFromParcel(Parcel in) {
            return new CompressConfig(in);
        }

        public CompressConfig[] newArray(int size) {
            return new CompressConfig[size];
        }
    };
    public final int quality;
    public final int width;
    public final int height;
    public final int bitrate;
    public final boolean keepAspect;
    public final String outputPath;
    public final boolean hasAudio;
    public final RectF cropRect;

    public final double ratio;

    public CompressConfig(CompressConfigBuilder builder) {
        this.ratio = 4.0D;
        this.hasAudio = false;
        this.width = 0;
        this.height = 0;
        this.bitrate = 0;
        this.keepAspect = true;
        this.outputPath = null;
        this.cropRect = null;
        this.quality = 25;
    }

    /**
     * Without the marker, the position is rewound so the first double is read as ratio. Quality
     * then falls back to 25, the same value the builder path uses.
     */
    public CompressConfig(Parcel parcel) {
        int start = parcel.dataPosition();
        if ("190426CompressConfigBuilder".equals(parcel.readString())) {
            // format version, not used when reading
            parcel.readInt();
            this.quality = parcel.readInt();
        } else {
            parcel.setDataPosition(start);
            this.quality = 25;
        }

        this.ratio = parcel.readDouble();
        this.hasAudio = parcel.readByte() != 0;
        this.keepAspect = parcel.readByte() != 0;
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.outputPath = parcel.readString();
        this.cropRect = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. Quality follows the version because
     * only marked data carries it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("190426CompressConfigBuilder");
        dest.writeInt(1);
        dest.writeInt(this.quality);
        dest.writeDouble(this.ratio);
        dest.writeByte((byte) (this.hasAudio ? 1 : 0));
        dest.writeByte((byte) (this.keepAspect ? 1 : 0));
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bitrate);
        dest.writeString(this.outputPath);
        dest.writeParcelable(this.cropRect, flags);
    }

    /**
     * Has no fields; it only selects the CompressConfig constructor.
     */
    public static class CompressConfigBuilder {

        public CompressConfigBuilder() {
        }
    }
}
