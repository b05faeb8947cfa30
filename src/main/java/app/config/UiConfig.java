/*
 * Carries the editor's settings between components. UiConfigBuilder starts with every feature and
 * tool on, the caller switches some off, and the constructor copies the chosen values into a
 * config. The config travels as a Parcel, and writeToParcel and the Parcel constructor must keep
 * the same field order. The feature and tool sets travel as int bit masks keyed by enum ordinal.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import app.editor.model.MusicCredit;

import java.util.EnumSet;

/**
 * The editor's UI settings: which features and clip tools are on, where the resource panels
 * (subtitles, fonts, stickers, filters, effects) load from, the filter layout and the cloud
 * music credit. Sent as a Parcelable.
 */
public class UiConfig implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild configs from a Parcel.
     */
    public static final Creator<UiConfig> CREATOR = new Creator<UiConfig>() {
        public UiConfig createFromParcel(Parcel in) {
            return new UiConfig(in);
        }

        public UiConfig[] newArray(int size) {
            return new UiConfig[size];
        }
    };

    /** Editor features that can be switched off. */
    public enum Feature { SOUNDTRACK, DUBBING, SOUND, MUSIC_MANY, FILTER, TITLING, SPECIAL_EFFECTS, EFFECTS, CLIP_EDITING }

    /** Clip tools that can be switched off. */
    public enum Tool { IMAGE_DURATION_CONTROL, EDIT, TRIM, VIDEO_SPEED_CONTROL, SPLIT, COPY, PROPORTION, SORT, TEXT, REVERSE, TRANSITION }

    public String subtitleUrl;
    public String fontUrl;
    public String stickerTypeUrl;
    public String stickerDataUrl;
    public String filterUrl;
    public String effectTypeUrl;
    public String effectDataUrl;
    /** Data address of the font families; null uses the default font list. */
    public String fontSource;
    /** 2 shows the simple filter list, 3 the filter grid. */
    public int filterLayoutType;
    /** Whether media are added from the app's own album (through ExportNotifier). */
    public boolean useCustomAlbum;
    /** The longest project the preview editor confirms, seconds; 0 means no limit. */
    public float importDurationLimit;
    public MusicCredit musicCredit;
    public EnumSet<Feature> features;
    public EnumSet<Tool> tools;

    /** The second argument is unused (callers pass null). */
    public UiConfig(UiConfigBuilder builder, Object unused) {
        subtitleUrl = builder.subtitleUrl;
        fontUrl = builder.fontUrl;
        stickerTypeUrl = builder.stickerTypeUrl;
        stickerDataUrl = builder.stickerDataUrl;
        filterUrl = builder.filterUrl;
        effectTypeUrl = builder.effectTypeUrl;
        effectDataUrl = builder.effectDataUrl;
        fontSource = builder.fontSource;
        filterLayoutType = builder.filterLayoutType;
        musicCredit = builder.musicCredit;
        // copyOf gives the config its own sets, so later switches on the builder don't change a
        // built config; it accepts the builder's sets even when they are empty, because they are
        // EnumSets.
        features = EnumSet.copyOf(builder.features);
        tools = EnumSet.copyOf(builder.tools);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field on only
     * one side shifts every later read.
     */
    public UiConfig(Parcel in) {
        subtitleUrl = in.readString();
        fontUrl = in.readString();
        stickerTypeUrl = in.readString();
        stickerDataUrl = in.readString();
        filterUrl = in.readString();
        effectTypeUrl = in.readString();
        effectDataUrl = in.readString();
        fontSource = in.readString();
        filterLayoutType = in.readInt();
        useCustomAlbum = in.readByte() != 0;
        musicCredit = in.readParcelable(MusicCredit.class.getClassLoader());
        features = EnumSet.noneOf(Feature.class);
        // Bit n set means the constant with ordinal n is on: a mask of 18 (bits 1 and 4) gives
        // DUBBING and FILTER.
        int mask = in.readInt();
        for (Feature feature : Feature.values())
            if ((mask & (1 << feature.ordinal())) != 0) features.add(feature);
        tools = EnumSet.noneOf(Tool.class);
        mask = in.readInt();
        for (Tool tool : Tool.values())
            if ((mask & (1 << tool.ordinal())) != 0) tools.add(tool);
    }

    /**
     * 0, because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subtitleUrl);
        dest.writeString(fontUrl);
        dest.writeString(stickerTypeUrl);
        dest.writeString(stickerDataUrl);
        dest.writeString(filterUrl);
        dest.writeString(effectTypeUrl);
        dest.writeString(effectDataUrl);
        dest.writeString(fontSource);
        dest.writeInt(filterLayoutType);
        dest.writeByte((byte) (useCustomAlbum ? 1 : 0));
        dest.writeParcelable(musicCredit, flags);
        // Each enabled constant sets the bit of its ordinal, so reordering an enum changes what
        // stored masks mean; both enums have fewer than 32 constants, so each mask fits an int.
        int mask = 0;
        for (Feature feature : features) mask |= 1 << feature.ordinal();
        dest.writeInt(mask);
        mask = 0;
        for (Tool tool : tools) mask |= 1 << tool.ordinal();
        dest.writeInt(mask);
    }

    /**
     * Collects the settings under the names the home screen sets them (DataMainActivity
     * .configureEditor). Every feature and tool starts on. The config keeps the resource addresses
     * (subtitles, fonts, sticker types and data, filters, effect types and
     * data), the font-family address fontSource, the filter layout and the music credit; the other
     * fields are the home screen's further choices (on/off switches, modes, music addresses).
     */
    public static class UiConfigBuilder {
        public boolean showFirstOption, showSecondOption, showThirdOption, showFourthOption, showFifthOption;
        public int uiAlbumMode, uiLayout, uiOrientation, uiOption, uiEditMode, serviceConfig, uiExtraOption, filterLayoutType, uiTheme, uiCloudOption, uiExportOption, uiPreset;
        public String mvPropUrl, fontUrl, bgMusicUrl, cloudMusicUrl, o, p, q, r, effectDataUrl, subtitleUrl, stickerDataUrl, stickerTypeUrl, filterUrl, effectTypeUrl, fontSource, A, B;
        public MusicCredit musicCredit;
        /**
         * Starting full means a builder left untouched yields a config with every feature and tool
         * on.
         */
        public final EnumSet<Feature> features = EnumSet.allOf(Feature.class);
        public final EnumSet<Tool> tools = EnumSet.allOf(Tool.class);

        /** Switches an editor feature on or off. */
        public void setFeatureEnabled(Feature feature, boolean on) {
            if (on) features.add(feature); else features.remove(feature);
        }

        /** Switches a clip tool on or off. */
        public void setToolEnabled(Tool tool, boolean on) {
            if (on) tools.add(tool); else tools.remove(tool);
        }
    }
}
