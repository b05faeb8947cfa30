/*
 * Holds a fixed set of capture options and carries them between Android components as a
 * Parcelable. A CameraConfigBuilder's public fields feed one constructor, which mixes builder
 * values with hard-coded defaults and clamps the bitrate and length ranges. writeToParcel writes a
 * marker string and a format version first, then the versioned fields, then the rest in a fixed
 * order. The Parcel constructor checks for that marker, reads the versioned fields by version, and
 * rewinds to read older unmarked data. Both methods must keep the same field order, because Parcel
 * data carries no field names.
 */
package app.config;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.editor.model.MusicCredit;

public class CameraConfig implements Parcelable {
    /**
     * Android rebuilds instances through this CREATOR: createFromParcel hands the parcel to the
     * Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<CameraConfig> CREATOR = new Creator() {
        public CameraConfig createFromParcel(Parcel in) {
            return new CameraConfig(in);
        }

        public CameraConfig[] newArray(int size) {
            return new CameraConfig[size];
        }
    };
    public final boolean autoFocus;
    public final byte[] header;
    public final RectF cropRect;
    public final String label;
    public final double scale;
    public final float contrast;
    public final float brightness;
    public final float saturation;
    public final String extraData;
    public final MusicCredit watermark;
    public final String presetName;
    public final boolean hasVideo;
    public final boolean hasAudio;
    public final boolean mirror;
    public final boolean flip;
    public final boolean isAutoFocusOn;
    public final boolean supportsHdr;
    public final boolean debugMode;
    public final boolean isCompact;
    public final boolean loopPlay;
    public final int mode;
    public final int quality;
    public final int minBitrate;
    public final int maxBitrate;
    public final int level;
    /**
     * This field is not final and starts from this initialiser, but both constructors assign it
     * again: the builder path sets 640 and the Parcel path uses the stored value.
     */
    public int width = 640;
    public final boolean enableFilter;
    public final boolean stabilize;
    public final int maxLength;
    public final boolean enableLogo;
    public final boolean enableSound;
    /**
     * Like width, each constructor reassigns this field: the builder path sets 24 and the Parcel
     * path uses the stored value.
     */
    public int fps = 24;
    public final boolean fastStart;
    public final int minLength;
    public final boolean rotate;
    public final boolean lowLatency;

    /**
     * Fills every field from the builder or from a constant and never writes to the builder, so a
     * builder can be reused. The header array is kept by reference, not copied, so later writes to
     * the builder's array show through.
     */
    public CameraConfig(CameraConfigBuilder builder) {
        this.supportsHdr = true;
        this.debugMode = false;
        this.scale = 4.0D;
        String label = "";
        this.mode = 1;
        this.fps = 24;
        this.width = 640;
        this.quality = builder.width;
        this.fastStart = builder.fastStart;
        this.lowLatency = builder.lowLatency;
        this.enableLogo = false;
        this.enableSound = builder.enableSound;
        this.enableFilter = false;
        this.rotate = builder.flip;
        this.stabilize = builder.mirror;
        this.header = builder.header;
        this.mirror = builder.enableFilter;
        this.flip = false;
        this.loopPlay = false;
        this.autoFocus = builder.loopPlay;
        this.hasVideo = builder.hasVideo;
        // A negative maximum becomes 0. Examples: max 2000 and min 8000 give min 0. Max 8000
        // and min 2000 keep min 2000. Min 0 stays 0.
        int value = Math.max(0, builder.maxBitrate);
        int minBitrate = builder.minBitrate;
        // a minimum up to the maximum is kept, one above the maximum is dropped
        if (minBitrate <= builder.maxBitrate) {
            minBitrate = Math.max(0, minBitrate);
        } else {
            minBitrate = 0;
        }

        this.maxBitrate = value;
        this.minBitrate = minBitrate;
        // Audio is turned off when autoFocus and hasVideo, both assigned above from the builder,
        // are set together with builder.hasAudio. With hasAudio false in the builder, the result
        // is false either way.
        if (autoFocus && this.hasVideo && builder.hasAudio) {
            toString();
            this.hasAudio = false;
        } else {
            this.hasAudio = builder.hasAudio;
        }

        this.cropRect = null;
        // The length range uses the same rule as bitrate. minLength 10 with maxLength 30 keeps
        // both, minLength 45 with maxLength 30 gives minLength 0, and maxLength -5 with minLength
        // -10 gives 0 for both.
        value = Math.max(0, builder.maxLength);
        minBitrate = builder.minLength;
        if (minBitrate <= builder.maxLength) {
            minBitrate = Math.max(0, minBitrate);
        } else {
            minBitrate = 0;
        }

        this.maxLength = value;
        this.minLength = minBitrate;
        this.contrast = 0.0F;
        this.saturation = 0.0F;
        this.brightness = 0.0F;
        this.isAutoFocusOn = false;
        this.level = 0;
        this.isCompact = true;
        this.label = label;
        this.presetName = "";
        this.extraData = null;
        this.watermark = null;
    }

    /**
     * Reads a parcel written by writeToParcel, or older unmarked data. The start position is saved
     * first because reading the marker string consumes data that must be read again as the scale
     * field when the marker does not match.
     */
    public CameraConfig(Parcel parcel) {
        int start = parcel.dataPosition();
        boolean hasSignature = "181127cameraconfig".equals(parcel.readString());
        if (hasSignature) {
            // Version 3 data holds supportsHdr and debugMode, and version 2 and above holds
            // presetName. Lower versions get the same defaults as unmarked data. The watermark is
            // read for every marked version.
            int version = parcel.readInt();
            if (version >= 3) {
                this.supportsHdr = parcel.readByte() != 0;
                this.debugMode = parcel.readByte() != 0;
            } else {
                this.supportsHdr = true;
                this.debugMode = false;
            }

            if (version >= 2) {
                this.presetName = parcel.readString();
            } else {
                this.presetName = null;
            }

            this.watermark = (MusicCredit) parcel.readParcelable(MusicCredit.class.getClassLoader());
        } else {
            // older data without the header: rewind and read the fields directly
            this.supportsHdr = true;
            this.debugMode = false;
            this.presetName = null;
            this.watermark = null;
            parcel.setDataPosition(start);
        }

        // From here the fields are read in exactly the order writeToParcel writes them after its
        // versioned block. Booleans come back as bytes, and any non-zero byte means true.
        this.scale = parcel.readDouble();
        this.mode = parcel.readInt();
        this.width = parcel.readInt();
        this.fps = parcel.readInt();
        this.minLength = parcel.readInt();
        this.maxLength = parcel.readInt();
        this.quality = parcel.readInt();
        this.fastStart = parcel.readByte() != 0;
        this.lowLatency = parcel.readByte() != 0;
        this.enableLogo = parcel.readByte() != 0;
        this.enableSound = parcel.readByte() != 0;
        this.enableFilter = parcel.readByte() != 0;
        this.brightness = parcel.readFloat();
        this.contrast = parcel.readFloat();
        this.saturation = parcel.readFloat();
        this.flip = parcel.readByte() != 0;
        this.mirror = parcel.readByte() != 0;
        this.loopPlay = parcel.readByte() != 0;
        this.rotate = parcel.readByte() != 0;
        this.stabilize = parcel.readByte() != 0;
        // cropRect is null after the builder constructor. writeParcelable writes a null marker for
        // it, and readParcelable returns null here.
        this.cropRect = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
        this.autoFocus = parcel.readByte() != 0;
        this.hasAudio = parcel.readByte() != 0;
        this.hasVideo = parcel.readByte() != 0;
        this.maxBitrate = parcel.readInt();
        this.minBitrate = parcel.readInt();
        // createByteArray returns null when writeByteArray was given a null header, which is the
        // builder default.
        this.header = parcel.createByteArray();
        this.level = parcel.readInt();
        this.isCompact = parcel.readByte() != 0;
        this.isAutoFocusOn = parcel.readByte() != 0;
        this.label = parcel.readString();
        this.extraData = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Always writes format version 3, so every versioned field is present. Adding a field means
     * writing it here, reading it at the same position in the Parcel constructor, and raising the
     * version with a matching check there so older parcels still read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("181127cameraconfig");
        dest.writeInt(3);
        dest.writeByte((byte) (this.supportsHdr ? 1 : 0));
        dest.writeByte((byte) (this.debugMode ? 1 : 0));
        dest.writeString(this.presetName);
        dest.writeParcelable(this.watermark, flags);
        dest.writeDouble(this.scale);
        dest.writeInt(this.mode);
        dest.writeInt(this.width);
        dest.writeInt(this.fps);
        dest.writeInt(this.minLength);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.quality);
        dest.writeByte((byte) (this.fastStart ? 1 : 0));
        dest.writeByte((byte) (this.lowLatency ? 1 : 0));
        dest.writeByte((byte) (this.enableLogo ? 1 : 0));
        dest.writeByte((byte) (this.enableSound ? 1 : 0));
        dest.writeByte((byte) (this.enableFilter ? 1 : 0));
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.contrast);
        dest.writeFloat(this.saturation);
        dest.writeByte((byte) (this.flip ? 1 : 0));
        dest.writeByte((byte) (this.mirror ? 1 : 0));
        dest.writeByte((byte) (this.loopPlay ? 1 : 0));
        dest.writeByte((byte) (this.rotate ? 1 : 0));
        dest.writeByte((byte) (this.stabilize ? 1 : 0));
        dest.writeParcelable(this.cropRect, flags);
        dest.writeByte((byte) (this.autoFocus ? 1 : 0));
        dest.writeByte((byte) (this.hasAudio ? 1 : 0));
        dest.writeByte((byte) (this.hasVideo ? 1 : 0));
        dest.writeInt(this.maxBitrate);
        dest.writeInt(this.minBitrate);
        dest.writeByteArray(this.header);
        dest.writeInt(this.level);
        dest.writeByte((byte) (this.isCompact ? 1 : 0));
        dest.writeByte((byte) (this.isAutoFocusOn ? 1 : 0));
        dest.writeString(this.label);
        dest.writeString(this.extraData);
    }

    /**
     * Mutable input holder that the CameraConfig constructor reads once. Fields left untouched
     * keep these defaults, such as enableFilter true and zero bitrate and length bounds, which
     * pass the clamping unchanged.
     */
    public static class CameraConfigBuilder {
        public boolean fastStart;
        public int minLength = 0;
        public int maxLength = 0;
        public int width = 0;
        public boolean lowLatency = false;
        public boolean enableSound = false;
        public boolean enableFilter = true;
        public boolean flip = false;
        public boolean mirror = false;
        public byte[] header = null;
        public boolean loopPlay = false;
        public boolean hasVideo = false;
        public boolean hasAudio = false;
        public int maxBitrate = 0;
        public int minBitrate = 0;
    }
}
