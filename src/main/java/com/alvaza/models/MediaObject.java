/*
 * Models one editor clip from probe to render: the path constructor probes the file once, first as
 * a video through its metadata, then as a photo through its bounds, and every size and duration
 * getter derives from those probed values combined with the user's settings. The trim range and
 * speed give getDuration; the file's rotation plus the user's angle give the shown size and aspect
 * ratio. clone and the Parcel pair copy the settings in a fixed order, and both leave out the
 * render objects bound through addBindedImageObjectInternal, which exist only on the instance that
 * bound them.
 */
package com.alvaza.models;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.ImageObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One photo or video clip: its file and probed size/duration, the trim range in the source and
 * the range on the timeline (seconds), speed, rotation, flip, crop and show rects, sound, effects
 * and filters, and a tag the app hangs on it.
 */
public class MediaObject implements Parcelable {
    /** How long a photo shows when nothing else sets it, in seconds. */
    public static final float IMAGE_DURATION = 3f;

    /**
     * Set only by the path constructor, clone or the Parcel constructor; no setter changes it.
     */
    private String mediaPath;
    private MediaType mediaType;
    /**
     * Stored as in the file, before any rotation; getWidth and getHeight swap them when the total
     * angle is a quarter turn.
     */
    private int width;
    private int height;
    /** The rotation the video file asks for (its metadata), in degrees. */
    private int rotation;
    /**
     * Seconds: a video's metadata duration divided by 1000, or IMAGE_DURATION for a photo.
     */
    private float intrinsicDuration;
    private boolean hasAudio;
    private boolean motionImage;
    private float trimStart;
    /**
     * Starts equal to intrinsicDuration so a new clip plays whole; a range whose end is not above
     * its start also means the whole source.
     */
    private float trimEnd;
    private float timelineFrom;
    private float timelineTo;
    /**
     * Divides the trimmed length in getDuration, so 0.5 doubles the time the clip takes.
     */
    private float speed = 1f;
    /** The user's rotation in degrees. */
    private int angle;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;
    private RectF showRectF;
    private RectF clipRectF;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    /**
     * Volume from 0 to 100; starts at full.
     */
    private int mixFactor = 100;
    private boolean audioMute;
    private boolean backgroundVisible = true;
    private boolean clearImageDefaultAnimation;
    /**
     * Null until setEffectInfos is called; clone and the Parcel pair keep a null list null.
     */
    private ArrayList<EffectInfo> effectInfos;
    /**
     * Never null: it starts empty, and clone and the Parcel constructor each fill a new list.
     */
    private ArrayList<VisualFilterConfig> filterList = new ArrayList<>();
    private Object tag;
    /** Render objects made from this clip (for example by time effects), with their time offset. */
    private final Map<ImageObject, Float> boundObjects = new LinkedHashMap<>();

    /**
     * Opens a media file: a video is probed with MediaMetadataRetriever (size, rotation,
     * duration, sound), anything else must decode as a photo with BitmapFactory. The trim range
     * starts as the whole clip.
     *
     * @throws InvalidArgumentException when the path is empty, the file is missing, or it is
     *                                  neither a video nor a photo
     */
    public MediaObject(String path) throws InvalidArgumentException {
        // isFile also rejects a path that names a folder.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new InvalidArgumentException("No media file at " + path);
        }
        mediaPath = path;
        // The video probe runs first, so a file readable both ways counts as a video; the
        // bounds-only photo decode runs only when that probe fails.
        if (!probeVideo(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read for size and type; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new InvalidArgumentException("Not a video or photo: " + path);
            }
            mediaType = MediaType.MEDIA_IMAGE_TYPE;
            width = options.outWidth;
            height = options.outHeight;
            // A GIF counts as a motion photo but still gets the fixed photo duration.
            motionImage = "image/gif".equals(options.outMimeType);
            intrinsicDuration = IMAGE_DURATION;
        }
        // Runs after either branch, so a video's range spans its metadata length and a photo's
        // spans IMAGE_DURATION, e.g. 0..3.
        trimEnd = intrinsicDuration;
    }

    /**
     * Bare instance for clone, which fills every field without probing the file.
     */
    private MediaObject() {
    }

    /**
     * Reads the file as a video; false when it has no video track or cannot be read as one.
     */
    private boolean probeVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // An audio-only file stops here; the constructor then fails on the photo decode as
            // well.
            if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                return false;
            }
            mediaType = MediaType.MEDIA_VIDEO_TYPE;
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Metadata gives milliseconds: "12345" becomes 12.345 seconds.
            intrinsicDuration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // release is wrapped so that a failure while freeing cannot replace the probe's
            // result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        // Missing metadata reads as 0; surrounding spaces are trimmed before parsing, so " 90"
        // gives 90.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * The full length of the source in seconds; a photo's is IMAGE_DURATION.
     */
    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /**
     * The time the clip takes on the timeline in seconds: the trim range (or the whole source
     * when the trim range is empty) divided by the speed. A 2..8 s trim at speed 2 gives 3.
     */
    public float getDuration() {
        // A trim of 5..5 or 6..2 counts as empty and falls back to the full source length.
        float length = trimEnd > trimStart ? trimEnd - trimStart : intrinsicDuration;
        return length / speed;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    /**
     * Sets the trim range in the source, in seconds; an empty range means the whole source.
     */
    public void setTimeRange(float start, float end) {
        // Stored as given; getDuration decides at read time whether the range counts.
        trimStart = start;
        trimEnd = end;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    /**
     * Sets where the clip sits on its timeline, in seconds.
     */
    public void setTimelineRange(float from, float to) {
        // Independent of the trim range and the speed; nothing here keeps to minus from equal to
        // getDuration.
        timelineFrom = from;
        timelineTo = to;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Playback speed, 1 for normal; it divides the duration.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * The user's rotation in degrees (any value; 90-degree steps swap width and height).
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * The rotation the renderer applies: the file's own rotation plus the user's, in 0..359.
     */
    public int getAngleInternal() {
        // Also normalizes negative sums: file rotation 90 plus user angle -180 gives -90, which
        // becomes 270.
        return ((rotation + angle) % 360 + 360) % 360;
    }

    /**
     * The width as shown, after rotation.
     */
    public int getWidth() {
        // A 1920x1080 file recorded with rotation 90 reports a width of 1080.
        return isSideways() ? height : width;
    }

    /**
     * The height as shown, after rotation.
     */
    public int getHeight() {
        return isSideways() ? width : height;
    }

    /** The width stored in the file. */
    public int getWidthInternal() {
        return width;
    }

    /** The height stored in the file. */
    public int getHeightInternal() {
        return height;
    }

    private boolean isSideways() {
        int total = getAngleInternal();
        // Only exact quarter turns swap the sides; any other angle keeps the stored orientation.
        return total == 90 || total == 270;
    }

    /**
     * Width over height of the picture this clip puts out: its crop rect when one is set,
     * otherwise the shown size.
     */
    public float getOutputAspectRatio() {
        // An empty crop rect counts as no crop; a 1080x1920 shown size without a crop gives
        // 0.5625.
        if (clipRectF != null && !clipRectF.isEmpty()) {
            return clipRectF.width() / clipRectF.height();
        }
        // The cast to float keeps 1080/1920 from truncating to 0.
        return getWidth() / (float) getHeight();
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }

    /**
     * Where the clip shows inside the frame (fractions 0..1 of the frame); null for the whole
     * frame.
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    public void setShowRectF(RectF rect) {
        // The rect is kept by reference; clone copies it, this setter does not.
        showRectF = rect;
    }

    /**
     * The crop of the source in pixels; null or empty for no crop.
     */
    public RectF getClipRectF() {
        return clipRectF;
    }

    /** Crops the source to rect (pixels); null for no crop. */
    public void setClipRectF(RectF rect) {
        clipRectF = rect;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * The clip's volume, 0..100.
     */
    public int getMixFactor() {
        return mixFactor;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    /**
     * Whether the video has a sound track.
     */
    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * Whether the photo is animated (a GIF).
     */
    public boolean isMotionImage() {
        return motionImage;
    }

    /**
     * Whether the background shows around a photo that does not fill the frame.
     */
    public void setBackgroundVisiable(boolean visible) {
        backgroundVisible = visible;
    }

    /**
     * Whether a photo is shown still, without the default slow zoom.
     */
    public void setClearImageDefaultAnimation(boolean clear) {
        clearImageDefaultAnimation = clear;
    }

    /**
     * The clip's effects; may be null.
     */
    public ArrayList<EffectInfo> getEffectInfos() {
        return effectInfos;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effects) {
        effectInfos = effects;
    }

    /**
     * The clip's filters, in the order they apply (a live list).
     */
    public List<VisualFilterConfig> getFilterList() {
        // Callers add and remove filters on this same list, and writeToParcel and clone read it
        // later.
        return filterList;
    }

    /**
     * The animation groups on the clip; none are set in this product.
     */
    public List<?> getAnimGroupList() {
        // An immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Records a render object made from this clip and the timeline offset (seconds) it sits at.
     */
    public void addBindedImageObjectInternal(ImageObject object, float timeOffset) {
        // Only this instance holds the binding; clones and parcelled copies start without it.
        boundObjects.put(object, timeOffset);
    }

    /**
     * A copy of every setting; rects, filter list and effects are copied, the tag is shared and
     * bound render objects are not carried over.
     */
    @Override
    public MediaObject clone() {
        // Uses the private constructor, so the copy needs no file access and works even if the
        // file is gone.
        MediaObject copy = new MediaObject();
        copy.mediaPath = mediaPath;
        copy.mediaType = mediaType;
        copy.width = width;
        copy.height = height;
        copy.rotation = rotation;
        copy.intrinsicDuration = intrinsicDuration;
        copy.hasAudio = hasAudio;
        copy.motionImage = motionImage;
        copy.trimStart = trimStart;
        copy.trimEnd = trimEnd;
        copy.timelineFrom = timelineFrom;
        copy.timelineTo = timelineTo;
        copy.speed = speed;
        copy.angle = angle;
        copy.flipType = flipType;
        copy.aspectRatioFitMode = aspectRatioFitMode;
        copy.mixFactor = mixFactor;
        copy.audioMute = audioMute;
        copy.backgroundVisible = backgroundVisible;
        copy.clearImageDefaultAnimation = clearImageDefaultAnimation;
        // The rects are copied, so editing the copy's crop or placement leaves this clip
        // unchanged.
        copy.showRectF = showRectF == null ? null : new RectF(showRectF);
        copy.clipRectF = clipRectF == null ? null : new RectF(clipRectF);
        // A new list holding the same filter objects: adding to one list does not change the
        // other, but changing a filter's values shows in both.
        copy.filterList = new ArrayList<>(filterList);
        if (effectInfos != null) {
            copy.effectInfos = new ArrayList<>();
            for (EffectInfo info : effectInfos) {
                // Each effect is cloned, giving new map keys; null entries stay null.
                copy.effectInfos.add(info == null ? null : info.clone());
            }
        }
        copy.tag = tag;
        return copy;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one side must
     * be made on the other as well.
     */
    protected MediaObject(Parcel in) {
        mediaPath = in.readString();
        mediaType = MediaType.values()[in.readInt()];
        width = in.readInt();
        height = in.readInt();
        rotation = in.readInt();
        intrinsicDuration = in.readFloat();
        hasAudio = in.readInt() != 0;
        motionImage = in.readInt() != 0;
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        timelineFrom = in.readFloat();
        timelineTo = in.readFloat();
        speed = in.readFloat();
        angle = in.readInt();
        int flip = in.readInt();
        // -1 marks a null flip type, matching the writer.
        flipType = flip == -1 ? null : FlipType.values()[flip];
        aspectRatioFitMode = AspectRatioFitMode.values()[in.readInt()];
        mixFactor = in.readInt();
        audioMute = in.readInt() != 0;
        backgroundVisible = in.readInt() != 0;
        clearImageDefaultAnimation = in.readInt() != 0;
        showRectF = in.readTypedObject(RectF.CREATOR);
        clipRectF = in.readTypedObject(RectF.CREATOR);
        // A null effect list is written as -1 and comes back null.
        effectInfos = in.createTypedArrayList(EffectInfo.CREATOR);
        // Each filter is rebuilt from its id, default value and sharpen, the only three values
        // written for it.
        for (int i = in.readInt(); i > 0; i--) {
            VisualFilterConfig filter = new VisualFilterConfig(in.readInt());
            filter.setDefaultValue(in.readFloat());
            filter.setSharpen(in.readFloat());
            filterList.add(filter);
        }
        // This class's loader is used to resolve a Parcelable tag's class when it is read.
        tag = in.readValue(MediaObject.class.getClassLoader());
    }

    /**
     * Writes every setting but the bound render objects; the tag goes along when it is Parcelable
     * or Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaPath);
        // Assumes mediaType is set, which holds for any probed, cloned or parcelled object; a null
        // type would fail here.
        dest.writeInt(mediaType.ordinal());
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotation);
        dest.writeFloat(intrinsicDuration);
        dest.writeInt(hasAudio ? 1 : 0);
        dest.writeInt(motionImage ? 1 : 0);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeFloat(timelineFrom);
        dest.writeFloat(timelineTo);
        dest.writeFloat(speed);
        dest.writeInt(angle);
        dest.writeInt(flipType == null ? -1 : flipType.ordinal());
        dest.writeInt(aspectRatioFitMode.ordinal());
        dest.writeInt(mixFactor);
        dest.writeInt(audioMute ? 1 : 0);
        dest.writeInt(backgroundVisible ? 1 : 0);
        dest.writeInt(clearImageDefaultAnimation ? 1 : 0);
        dest.writeTypedObject(showRectF, flags);
        dest.writeTypedObject(clipRectF, flags);
        // Effects use EffectInfo's own parcel form, which leaves out their filter config.
        dest.writeTypedList(effectInfos);
        // The count comes first so the reader knows how many id, value and sharpen triples follow.
        dest.writeInt(filterList.size());
        for (VisualFilterConfig filter : filterList) {
            dest.writeInt(filter.getId());
            dest.writeFloat(filter.getDefaultValue());
            dest.writeFloat(filter.getSharpen());
        }
        // Other tag types are written as null, since writeValue rejects types it cannot parcel;
        // such a tag comes back null.
        dest.writeValue(tag instanceof Parcelable || tag instanceof Serializable ? tag : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    @Override
    public String toString() {
        // Shows the rotated size and the derived duration next to the stored trim values.
        return "MediaObject{" + mediaPath + ", " + mediaType + ", " + getWidth() + "x" + getHeight()
                + ", trim " + trimStart + ".." + trimEnd + ", duration " + getDuration() + "}";
    }
}
