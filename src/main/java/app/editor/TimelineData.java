/*
 * Holds the editor timeline's tracks in one shared instance: captions, clips, stickers, overlays,
 * watermarks, sound effects, media clips and background music. The set methods replace a track's
 * contents. clearAll releases every track along with the shared resource, texture and font caches.
 * trimToTime drops items that end after a given time. The getters return items that start before
 * currentTime, with an item still running at that time cut to end there, so currentTime must be
 * set before they are called.
 */
package app.editor;

import com.alvaza.Music;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionObject;

import app.editor2.AudioItem;
import app.editor.cache.FontUtils;
import app.editor.cache.ResourceCache;
import app.editor.cache.TextureCache;
import app.editor.model.CaptionHolder;
import app.editor.model.ClipItem3;
import app.editor.model.MediaClip;
import app.editor.model.Overlay;
import app.editor.model.PictureTrack;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimelineData {

    /**
     * Playhead position. It is compared directly with item start and end values, and converted
     * with TimeUtil.toSeconds where media and music times are needed.
     */
    public int currentTime;
    /** The timeline's length, ms. */
    public int duration;
    public static double unsetValue = -1.0d;
    public ArrayList<CaptionHolder> captionItems = new ArrayList<>();
    public ArrayList<ClipItem3> clipItems = new ArrayList<>();
    public ArrayList<Overlay> stickerItems = new ArrayList<>();

    public Music backgroundMusic;
    public ArrayList<PictureTrack> watermarkItems = new ArrayList<>();
    public ArrayList<AudioItem> effectItems = new ArrayList<>();
    public ArrayList<MediaClip> mediaItems = new ArrayList<>();
    public ArrayList<Overlay> overlayItems = new ArrayList<>();
    /**
     * Created when the class loads; every caller that uses it reads and changes the same lists.
     */
    public static TimelineData instance = new TimelineData();

    /**
     * Items are released while the lists still hold them. Caption and watermark objects are
     * recycled when non-null, stickers and overlays are always recycled, effects lose their
     * resource, and each clip's children are cleared. Only after that is each list emptied.
     */
    public void clearAll() {
        Iterator<CaptionHolder> captions = captionItems.iterator();
        while (captions.hasNext()) {
            CaptionObject recycle = captions.next().caption;
            if (recycle != null) {
                recycle.recycle();
            }
        }
        captionItems.clear();
        Iterator<PictureTrack> watermarks = watermarkItems.iterator();
        while (watermarks.hasNext()) {
            DewatermarkObject dewatermarkObject = watermarks.next().dewatermark;
            if (dewatermarkObject != null) {
                dewatermarkObject.recycle();
            }
        }
        watermarkItems.clear();
        ResourceCache.getInstance().clear();
        TextureCache.getInstance().clear();
        FontUtils.cache.clear();
        Music music = backgroundMusic;
        if (music != null) {
            backgroundMusic = null;
        }
        Iterator<AudioItem> effects = effectItems.iterator();
        while (effects.hasNext()) {
            AudioItem next = effects.next();
            if (next.resource != null) {
                next.resource = null;
            }
        }
        effectItems.clear();
        Iterator<Overlay> stickers = stickerItems.iterator();
        while (stickers.hasNext()) {
            stickers.next().recycle();
        }
        stickerItems.clear();
        Iterator<Overlay> overlays = overlayItems.iterator();
        while (overlays.hasNext()) {
            overlays.next().recycle();
        }
        overlayItems.clear();
        Iterator<ClipItem3> clips = clipItems.iterator();
        while (clips.hasNext()) {
            clips.next().children.clear();
        }
        clipItems.clear();
        mediaItems.clear();
    }

    /**
     * Copies references one by one, so later changes to the newClips list do not reach clipItems,
     * though the ClipItem3 objects are shared.
     */
    public void setClips(ArrayList<ClipItem3> newClips) {
        clipItems.clear();
        for (ClipItem3 clip : newClips) {
            clipItems.add(clip);
        }
    }

    /**
     * list must be non-null, because addAll throws NullPointerException on null.
     */
    public void setMediaItems(List<MediaClip> list) {
        mediaItems.clear();
        mediaItems.addAll(list);
    }

    /**
     * Removes each sticker, effect, caption and clip whose end is after trimTime, whatever its
     * start, and leaves overlays, watermarks and media items untouched. Example: with trimTime
     * 5000, a clip spanning 4000–6000 is removed and one spanning 1000–5000 stays.
     */
    public void trimToTime(int trimTime) {
        long p_time = trimTime;

        Iterator<Overlay> stickerIterator = stickerItems.iterator();
        while (stickerIterator.hasNext()) {
            Overlay sticker = stickerIterator.next();
            if (sticker.end > p_time) {
                sticker.recycle();
                stickerIterator.remove();
            }
        }

        // Each removal is followed by i--, so the element that shifts into slot i is checked next.
        for (int i = 0; i < effectItems.size(); i++) {
            AudioItem audio = effectItems.get(i);
            if (audio.end > p_time) {
                if (audio.resource != null) {
                    audio.resource = null;
                }
                effectItems.remove(i);
                i--;
            }
        }

        for (int i = 0; i < captionItems.size(); i++) {
            CaptionHolder holder = captionItems.get(i);
            if (holder.getEnd() > p_time) {
                captionItems.remove(i);
                i--;
            }
        }

        for (int i = 0; i < clipItems.size(); i++) {
            ClipItem3 clip = clipItems.get(i);
            if (clip.end > p_time) {
                clipItems.remove(i);
                i--;
            }
        }

        // Music that starts after trimTime is dropped. Music still running at trimTime keeps its
        // start, and its end moves to TimeUtil.toSeconds(trimTime).
        if (backgroundMusic != null) {
            if (TimeUtil.toMillis(backgroundMusic.getTimelineStart()) > p_time) {
                backgroundMusic = null;
            } else if (TimeUtil.toMillis(backgroundMusic.getTimelineEnd()) > p_time) {
                backgroundMusic.setTimelineRange(
                        backgroundMusic.getTimelineStart(),
                        TimeUtil.toSeconds(trimTime)
                );
            }
        }
    }

    /**
     * Returns clips that start strictly before currentTime. A clip still running then is copied,
     * and only the copy ends at currentTime, so clipItems is unchanged. Example: with currentTime
     * 3000, clips 0–2000 and 2500–4000 yield the first as-is plus a copy spanning 2500–3000. A
     * clip starting at 3000 is left out.
     */
    public ArrayList<ClipItem3> getClipsAtCurrentTime() {
        long p_time = currentTime;
        ArrayList<ClipItem3> clips = new ArrayList<>();
        
        for (int i = 0; i < clipItems.size(); i++) {
            ClipItem3 clip = clipItems.get(i);
            if (clip.start < p_time) {
                if (clip.end > p_time) {
                    // Copy the clip and cut it at the current time
                    clip = new ClipItem3(clip);
                    clip.setEnd(p_time);
                }
                clips.add(clip);
            }
        }
        return clips;
    }

    /**
     * time is compared with the media's own timeline values, which getMediaItems supplies through
     * TimeUtil.toSeconds(currentTime). A media clip running past time is not copied: setTimeline
     * shortens the stored MediaClip, so the change stays in mediaItems.
     */
    public ArrayList<MediaClip> getMediaItemsBefore(float time) {
        ArrayList<MediaClip> result = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaClip clip = mediaItems.get(i);
            MediaObject media = clip.media;
            if (media.getTimelineFrom() < time) {
                if (media.getTimelineTo() > time) {
                    // Cut the media clip at the given time
                    clip.setTimeline(media.getTimelineFrom(), time);
                }
                result.add(clip);
            }
        }
        return result;
    }

    public ArrayList<MediaClip> getMediaItems() {
        return getMediaItemsBefore(TimeUtil.toSeconds(currentTime));
    }

    /**
     * Same selection as getClipsAtCurrentTime: only effects that start before currentTime, with a
     * running effect copied and the copy ending at currentTime. The sticker, overlay and caption
     * getters below follow this pattern.
     */
    public ArrayList<AudioItem> getEffectsAtCurrentTime() {
        ArrayList<AudioItem> result = new ArrayList<>();
        for (int i = 0; i < effectItems.size(); i++) {
            AudioItem effect = effectItems.get(i);
            if (effect.start < currentTime) {
                if (effect.end > currentTime) {
                    effect = new AudioItem(effect);
                    effect.end = currentTime;
                }
                result.add(effect);
            }
        }
        return result;
    }

    public ArrayList<Overlay> getStickersAtCurrentTime() {
        ArrayList<Overlay> result = new ArrayList<>();
        for (int i = 0; i < stickerItems.size(); i++) {
            Overlay sticker = stickerItems.get(i);
            if (sticker.start < currentTime) {
                if (sticker.end > currentTime) {
                    sticker = new Overlay(sticker);
                    sticker.end = currentTime;
                }
                result.add(sticker);
            }
        }
        return result;
    }

    public ArrayList<Overlay> getOverlaysAtCurrentTime() {
        ArrayList<Overlay> result = new ArrayList<>();
        for (int i = 0; i < overlayItems.size(); i++) {
            Overlay overlay = overlayItems.get(i);
            if (overlay.start < currentTime) {
                if (overlay.end > currentTime) {
                    overlay = new Overlay(overlay);
                    overlay.end = currentTime;
                }
                result.add(overlay);
            }
        }
        return result;
    }

    public ArrayList<CaptionHolder> getCaptionsAtCurrentTime() {
        int p_time = currentTime;
        ArrayList<CaptionHolder> result = new ArrayList<>();
        for (int i = 0; i < captionItems.size(); i++) {
            CaptionHolder holder = captionItems.get(i);
            if (holder.getStart() < p_time) {
                if (holder.getEnd() > p_time) {
                    holder = new CaptionHolder(holder);
                    holder.setEnd(p_time);
                }
                result.add(holder);
            }
        }
        return result;
    }

    /**
     * Returns the CaptionObject of each caption whose end is at or before currentTime. A caption
     * running past currentTime is not returned, but its stored end is moved to currentTime.
     * Example: at 3000, a caption spanning 2000–5000 becomes 2000–3000 and is skipped, then
     * returned on the next call. Captions starting at or after currentTime are skipped.
     */
    public ArrayList<CaptionObject> getCaptionObjects() {
        ArrayList<CaptionObject> result = new ArrayList<>();
        if (captionItems != null && captionItems.size() > 0) {
            for (CaptionHolder holder : captionItems) {
                if (holder.getEnd() <= currentTime) {
                    result.add(holder.caption);
                } else {
                    long start = holder.getStart();
                    if (start < currentTime && currentTime <= holder.getEnd()) {
                        holder.setEnd(currentTime);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same pattern as getCaptionObjects, applied to watermark tracks and trimmed with
     * setEnd(currentTime, true).
     */
    public ArrayList<DewatermarkObject> getDewatermarkObjects() {
        ArrayList<DewatermarkObject> result = new ArrayList<>();
        if (watermarkItems != null && watermarkItems.size() > 0) {
            for (PictureTrack track : watermarkItems) {
                if (track.getEnd() <= currentTime) {
                    result.add(track.dewatermark);
                } else {
                    long start = track.getStart();
                    if (start < currentTime && currentTime <= track.getEnd()) {
                        track.setEnd(currentTime, true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike getDewatermarkObjects, a running track is copied before it is shortened, so
     * watermarkItems keeps the original end.
     */
    public ArrayList<PictureTrack> getWatermarksAtCurrentTime() {
        ArrayList<PictureTrack> result = new ArrayList<>();
        for (int i = 0; i < watermarkItems.size(); i++) {
            PictureTrack track = watermarkItems.get(i);
            if (track.getStart() < currentTime) {
                if (track.getEnd() > currentTime) {
                    track = new PictureTrack(track);
                    track.setEnd(currentTime, true);
                }
                result.add(track);
            }
        }
        return result;
    }

    /**
     * Changes the stored music object itself, setting its timeline range from
     * TimeUtil.toSeconds(0) and a fade in and out of 1.5 each, then returns that same object.
     * Returns null when no music is set.
     */
    public Music prepareBackgroundMusic() {
        if (backgroundMusic != null) {
            backgroundMusic.setTimelineRange(
                    TimeUtil.toSeconds(0), 
                    -TimeUtil.toSeconds(0)
            );
            backgroundMusic.setFadeInOut(1.5f, 1.5f);
            return backgroundMusic;
        }
        return null;
    }
    /**
     * A null or empty argument simply leaves stickerItems empty. setOverlays behaves the same way
     * for overlayItems.
     */
    public void setStickers(ArrayList<Overlay> stickers) {
        stickerItems.clear();
        if (stickers != null && stickers.size() > 0) {
            stickerItems.addAll(stickers);
        }
    }
    public void setOverlays(ArrayList<Overlay> overlays) {
        overlayItems.clear();
        if (overlays != null && overlays.size() > 0) {
            overlayItems.addAll(overlays);
        }
    }
    /**
     * Unlike setStickers and setOverlays, tracks must be non-null, since addAll is called on it
     * directly.
     */
    public void setWatermarks(ArrayList<PictureTrack> tracks) {
        watermarkItems.clear();
        watermarkItems.addAll(tracks);
    }
}
