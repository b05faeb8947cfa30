/*
 * Holds the settings for one music track in an edit: source path, trim range, timeline placement,
 * mix factor, speed, fades, and an audio filter with optional echo and reverb options. An
 * AudioObject can be attached at any time. Once attached, the mix factor, fade and filter setters
 * also push their values to it, but trim, timeline and speed only change fields. writeToParcel
 * writes a marker string and a format version ahead of the filter fields. The parcel constructor
 * reads those extras only when it finds the marker, and otherwise reads the parcel from the path
 * onward.
 */
package com.alvaza;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.Log;
import com.alvaza.utils.p028do.MediaLayoutUtils;

import java.util.Arrays;

public class Music implements Parcelable {
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() { // from class: com.alvaza.Music.1
        @Override // android.os.Parcelable.Creator
        public Music createFromParcel(Parcel parcel) {
            return new Music(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Music[] newArray(int i) {
            return new Music[i];
        }
    };
    /**
     * This marker is the first value writeToParcel writes. The parcel constructor compares the
     * first string it reads against it to tell this layout apart from one that starts directly
     * with the path.
     */
    private static final String FLAG_190514 = "190514Music";
    /**
     * When this is non-null, getMixFactor reads from it, and setMixFactor, setFadeInOut and
     * setMusicFilter forward their values to it.
     */
    private AudioObject audioObject;
    private float fadeIn;
    private float fadeOut;
    private float filterStrength;
    private float intrinsicDuration;
    private MusicFilterType.MusicReverbOption[] echoParam;
    public boolean enabled;
    private int mixFactor;
    private String musicPath;
    private MusicFilterType musicFilter;
    private MusicFilterType.MusicReverbOption[] reverbParam;
    private float timelineEnd;
    private float timelineStart;
    private float trimEnd;
    private float trimStart;
    private float speed;

    public Music(String musicPath) {
        this.trimStart = 0.0f;
        this.trimEnd = 0.0f;
        this.timelineStart = 0.0f;
        this.timelineEnd = 0.0f;
        this.mixFactor = 100;
        this.speed = 0.0f;
        this.fadeIn = 0.0f;
        this.fadeOut = 0.0f;
        this.intrinsicDuration = 0.0f;
        this.musicFilter = MusicFilterType.MUSIC_FILTER_NORMAL;
        this.filterStrength = 0.5f;
        // The media info result is divided by 1000, so 95000 becomes an intrinsic duration of
        // 95.0. This matches the unit that setFadeInOut multiplies by 1000 before handing values
        // to AudioObject.
        this.intrinsicDuration = ((float) EnhanceVideoEditor.getMediaInfo(musicPath, null, null)) / 1000.0f;
        this.musicPath = musicPath;
    }

    public Music(Parcel parcel) {
        this.trimStart = 0.0f;
        this.trimEnd = 0.0f;
        this.timelineStart = 0.0f;
        this.timelineEnd = 0.0f;
        this.mixFactor = 100;
        this.speed = 0.0f;
        this.fadeIn = 0.0f;
        this.fadeOut = 0.0f;
        this.intrinsicDuration = 0.0f;
        this.musicFilter = MusicFilterType.MUSIC_FILTER_NORMAL;
        this.filterStrength = 0.5f;
        // The position is saved before the marker is read so the parcel can be rewound when that
        // first string is really the path.
        int dataPosition = parcel.dataPosition();
        if (FLAG_190514.equals(parcel.readString())) {
            // This is the format version. Version 2 or higher carries the echo and reverb arrays,
            // and version 1 or higher carries the filter strength. writeToParcel always writes 2.
            int readInt = parcel.readInt();
            // The arrays are read before the strength because writeToParcel writes them in that
            // order.
            if (readInt >= 2) {
                Parcelable[] readParcelableArray = parcel.readParcelableArray(MusicFilterType.MusicReverbOption.class.getClassLoader());
                if (readParcelableArray != null) {
                    // copyOf with the target array class turns the Parcelable[] into a
                    // MusicReverbOption[]. A null array in the parcel leaves the field null.
                    this.echoParam = Arrays.copyOf(readParcelableArray, readParcelableArray.length, MusicFilterType.MusicReverbOption[].class);
                }
                Parcelable[] readParcelableArray2 = parcel.readParcelableArray(MusicFilterType.MusicReverbOption.class.getClassLoader());
                if (readParcelableArray2 != null) {
                    this.reverbParam = Arrays.copyOf(readParcelableArray2, readParcelableArray2.length, MusicFilterType.MusicReverbOption[].class);
                }
            }
            if (readInt >= 1) {
                this.filterStrength = parcel.readFloat();
            }
        } else {
            // Without the marker, the parcel is rewound so the string just read is read again as
            // musicPath.
            parcel.setDataPosition(dataPosition);
        }
        this.musicPath = parcel.readString();
        this.trimStart = parcel.readFloat();
        this.trimEnd = parcel.readFloat();
        this.timelineStart = parcel.readFloat();
        this.timelineEnd = parcel.readFloat();
        this.mixFactor = parcel.readInt();
        this.speed = parcel.readFloat();
        this.fadeIn = parcel.readFloat();
        this.fadeOut = parcel.readFloat();
        this.intrinsicDuration = parcel.readFloat();
        int readInt2 = parcel.readInt();
        // -1 stands for a null filter, as writeToParcel writes it. Any other value indexes
        // MusicFilterType.values(), so the enum order must be the same when writing and reading.
        this.musicFilter = readInt2 == -1 ? null : MusicFilterType.values()[readInt2];
    }

    public void setAudioObject(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    @Override
    public Music clone() {
        // Going through the path constructor means intrinsicDuration is read again from the media
        // file, and audioObject stays null on the copy. The echo and reverb arrays below are
        // shared with this instance by reference.
        Music music = new Music(this.musicPath);
        music.trimStart = this.trimStart;
        music.trimEnd = this.trimEnd;
        music.timelineStart = this.timelineStart;
        music.timelineEnd = this.timelineEnd;
        music.mixFactor = this.mixFactor;
        music.speed = this.speed;
        music.fadeIn = this.fadeIn;
        music.fadeOut = this.fadeOut;
        music.musicFilter = this.musicFilter;
        music.filterStrength = this.filterStrength;
        music.musicFilter = this.musicFilter;
        MusicFilterType.MusicReverbOption[] musicReverbOptionArr = this.echoParam;
        music.echoParam = musicReverbOptionArr;
        music.reverbParam = this.reverbParam;
        return music;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public float getDuration() {
        float f = this.trimStart;
        float f2 = this.trimEnd;
        // trimEnd - trimStart is used only when trimEnd is positive and greater than trimStart.
        // For example, trimming 2.0 to 7.5 gives 5.5, while 0 to 0 or 5 to 3 falls back to
        // intrinsicDuration.
        return (f >= f2 || f2 <= 0.0f) ? this.intrinsicDuration : f2 - f;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return this.echoParam;
    }

    public AudioObject getAudioObject() {
        return this.audioObject;
    }

    public float getFadeIn() {
        return this.fadeIn;
    }

    public float getFadeOut() {
        return this.fadeOut;
    }

    public float getIntrinsicDuration() {
        return this.intrinsicDuration;
    }

    public int getMixFactor() {
        AudioObject audioObject = this.audioObject;
        // While an AudioObject is attached, its mix factor takes precedence over the stored field.
        return audioObject != null ? audioObject.getMixFactor() : this.mixFactor;
    }

    public MusicFilterType getMusicFilter() {
        return this.musicFilter;
    }

    public String getMusicPath() {
        return this.musicPath;
    }

    public float getFilterStrength() {
        return this.filterStrength;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return this.reverbParam;
    }

    public float getSpeed() {
        return this.speed;
    }

    public float getTimelineEnd() {
        return this.timelineEnd;
    }

    public float getTimelineStart() {
        return this.timelineStart;
    }

    public float getTrimEnd() {
        return this.trimEnd;
    }

    public float getTrimStart() {
        return this.trimStart;
    }

    public void setEnableRepeat(boolean z) {
        float f;
        // trimEnd becomes intrinsicDuration only when repeat is being enabled and both trim values
        // are still zero. This turns the unset range into an explicit whole-track range. A range
        // that is already set is left alone, and passing false changes nothing.
        if (z && this.trimStart == (f = this.trimEnd) && f == 0.0f) {
            this.trimEnd = this.intrinsicDuration;
        }
    }

    public void setFadeInOut(float f, float f2) {
        this.fadeIn = f;
        this.fadeOut = f2;
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            // Fades are stored in seconds but passed as whole milliseconds, so 1.5 becomes 1500
            // and fractions below a millisecond are dropped.
            audioObject.setFadeInOut((int) (f * 1000.0f), (int) (f2 * 1000.0f));
        }
    }

    public void setMixFactor(int i) {
        this.mixFactor = i;
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.setMixFactor(i);
        }
    }

    public Music setMusicFilter(MusicFilterType musicFilterType) {
        // Uses a strength of 0, which only matters for the custom filter. There it leaves
        // filterStrength at 0.
        return setMusicFilter(musicFilterType, 0.0f);
    }

    public Music setMusicFilter(MusicFilterType musicFilterType, float f) {
        return setMusicFilter(musicFilterType, f, null, null);
    }

    public Music setMusicFilter(MusicFilterType musicFilterType, float f, MusicFilterType.MusicReverbOption[] musicReverbOptionArr, MusicFilterType.MusicReverbOption[] musicReverbOptionArr2) {
        AudioObject.FilterParams filterParams;
        if (musicFilterType == null) {
            // A null type becomes MUSIC_FILTER_NORMAL, so this method never leaves musicFilter
            // null. Only the parcel path can do that.
            musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        this.musicFilter = musicFilterType;
        // Only the custom type updates strength, echo and reverb. Other types keep the earlier
        // values, and writeToParcel still writes them.
        if (musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            // strength is clamped to [0, 1]
            float min = Math.min(1.0f, Math.max(0.0f, f));
            this.filterStrength = min;
            this.echoParam = musicReverbOptionArr;
            this.reverbParam = musicReverbOptionArr2;
            // Params are built from the clamped strength, so a request of 1.7 builds the filter
            // with 1.0.
            filterParams = MediaLayoutUtils.createCustomFilter(min, musicReverbOptionArr, musicReverbOptionArr2);
        } else {
            filterParams = null;
        }
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            // The filter type reaches AudioObject as its ordinal, with null params for every type
            // except custom.
            audioObject.setAudioFilterType(musicFilterType.ordinal(), filterParams);
        }
        // Returns this so calls can be chained.
        return this;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public void setTimeRange(float f, float f2) {
        Log.e("hhhh", "============ 111111 =============" + f);
        Log.e("hhhh", "============ 22222 =============" + f2);
        this.trimStart = f;
        this.trimEnd = f2;
    }

    public void setTimelineRange(float f, float f2) {
        this.timelineStart = f;
        this.timelineEnd = f2;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder("Music{musicPath='");
        builder.append(this.musicPath);
        builder.append('\'');
        builder.append(", mTrimStart=");
        builder.append(this.trimStart);
        builder.append(", mTrimEnd=");
        builder.append(this.trimEnd);
        builder.append(", mLineStart=");
        builder.append(this.timelineStart);
        builder.append(", mLineEnd=");
        builder.append(this.timelineEnd);
        builder.append(", mMixFactor=");
        builder.append(this.mixFactor);
        builder.append(", mSpeed=");
        builder.append(this.speed);
        builder.append(", mFadeIn=");
        builder.append(this.fadeIn);
        builder.append(", mFadeOut=");
        builder.append(this.fadeOut);
        builder.append(", mIntrinsicDuration=");
        builder.append(this.intrinsicDuration);
        builder.append('}');
        return builder.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Every write here must match the read order in the parcel constructor exactly. Adding a
        // field means adding it in the same place on both sides.
        parcel.writeString(FLAG_190514);
        // Version 2 tells the reader that both arrays and the strength follow.
        parcel.writeInt(2);
        parcel.writeParcelableArray(this.echoParam, i);
        parcel.writeParcelableArray(this.reverbParam, i);
        parcel.writeFloat(this.filterStrength);
        parcel.writeString(this.musicPath);
        parcel.writeFloat(this.trimStart);
        parcel.writeFloat(this.trimEnd);
        parcel.writeFloat(this.timelineStart);
        parcel.writeFloat(this.timelineEnd);
        parcel.writeInt(this.mixFactor);
        parcel.writeFloat(this.speed);
        parcel.writeFloat(this.fadeIn);
        parcel.writeFloat(this.fadeOut);
        parcel.writeFloat(this.intrinsicDuration);
        MusicFilterType musicFilterType = this.musicFilter;
        parcel.writeInt(musicFilterType == null ? -1 : musicFilterType.ordinal());
    }
}
