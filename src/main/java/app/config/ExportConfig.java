/*
 * Holds export settings and moves them through a Parcel. The builder constructor copies most
 * builder fields and fixes others, such as opacity 0.5, gopSize 51 and zero start and end offsets.
 * writeToParcel writes a marker string and version 3, then the newer fields, then the base fields.
 * The Parcel constructor reads the newer fields only when the marker is present and the version is
 * high enough, and it rewinds for unmarked data. Both methods must keep one field order, because a
 * Parcel stores no names.
 */
package app.config;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.Watermark;

public class ExportConfig implements Parcelable {
    public static final Creator<ExportConfig> CREATOR = new Creator() {
        public ExportConfig createFromParcel(Parcel in) {
            return new ExportConfig(in);
        }

        public ExportConfig[] newArray(int size) {
            return new ExportConfig[size];
        }
    };
    public final String outputName;
    public final float opacity;
    public final String fontName;
    public final float scaleFactor;
    public final float spacing;
    public final int gopSize;
    public final RectF region;
    public final int startOffset;
    public final int endOffset;
    public final int bitDepth;
    public final boolean enableAudio;
    /**
     * The non-final fields can change after construction, and writeToParcel writes whatever values
     * they hold at that moment.
     */
    public int maxSide = 960;
    public double duration;
    public float speed;
    public String text;
    public RectF subtitleRect;
    public boolean reversePlay = false;
    public String codecName = null;
    public int offsetX;
    public int offsetY;
    public int rotation;
    public RectF logoRect;
    public int watermarkMode;
    public boolean stabilize;
    public boolean autoRotate;

    /**
     * Reads the builder without changing it. The region RectF is stored by reference, so later
     * changes to the builder's rectangle show through.
     */
    public ExportConfig(ExportConfigBuilder builder) {
        this.reversePlay = false;
        this.codecName = null;
        this.maxSide = 960;
        this.watermarkMode = Watermark.MODE_DEFAULT;
        this.stabilize = false;
        this.autoRotate = false;
        this.outputName = builder.outputName;
        this.fontName = builder.fontName;
        this.scaleFactor = builder.scaleFactor;
        this.opacity = 0.5F;
        this.maxSide = builder.maxSide;
        this.text = builder.text;
        this.reversePlay = builder.reversePlay;
        this.codecName = builder.codec;
        this.offsetX = builder.rotation;
        this.offsetY = builder.offsetX;
        this.rotation = builder.offsetY;
        this.region = builder.region;
        this.subtitleRect = null;
        this.logoRect = null;
        this.watermarkMode = builder.priority;
        this.duration = builder.duration;
        this.spacing = builder.spacing;
        this.bitDepth = builder.fps;
        this.speed = builder.scaleFactorValue;
        this.stabilize = false;
        this.autoRotate = false;
        this.enableAudio = builder.autoRotate;
        this.gopSize = 51;
        this.startOffset = 0;
        this.endOffset = 0;
    }

    /** Same as ExportConfig(builder); the second argument is unused (callers pass null). */
    public ExportConfig(ExportConfigBuilder builder, Object unused) {
        this(builder);
    }

    /**
     * watermarkMode, stabilize and autoRotate have no initialisers. The assignments at the top of
     * this constructor are therefore the values they keep when unmarked data skips them.
     */
    public ExportConfig(Parcel in) {
        this.reversePlay = false;
        this.codecName = null;
        this.maxSide = 960;
        this.watermarkMode = Watermark.MODE_DEFAULT;
        this.stabilize = false;
        this.autoRotate = false;
        int start = in.dataPosition();
        if ("190108ExportConfig".equals(in.readString())) {
            // Version 3 carries enableAudio, gopSize and both offsets; below that, they take the
            // builder-path defaults. watermarkMode, stabilize and autoRotate are read for every
            // marked version.
            int version = in.readInt();
            if (version >= 3) {
                this.enableAudio = in.readByte() != 0;
                this.gopSize = in.readInt();
                this.startOffset = in.readInt();
                this.endOffset = in.readInt();
            } else {
                this.enableAudio = false;
                this.gopSize = 51;
                this.startOffset = 0;
                this.endOffset = 0;
            }

            this.watermarkMode = in.readInt();
            this.stabilize = in.readByte() != 0;
            this.autoRotate = in.readByte() != 0;
            // logoRect and subtitleRect exist only from version 2 onward; for version 1 or
            // unmarked data they stay null.
            if (version >= 2) {
                this.logoRect = (RectF) in.readParcelable(RectF.class.getClassLoader());
                this.subtitleRect = (RectF) in.readParcelable(RectF.class.getClassLoader());
            }
        } else {
            // older data without the header: rewind and read the fields directly
            in.setDataPosition(start);
            this.enableAudio = false;
            this.gopSize = 51;
            this.startOffset = 0;
            this.endOffset = 0;
        }

        // These are the base fields, read in the order writeToParcel writes them after its
        // versioned block.
        this.outputName = in.readString();
        this.opacity = in.readFloat();
        this.fontName = in.readString();
        this.scaleFactor = in.readFloat();
        this.spacing = in.readFloat();
        this.text = in.readString();
        this.reversePlay = in.readByte() != 0;
        this.codecName = in.readString();
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
        this.rotation = in.readInt();
        this.region = (RectF) in.readParcelable(RectF.class.getClassLoader());
        this.bitDepth = in.readInt();
        this.duration = in.readDouble();
        this.maxSide = in.readInt();
        this.speed = in.readFloat();
    }

    /**
     * Caps the stored side at 3840 with no lower bound: 4096 gives 3840, 1280 stays 1280, and 0 or
     * a negative value passes through.
     */
    public int getClampedMaxSide() {
        return Math.min(3840, this.maxSide);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Always writes version 3 with both optional rectangles, so every field the Parcel constructor
     * reads is present.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("190108ExportConfig");
        dest.writeInt(3);
        dest.writeByte((byte) (this.enableAudio ? 1 : 0));
        dest.writeInt(this.gopSize);
        dest.writeInt(this.startOffset);
        dest.writeInt(this.endOffset);
        dest.writeInt(this.watermarkMode);
        dest.writeByte((byte) (this.stabilize ? 1 : 0));
        dest.writeByte((byte) (this.autoRotate ? 1 : 0));
        dest.writeParcelable(this.logoRect, flags);
        dest.writeParcelable(this.subtitleRect, flags);
        dest.writeString(this.outputName);
        dest.writeFloat(this.opacity);
        dest.writeString(this.fontName);
        dest.writeFloat(this.scaleFactor);
        dest.writeFloat(this.spacing);
        dest.writeString(this.text);
        dest.writeByte((byte) (this.reversePlay ? 1 : 0));
        dest.writeString(this.codecName);
        dest.writeInt(this.offsetX);
        dest.writeInt(this.offsetY);
        dest.writeInt(this.rotation);
        dest.writeParcelable(this.region, flags);
        dest.writeInt(this.bitDepth);
        dest.writeDouble(this.duration);
        dest.writeInt(this.maxSide);
        dest.writeFloat(this.speed);
    }

    /**
     * Its constructor sets autoRotate to true. The other fields keep these initialisers, such as
     * maxSide 960, duration 4.0, fps 30 and rotation 10.
     */
    public static class ExportConfigBuilder {
        public boolean autoRotate;
        public int maxSide = 960;
        public double duration = 4.0D;
        public int priority;
        public int fps = 30;
        public String outputName = null;
        public String fontName = null;
        public float scaleFactor = 2.0F;
        public float spacing = 0.0F;
        public String text = null;
        public boolean reversePlay = false;
        public String codec = "";
        public int rotation = 10;
        public int offsetX = 0;
        public int offsetY = 0;
        public RectF region = null;
        public float scaleFactorValue = 0.0F;

        public ExportConfigBuilder() {
            this.autoRotate = true;
        }
    }
}
