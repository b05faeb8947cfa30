/*
 * Holds an app-wide settings bundle that moves between components as an Android Parcelable.
 * writeToParcel and the Parcel constructor walk the same fixed sequence of fields: booleans as
 * single 0/1 bytes, then ints, floats, one double, strings and two RectF parcelables. CREATOR is
 * the entry point the framework uses to rebuild an instance from that sequence. The sequence
 * follows neither alphabetical nor declaration order, so a field added to one method must go in at
 * the same spot in the other, or every later field is read from the wrong bytes. The editor
 * settings at the end of the class stay out of the parcel and come back with their declared
 * defaults.
 */
package app.ads;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class AppConfig implements Parcelable{
    /**
     * Written and read as a string between autoTrim and rememberPath, so an unparcelled copy
     * carries the sender's value rather than this default.
     */
    public String dataUrl = "http://files.example/filemanage2/public/filemanage/file/appData";

    /**
     * Null by default; writeString and readString carry null through, so a copy may still hold
     * null.
     */
    public String token = null;
    public boolean showIntro = false;
    public boolean showTutorial = false;
    public boolean showRating = false;
    public boolean notifyNew = true;
    public boolean notifyUpdate = true;
    public boolean autoSave = true;
    public boolean autoPlay = true;
    public boolean loopVideo = true;
    public boolean muteAudio = true;
    public boolean hideWatermark = true;
    public boolean keepScreenOn = true;
    public boolean allowShare = true;
    public boolean allowExport = true;
    public boolean askOnExit = true;
    public boolean vibrate = true;
    public boolean soundEffects = true;
    public boolean showHints = true;

    public boolean snapToGrid = true;
    public boolean showRulers = true;
    public boolean showToolbar = true;
    public boolean showTimeline = true;
    public boolean showPreview = true;
    public boolean showThumbnails = true;
    public boolean confirmDelete = true;
    public boolean rememberPath = true;
    public boolean compressOutput = false;
    public boolean includeAudio = true;
    public int outputWidth = 0;
    public int outputHeight = 0;
    public int bitrateMode = 0;
    public int quality = 1;
    /**
     * Still written and read, as the third-to-last byte of the parcel, despite the deprecation.
     */
    @Deprecated public boolean legacyEncoding = true;
    public int maxDuration = 3;
    public boolean enableCache = true;
    public boolean enableLogs = true;

    public boolean useHardware = true;
    public boolean useGpu = true;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;
    /**
     * Replaced by whatever readParcelable returns, so a rect written as null comes back as null
     * instead of this empty RectF.
     */
    public RectF cropRect = new RectF();
    public float zoom = 0.0f;
    public boolean mirrorPreview = false;
    public boolean stabilize = false;
    public boolean reverse = false;
    public boolean denoise = false;
    public boolean sharpen = true;
    public boolean colorCorrect = false;
    public boolean autoFocus = true;
    public boolean fullscreen = false;

    public int brightness = 0;
    public int contrast = 0;
    public int saturation = 0;
    public int hue = 0;
    public boolean grayscale = false;
    public boolean sepia = false;
    public boolean invert =  false;
    public boolean smoothEdges =  true;
    public boolean fadeIn =  false;
    public boolean fadeOut =  true;
    public boolean blurBackground = false;
    /**
     * Follows the same round-trip rule as cropRect: a null written stays null after reading.
     */
    public RectF overlayRect = new RectF();

    /**
     * Stored as a double and written with writeDouble, eight bytes, unlike the float fields zoom
     * and progress.
     */
    public double speedFactor =  0f;
    public int cacheSize =  25;
    public int startOffset = 0;
    public int endOffset = 0;
    public int trimLeft =  0;
    public int trimRight = 0;
    public int volume = 0;
    public int pitch= 0;
    public boolean loopPlayback = false;
    public float progress = 0f;
    public int rotation = 0;
    public boolean autoRotate =  true;
    public boolean lockOrientation =  true;

    public boolean hideStatusBar =  false;
    public boolean pinned =  false;
    /**
     * Empty by default; written with writeString after hideStatusBar, so a null label also
     * survives as null.
     */
    public String label =  "";
    public boolean autoTrim = true;
    public int retryCount =  0;
    public boolean wifiOnly =  true;
    public boolean keepLogs =  false;

    /*
     * Editor settings that DataMainActivity.configureEditor turns into the UI and export
     * configurations. They are not written to the parcel. The defaults leave every editor option,
     * feature and tool on and load the editor's resources from the resource server.
     */
    public boolean hideFirstOption = false;
    public boolean hideSecondOption = false;
    public boolean hideThirdOption = false;
    public boolean hideFourthOption = false;
    public boolean hideFifthOption = false;
    /**
     * uiPreset through serviceConfig are plain ints with no range checks in this class; only the
     * three fields below carry clamps, and configureEditor applies them.
     */
    public int uiPreset = 0;
    public int uiLayout = 0;
    public int uiOption = 0;
    public int uiExtraOption = 0;
    /** Clamped to 1..2 by configureEditor. */
    public int uiOrientation = 1;
    /** Clamped to 0..2 by configureEditor. */
    public int uiEditMode = 0;
    /** Clamped to 0..2 by configureEditor. */
    public int uiAlbumMode = 0;
    public int uiTheme = 0;
    public int uiExportOption = 0;
    public int uiCloudOption = 0;
    public int serviceConfig = 0;
    public boolean enableSoundtrack = true;
    public boolean enableDubbing = true;
    public boolean enableSound = true;
    public boolean enableMusicMany = true;
    public boolean enableFilter = true;
    public boolean enableTitling = true;
    public boolean enableSpecialEffects = true;
    public boolean enableEffects = true;
    public boolean enableClipEditing = true;
    public boolean enableImageDuration = true;
    public boolean enableEdit = true;
    public boolean enableTrim = true;
    public boolean enableSpeed = true;
    public boolean enableSplit = true;
    public boolean enableCopy = true;
    public boolean enableProportion = true;
    public boolean enableSort = true;
    public boolean enableText = true;
    public boolean enableReverse = true;
    /** With it, dataUrl serves subtitles, fonts, stickers, filters and effects. */
    public boolean useResourceServer = true;
    /** Trailer file added at the end of an export; null adds none. */
    public String exportSize = null;
    /** Zero or less is stored as 0. */
    public float exportDuration = 0f;
    /** True draws the text watermark instead of the image watermark. */
    public boolean watermarkOption = false;
    /** Where the watermark is drawn, as fractions of the frame; null keeps the default place. */
    public RectF watermarkRect = null;








    /**
     * Leaves every field at its declared default, unlike the Parcel constructor, which overwrites
     * every parcelled field.
     */
    public AppConfig(){
    }

    // Reads the fields in the same order writeToParcel writes them.
    protected AppConfig(Parcel in){
        // Field initialisers run before this body, so fields not read below keep their declared
        // values. Example: autoFocus written as true becomes byte 1, and 1 != 0 reads back as
        // true.
        this.autoFocus = in.readByte() != 0;
        this.fullscreen = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.showHints = in.readByte() != 0;
        this.soundEffects = in.readByte() != 0;
        // token is the only String in the leading group; it sits between soundEffects and
        // showIntro in both methods.
        this.token = in.readString();
        this.showIntro = in.readByte() != 0;
        this.showTutorial = in.readByte() != 0;
        this.showRating = in.readByte() != 0;
        this.notifyNew = in.readByte() != 0;
        this.notifyUpdate = in.readByte() != 0;
        this.autoSave = in.readByte() != 0;
        this.autoPlay = in.readByte() != 0;
        this.loopVideo = in.readByte() != 0;
        this.muteAudio = in.readByte() != 0;
        this.hideWatermark = in.readByte() != 0;
        this.keepScreenOn = in.readByte() != 0;
        this.allowShare = in.readByte() != 0;
        this.allowExport = in.readByte() != 0;
        this.snapToGrid = in.readByte() != 0;
        this.showRulers = in.readByte() != 0;
        this.showToolbar = in.readByte() != 0;
        this.showTimeline = in.readByte() != 0;
        this.showPreview = in.readByte() != 0;
        this.showThumbnails = in.readByte() != 0;
        this.confirmDelete = in.readByte() != 0;
        // Five ints follow the run of bytes: outputWidth, outputHeight, bitrateMode, quality and
        // maxDuration, four bytes each.
        this.outputWidth = in.readInt();
        this.outputHeight = in.readInt();
        this.bitrateMode = in.readInt();
        this.quality = in.readInt();
        this.maxDuration = in.readInt();
        this.useHardware = in.readByte() != 0;
        this.useGpu = in.readByte() != 0;
        this.flipHorizontal = in.readByte() != 0;
        this.flipVertical = in.readByte() != 0;
        this.cropRect = in.readParcelable(RectF.class.getClassLoader());
        this.zoom = in.readFloat();
        this.mirrorPreview = in.readByte() != 0;
        this.stabilize = in.readByte() != 0;
        this.reverse = in.readByte() != 0;
        this.denoise = in.readByte() != 0;
        this.sharpen = in.readByte() != 0;
        this.colorCorrect = in.readByte() != 0;
        this.brightness = in.readInt();
        this.contrast = in.readInt();
        this.saturation = in.readInt();
        this.hue = in.readInt();
        this.grayscale = in.readByte() != 0;
        this.sepia = in.readByte() != 0;
        this.invert = in.readByte() != 0;
        this.smoothEdges = in.readByte() != 0;
        this.fadeIn = in.readByte() != 0;
        this.fadeOut = in.readByte() != 0;
        this.blurBackground =  in.readByte() != 0;
        this.overlayRect = in.readParcelable(RectF.class.getClassLoader());
        this.speedFactor = in.readDouble();
        this.startOffset = in.readInt();
        this.endOffset = in.readInt();
        this.trimLeft = in.readInt();
        this.trimRight = in.readInt();
        this.volume = in.readInt();
        this.pitch = in.readInt();
        this.rotation = in.readInt();
        this.loopPlayback = in.readByte() != 0;
        this.progress= in.readFloat();
        // From here the booleans are read with == 1 instead of != 0. For the 0 or 1 bytes that
        // writeToParcel emits, both give the same result, but a byte of 2 would read true above
        // and false here.
        this.lockOrientation = in.readByte() == 1;
        this.hideStatusBar = in.readByte() == 1;
        this.label = in.readString();
        this.pinned = in.readByte() == 1;
        this.retryCount = in.readInt();
        this.wifiOnly = in.readByte() == 1;
        this.keepLogs = in.readByte() == 1;
        this.autoRotate = in.readByte() == 1;
        this.autoTrim = in.readByte() == 1;
        // Overwrites the declared dataUrl default with the sender's value, which may be null if
        // the sender held null.
        this.dataUrl = in.readString();
        this.rememberPath = in.readByte() == 1;
        this.askOnExit = in.readByte() == 1;
        this.compressOutput = in.readByte() == 1;
        this.includeAudio = in.readByte() == 1;
        this.cacheSize = in.readInt();
        this.legacyEncoding = in.readByte() == 1;
        this.enableCache = in.readByte() == 1;
        // Last value in the sequence. The editor settings after it in the class are not read, so
        // they keep their defaults: watermarkRect stays null and useResourceServer stays true.
        this.enableLogs = in.readByte() == 1;

    }


    /**
     * The framework finds this static field by name to rebuild AppConfig objects, so it must stay
     * public static final and be named CREATOR.
     */
    public  static final Parcelable.Creator<AppConfig> CREATOR = new  Parcelable.Creator<AppConfig>(){
        @Override
        public AppConfig createFromParcel(Parcel in){
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size){
            // Only allocates the array; every slot starts as null.
            return new AppConfig[size];
        }
    };

    @Override
    public int describeContents(){
        // Zero means the parcel holds no file descriptors, which matches the field types written
        // below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Writes in exactly the order the Parcel constructor reads; each boolean becomes one byte,
        // 1 for true and 0 for false.
        dest.writeByte((byte) (this.autoFocus ? 1 : 0));
        dest.writeByte((byte) (this.fullscreen?  1: 0));
        dest.writeByte((byte) (this.vibrate?1 : 0));
        dest.writeByte((byte) (this.showHints ?  1: 0));
        dest.writeByte((byte) (this.soundEffects?1: 0));
        dest.writeString(this.token);
        dest.writeByte((byte) (this.showIntro?  1: 0));
        dest.writeByte((byte) (this.showTutorial?1: 0));
        dest.writeByte((byte) (this.showRating?1: 0));
        dest.writeByte((byte) (this.notifyNew?1: 0));
        dest.writeByte((byte) (this.notifyUpdate?1: 0));
        dest.writeByte((byte) (this.autoSave?1: 0));
        dest.writeByte((byte) (this.autoPlay ?  1: 0));
        dest.writeByte((byte) (this.loopVideo?1: 0));
        dest.writeByte((byte) (this.muteAudio?1: 0));
        dest.writeByte((byte) (this.hideWatermark?1: 0));
        dest.writeByte((byte) (this.keepScreenOn?1: 0));
        dest.writeByte((byte) (this.allowShare?1: 0));
        dest.writeByte((byte) (this.allowExport?1: 0));
        dest.writeByte((byte) (this.snapToGrid?1: 0));
        dest.writeByte((byte) (this.showRulers?1: 0));
        dest.writeByte((byte) (this.showToolbar?1: 0));
        dest.writeByte((byte) (this.showTimeline?1: 0));
        dest.writeByte((byte) (this.showPreview?1: 0));
        dest.writeByte((byte) (this.showThumbnails?1: 0));
        dest.writeByte((byte) (this.confirmDelete?1: 0));
        dest.writeInt(this.outputWidth);
        dest.writeInt(this.outputHeight);
        dest.writeInt(this.bitrateMode);
        dest.writeInt(this.quality);
        dest.writeInt(this.maxDuration);
        dest.writeByte((byte) (this.useHardware?1: 0));
        dest.writeByte((byte) (this.useGpu?1: 0));
        dest.writeByte((byte) (this.flipHorizontal?1: 0));
        dest.writeByte((byte) (this.flipVertical?1: 0));
        // RectF is itself Parcelable; flags is passed on unchanged, and a null rect is written as
        // a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.cropRect, flags);
        dest.writeFloat(this.zoom);
        dest.writeByte((byte) (this.mirrorPreview?1: 0));
        dest.writeByte((byte) (this.stabilize?1: 0));
        dest.writeByte((byte) (this.reverse?1: 0));
        dest.writeByte((byte) (this.denoise?1: 0));
        dest.writeByte((byte) (this.sharpen?1: 0));
        dest.writeByte((byte) (this.colorCorrect?1: 0));
        dest.writeInt(this.brightness);
        dest.writeInt(this.contrast);
        dest.writeInt(this.saturation);
        dest.writeInt(this.hue);
        dest.writeByte((byte) (this.grayscale?1: 0));
        dest.writeByte((byte) (this.sepia?1: 0));
        dest.writeByte((byte) (this.invert?1: 0));
        dest.writeByte((byte) (this.smoothEdges?1: 0));
        dest.writeByte((byte) (this.fadeIn?1: 0));
        dest.writeByte((byte) (this.fadeOut?1: 0));
        dest.writeByte((byte) (this.blurBackground?1: 0));
        dest.writeParcelable(this.overlayRect, flags);
        dest.writeDouble(this.speedFactor);
        dest.writeInt(this.startOffset);
        dest.writeInt(this.endOffset);
        dest.writeInt(this.trimLeft);
        dest.writeInt(this.trimRight);
        dest.writeInt(this.volume);
        dest.writeInt(this.pitch);
        dest.writeInt(this.rotation);
        dest.writeByte((byte) (this.loopPlayback?1: 0));
        dest.writeFloat(this.progress);
        // lockOrientation opens the tail group whose bytes the constructor tests with == 1.
        dest.writeByte((byte) (this.lockOrientation? 1: 0));
        dest.writeByte((byte) (this.hideStatusBar?1: 0));
        dest.writeString(this.label);
        dest.writeByte((byte) (this.pinned? 1: 0));
        // This is the instance field retryCount, not the static AppConfig2.retryCount that
        // AdBannerHelper fills with the screen width.
        dest.writeInt(this.retryCount);
        dest.writeByte((byte) (this.wifiOnly? 1: 0));
        dest.writeByte((byte) (this.keepLogs? 1: 0));
        dest.writeByte((byte) (this.autoRotate? 1: 0));
        dest.writeByte((byte) (this.autoTrim? 1: 0));
        // dataUrl is the last of the three strings written, coming after autoTrim.
        dest.writeString(this.dataUrl);
        dest.writeByte((byte) (this.rememberPath?1: 0));
        dest.writeByte((byte) (this.askOnExit?1: 0));
        dest.writeByte((byte) (this.compressOutput?1: 0));
        dest.writeByte((byte) (this.includeAudio?1: 0));
        dest.writeInt(this.cacheSize);
        dest.writeByte((byte)(this.legacyEncoding?1:0 ));
        dest.writeByte((byte)(this.enableCache?1:0 ));
        // Final write. An editor setting changed on the sender is not carried, so the receiver
        // sees its default again; enableTrim set false arrives as true.
        dest.writeByte((byte)(this.enableLogs?1:0 ));
    }
}
