/*
 * Holds encoding settings and passes them through a Parcel. The builder constructor sets most
 * fields to constants and normalises three builder values before copying them. Parcel data has no
 * marker or version, so writeToParcel and the Parcel constructor must list the fields in the same
 * order, and any change to that order breaks reading of data written with the other layout.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

public class EncodeConfig implements Parcelable {
    public static final Creator<EncodeConfig> CREATOR = new Creator() {
        public EncodeConfig createFromParcel(Parcel in) {
            return new EncodeConfig(in);
        }

        public EncodeConfig[] newArray(int size) {
            return new EncodeConfig[size];
        }
    };
    public final boolean useHardware;
    public final boolean autoSelect;
    public final int channels;
    public final int profile;
    public final String codecName;
    public final int bitDepth;
    public final int timeScale;
    public final int maxCount;
    public final String tag;
    public final String label;
    public final String outputPath;
    public final int frameRate;
    /**
     * On the builder path, maxWidth keeps the 640 from this initialiser; only the Parcel path
     * overwrites it.
     */
    public int maxWidth = 640;
    public int bufferSize;
    public final double durationSeconds;

    /**
     * Normalisation writes back into the builder itself, so after this call the builder holds the
     * corrected values. For example, frameRate 0 becomes 15, -3 becomes 1, and 24 stays 24.
     */
    public EncodeConfig(EncodeConfigBuilder builder) {
        this.durationSeconds = 4.0D;
        this.autoSelect = true;
        this.profile = 0;
        this.channels = 2;
        this.useHardware = false;
        this.tag = null;
        this.label = null;
        this.timeScale = 0;
        this.maxCount = 0;
        this.outputPath = null;
        // a value of 0 takes the default, a negative value becomes 1
        if (builder.frameRate < 1) {
            if (builder.frameRate == 0) {
                builder.frameRate = 15;
            } else {
                builder.frameRate = 1;
            }
        }

        // bitDepth follows the same rule: 0 gives 8, and any negative value gives 1.
        if (builder.bitDepth < 1) {
            if (builder.bitDepth == 0) {
                builder.bitDepth = 8;
            } else {
                builder.bitDepth = 1;
            }
        }

        // bufferSize follows the same rule: 0 gives 16, and any negative value gives 1.
        if (builder.bufferSize < 1) {
            if (builder.bufferSize == 0) {
                builder.bufferSize = 16;
            } else {
                builder.bufferSize = 1;
            }
        }

        this.frameRate = builder.frameRate;
        this.bitDepth = builder.bitDepth;
        this.bufferSize = builder.bufferSize;
        this.codecName = null;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; booleans are stored as single
     * bytes.
     */
    public EncodeConfig(Parcel parcel) {
        this.useHardware = parcel.readByte() != 0;
        this.autoSelect = parcel.readByte() != 0;
        this.channels = parcel.readInt();
        this.profile = parcel.readInt();
        this.codecName = parcel.readString();
        this.frameRate = parcel.readInt();
        this.bitDepth = parcel.readInt();
        this.bufferSize = parcel.readInt();
        this.outputPath = parcel.readString();
        this.timeScale = parcel.readInt();
        this.tag = parcel.readString();
        this.label = parcel.readString();
        this.maxCount = parcel.readInt();
        this.maxWidth = parcel.readInt();
        this.durationSeconds = parcel.readDouble();
    }

    /**
     * Converts seconds to microseconds: the default 4.0 gives 4,000,000. Past about 2147 seconds,
     * the double-to-int cast stops at Integer.MAX_VALUE.
     */
    public int getDurationMicros() {
        return (int) (this.durationSeconds * 1000.0D * 1000.0D);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.useHardware ? 1 : 0));
        dest.writeByte((byte) (this.autoSelect ? 1 : 0));
        dest.writeInt(this.channels);
        dest.writeInt(this.profile);
        dest.writeString(this.codecName);
        dest.writeInt(this.frameRate);
        dest.writeInt(this.bitDepth);
        dest.writeInt(this.bufferSize);
        dest.writeString(this.outputPath);
        dest.writeInt(this.timeScale);
        dest.writeString(this.tag);
        dest.writeString(this.label);
        dest.writeInt(this.maxCount);
        dest.writeInt(this.maxWidth);
        dest.writeDouble(this.durationSeconds);
    }

    public static class EncodeConfigBuilder {
        public int frameRate = 0;
        public int bitDepth = 0;
        public int bufferSize = 0;

        public EncodeConfigBuilder() {
        }
    }
}
