/*
 * Collects timeline layers in separate lists and turns them into render objects only when asked:
 * buildSources lays the scenes' media end to end, and buildLayers adds every other layer over
 * them. build feeds the result to a view's player for preview, export hands it to a fresh
 * EnhanceVideoEditor that is released when saving ends, and getSnapshot uses a short-lived editor
 * with the scenes alone. Added objects are kept by reference and converted on each build, so later
 * edits to them show then; only a fragment's groups and sounds are changed at add time, by
 * addFragment.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.EditorModel;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.OverlayObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.TimelineFragment;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.p028do.TimelineEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of a video: scenes played one after another (each scene's media in order), with
 * captions, subtitles, dewatermark areas, picture-in-picture media, a filter, a watermark, a
 * trailer and music. build and export hand every layer on to the renderer; getSnapshot the
 * scenes. Times are in seconds.
 */
public class VirtualVideo {
    /** onInfo what-code that carries the video's highlight marks. */
    public static final int INFO_WHAT_GET_VIDEO_HIGHTLIGHTS = 201;
    /** Export result: written. Any result at or above it is a success. */
    public static final int RESULT_SUCCESS = 0;
    /** Export result: stopped because the listener asked to cancel. */
    public static final int RESULT_EXPORT_CANCEL = -8;
    /** Export result: there was no media to export. */
    public static final int RESULT_EDITOR_NO_MEDIA = -6;
    /** Export result: the output disk is full. */
    public static final int RESULT_CORE_ERROR_LOW_DISK = -281;

    /**
     * Play order is list order; each scene starts where the earlier scenes' durations end.
     */
    private final ArrayList<Scene> scenes = new ArrayList<>();
    private final ArrayList<CaptionObject> captions = new ArrayList<>();
    private final ArrayList<CaptionLiteObject> subtitles = new ArrayList<>();
    private final ArrayList<DewatermarkObject> dewatermarks = new ArrayList<>();
    private final ArrayList<MediaObject> mixMedia = new ArrayList<>();
    /**
     * Each Music becomes a new AudioObject on every build; in preview the Music keeps that object
     * so live changes reach it.
     */
    private final ArrayList<Music> musics = new ArrayList<>();
    /**
     * Fragments whose groups and sounds addFragment has already moved to their start time.
     */
    private final ArrayList<TimelineFragment> fragments = new ArrayList<>();
    /**
     * Null means no filter, and renderObject then leaves the filter type unset.
     */
    private VisualFilterConfig filter;
    private Watermark watermark;
    private Trailer trailer;
    /**
     * Starts at 0 and is used only by build, not by export; reset leaves it as set.
     */
    private int audioNsLevel;

    /** A new, empty scene. */
    public static Scene createScene() {
        return new Scene();
    }

    public void addScene(Scene scene) {
        scenes.add(scene);
    }

    /** The scenes in play order (the live list). */
    public ArrayList<Scene> getScenes() {
        return scenes;
    }

    public void addCaption(CaptionObject caption) {
        captions.add(caption);
    }

    public void addSubtitle(CaptionLiteObject subtitle) {
        subtitles.add(subtitle);
    }

    /** Adds the subtitle if it isn't on the timeline yet (it is shown as it now is). */
    public void updateSubtitleObject(CaptionLiteObject subtitle) {
        // contains uses equals, so an object already listed is not added twice; no copy is taken,
        // so edits to it reach the next build.
        if (!subtitles.contains(subtitle)) {
            subtitles.add(subtitle);
        }
    }

    public void deleteSubtitleObject(CaptionLiteObject subtitle) {
        // Removes only the first equal entry.
        subtitles.remove(subtitle);
    }

    /** Adds a picture-in-picture media, shown over the scenes at its timeline range and show rect. */
    public void addMixMedia(MediaObject media) {
        mixMedia.add(media);
    }

    public void addDewatermark(DewatermarkObject dewatermark) {
        dewatermarks.add(dewatermark);
    }

    /**
     * Filters the whole video.
     *
     * @throws InvalidArgumentException when the config is null or not valid
     */
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        // A bad config throws and keeps the previous filter.
        if (config == null || !config.isValid()) {
            throw new InvalidArgumentException("Invalid filter config");
        }
        filter = config;
    }

    /** Filters the whole video with a built-in filter id (VisualM.FILTER_TYPE_*). */
    public void changeFilter(int filterType) {
        // Unlike the config overload, no validity check is made here.
        filter = new VisualFilterConfig(filterType);
    }

    /**
     * The watermark drawn over the output; a WatermarkBuilder is rendered to its file when the
     * video is built or exported.
     */
    public void setWatermark(Watermark watermark) {
        // Null removes the watermark.
        this.watermark = watermark;
    }

    public void setTrailer(Trailer trailer) {
        this.trailer = trailer;
    }

    /**
     * Adds a music played with the scenes, from its timeline start to its end (the whole video
     * when no end is set), at its mix factor. In the preview the music takes the live changes of
     * its volume and filter.
     */
    public void addMusic(Music music) {
        musics.add(music);
    }

    /**
     * Adds a prepared template fragment: its render groups and sounds are moved to its time range,
     * where they and the media and pictures bound to its layers are shown.
     */
    public void addFragment(TimelineFragment fragment) {
        // e.g. a part at 0 to 1000 in a fragment whose start gives 2500 from s2ms becomes 2500 to
        // 3500.
        int at = MiscUtils.s2ms(fragment.getStartTime());
        List<M> parts = new ArrayList<>(fragment.getGroups());
        parts.addAll(fragment.getAudios());
        // Shifts each part in place, so adding the same fragment twice shifts it twice;
        // buildLayers does not shift groups or sounds again.
        for (M part : parts) {
            part.setTimelineRange(at + part.getTimelineFrom(), at + part.getTimelineTo());
        }
        fragments.add(fragment);
    }

    /** The audio noise-suppression level used when the video is built. */
    public void setAudioNsLevel(int level) {
        this.audioNsLevel = level;
    }

    /** The total length: the sum of the scene durations. */
    public float getDuration() {
        // The trailer is not counted; buildLayers places it after this end.
        float duration = 0f;
        for (Scene scene : scenes) {
            duration += scene.getDuration();
        }
        return duration;
    }

    /**
     * The render objects of the scenes: one per media, placed one after another, with its trim,
     * speed, rotation and the video's filter.
     */
    private List<ImageObject> buildSources() {
        List<ImageObject> sources = new ArrayList<>();
        // e.g. a 5 s scene holding media of 2 s and 3 s gives 0–2 s and 2–5 s, and the next scene
        // starts at 5 s from the scene's own duration, whatever its media add up to.
        float sceneStart = 0f;
        for (Scene scene : scenes) {
            float start = sceneStart;
            for (MediaObject media : scene.getAllMedia()) {
                ImageObject source = renderObject(media);
                source.setTimelineRange(MiscUtils.s2ms(start), MiscUtils.s2ms(start + media.getDuration()));
                sources.add(source);
                start += media.getDuration();
            }
            sceneStart += scene.getDuration();
        }
        return sources;
    }

    /** The render object of a media: a video or a picture, with its trim, speed, rotation and the video's filter. */
    private ImageObject renderObject(MediaObject media) {
        // The full length before trimming; the trim is set separately below.
        int duration = MiscUtils.s2ms(media.getIntrinsicDuration());
        // Only MEDIA_VIDEO_TYPE gets a VideoObject with its audio flag; every other type renders
        // as a still ImageObject.
        ImageObject source = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                ? new VideoObject(media.getMediaPath(), duration, media.getWidthInternal(), media.getHeightInternal(), media.isHasAudio())
                : new ImageObject(media.getMediaPath(), duration, media.getWidthInternal(), media.getHeightInternal());
        // A trim end at or below the start means no trim, so the whole clip plays.
        if (media.getTrimEnd() > media.getTrimStart()) {
            source.setTimeRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
        }
        source.setSpeed(media.getSpeed());
        source.setAngle(media.getAngleInternal());
        source.setAudioMute(media.isAudioMute());
        // The video-wide filter goes on every object built here, scene and picture-in-picture
        // alike.
        if (filter != null) {
            source.setFilterType(filter.getId());
        }
        return source;
    }

    /**
     * Every layer of the timeline as render objects, scenes first: the trailer after the last
     * scene, the template fragments' groups, bound media and sounds, the picture-in-picture media,
     * the subtitles, the captions, the dewatermark areas, the watermark and the music. preview
     * attaches each music to its sound.
     */
    private List<EditorModel> buildLayers(Context context, List<ImageObject> sources, boolean preview) {
        // Starts from the scene sources, so they come first; the other layers are appended in the
        // order below.
        List<EditorModel> layers = new ArrayList<>(sources);
        // The end of the scenes: the trailer starts here, and music with no end stops here.
        int end = MiscUtils.s2ms(getDuration());
        if (trailer != null) {
            // A trailer the editor can't open gives null and is left out.
            M tail = EnhanceVideoEditor.createMediaObject(trailer.getPath());
            if (tail != null) {
                tail.setTimelineRange(end, end + MiscUtils.s2ms(trailer.getDuration()));
                // Fade in only; the fade out is 0.
                tail.setFadeInOut(MiscUtils.s2ms(trailer.getFadeDuration()), 0);
                layers.add(tail);
            }
        }
        for (TimelineFragment fragment : fragments) {
            // Entries are shifted here on every build, unlike groups and sounds, which addFragment
            // already moved.
            int at = MiscUtils.s2ms(fragment.getStartTime());
            layers.addAll(fragment.getGroups());
            layers.addAll(fragment.getAudios());
            List<TimelineEntry> entries = new ArrayList<>(fragment.getMediaEntries());
            entries.addAll(fragment.getImageEntries());
            // Media entries first, then image entries; each becomes a render object of its own
            // media or, without one, an object opened from its path.
            for (TimelineEntry entry : entries) {
                // a layer with a render group shows through the group
                M shown = fragment.getGroups().stream().anyMatch(group -> entry.getRefId().equals(group.getTag())) ? null
                        : entry.getMediaObject() != null ? renderObject(entry.getMediaObject())
                        : EnhanceVideoEditor.createMediaObject(entry.getPath());
                // null when a group already shows the layer or createMediaObject can't open the
                // path.
                if (shown != null) {
                    shown.setTimelineRange(at + MiscUtils.s2ms(entry.getStartTime()), at + MiscUtils.s2ms(entry.getEndTime()));
                    layers.add(shown);
                }
            }
        }
        for (MediaObject media : mixMedia) {
            ImageObject mix = renderObject(media);
            // Picture-in-picture uses its own timeline range rather than following the scenes.
            mix.setTimelineRange(MiscUtils.s2ms(media.getTimelineFrom()), MiscUtils.s2ms(media.getTimelineTo()));
            // Without a show rect the render object keeps its default placement.
            if (media.getShowRectF() != null) {
                mix.setShowRectangle(media.getShowRectF(), null);
            }
            mix.setMixFactor(media.getMixFactor());
            layers.add(mix);
        }
        for (CaptionLiteObject subtitle : subtitles) {
            // Subtitles are pictures already rendered at getPath(), placed as overlays.
            layers.add(overlay(context, subtitle.getPath(), subtitle.getShowRectF(), subtitle.getTimelineStart(), subtitle.getTimelineEnd()));
        }
        // Measures the output frame from the scene sources so captions can be drawn at pixel size;
        // the 0×0 size is filled in by the call.
        EnhanceVideoEditor.OutputSize frame = new EnhanceVideoEditor.OutputSize(0, 0);
        EnhanceVideoEditor.getMediaObjectOutSize(new ArrayList<EditorModel>(sources), 0f, frame);
        for (CaptionObject caption : captions) {
            // Removed captions stay in the list but are skipped.
            if (!caption.isRemoved()) {
                layers.add(captionOverlay(context, caption, frame));
            }
        }
        for (DewatermarkObject area : dewatermarks) {
            // An area without a rect is skipped.
            if (area.getShowRectF() != null) {
                // A null path makes a 0×0 overlay, so only its filter acts on the area.
                OverlayObject hidden = overlay(context, null, area.getShowRectF(), area.getTimelineStart(), area.getTimelineEnd());
                hidden.setFilterType(area.getType() == DewatermarkObject.Type.mosaic ? VisualM.FILTER_TYPE_PIXELATION
                        : area.getType() == DewatermarkObject.Type.blur ? VisualM.FILTER_TYPE_GAUSSIAN_BLUR
                        : VisualM.FILTER_TYPE_DEWATERMARK);
                layers.add(hidden);
            }
        }
        if (watermark != null) {
            // A WatermarkBuilder renders its file first, on every build or export, so overlay can
            // measure it.
            if (watermark instanceof WatermarkBuilder) {
                ((WatermarkBuilder) watermark).build();
            }
            // No rect means the full frame, 0 to 1 on both axes.
            RectF rect = watermark.getShowRect() != null ? watermark.getShowRect() : new RectF(0f, 0f, 1f, 1f);
            // Spans the scenes only, so the trailer plays without the watermark.
            OverlayObject mark = overlay(context, watermark.getPath(), rect, 0f, getDuration());
            // Layout mode 1: the rect is in the preview layout's terms rather than the frame's.
            mark.setLayoutMode(watermark.isUseLayoutRect() ? 1 : 0);
            mark.setAnimationType(VisualM.MotionType.valueOf(watermark.getShowMode()));
            layers.add(mark);
        }
        for (Music music : musics) {
            AudioObject audio = new AudioObject(music.getMusicPath(), MiscUtils.s2ms(music.getIntrinsicDuration()));
            // The same trim rule as for media.
            if (music.getTrimEnd() > music.getTrimStart()) {
                audio.setTimeRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
            }
            // A timeline end of 0 or less runs the music to the end of the scenes, e.g. start 3 s
            // with no end on 20 s of scenes plays from 3 s to 20 s.
            audio.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()),
                    music.getTimelineEnd() > 0 ? MiscUtils.s2ms(music.getTimelineEnd()) : end);
            audio.setMixFactor(music.getMixFactor());
            audio.setFadeInOut(MiscUtils.s2ms(music.getFadeIn()), MiscUtils.s2ms(music.getFadeOut()));
            // Only the preview links the Music to its AudioObject and reapplies the current filter
            // through it; export leaves the Music unlinked.
            if (preview) {
                music.setAudioObject(audio);
                music.setMusicFilter(music.getMusicFilter(), music.getFilterStrength(), music.getEchoParam(), music.getReverbParam());
            }
            layers.add(audio);
        }
        return layers;
    }

    /**
     * A picture (or, with no path, an area) shown in rect (fractions of the frame) from start to
     * end seconds; an "asset://" picture is measured from the app's assets.
     */
    private static OverlayObject overlay(Context context, String path, RectF rect, float start, float end) {
        // inJustDecodeBounds reads only the picture's size, without decoding pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        if (path != null) {
            try (InputStream in = FileUtils.open(context, path)) {
                BitmapFactory.decodeStream(in, null, size);
            } catch (IOException e) {
                // An unreadable picture measures 0x0.
            }
        }
        // A failed decode sets outWidth and outHeight to -1, clamped to 0 here; a null path keeps
        // the 0 defaults.
        OverlayObject overlay = new OverlayObject(path, Math.max(size.outWidth, 0), Math.max(size.outHeight, 0));
        overlay.setShowRectangle(rect, null);
        overlay.setTimelineRange(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
        return overlay;
    }

    /**
     * The caption drawn as a picture of its box on a frame of the given size (its text in its
     * colour and font file, bold, italic and shadowed as set, outlined when it has an outline
     * width), turned by its rotation and animated as it is set.
     */
    private static OverlayObject captionOverlay(Context context, CaptionObject caption, EnhanceVideoEditor.OutputSize frame) {
        RectF box = caption.getCaptionDisplayRectF();
        // Box fractions times the frame size, at least 1×1; e.g. a 0.5 × 0.1 box on 1280 × 720
        // gives 640 × 72.
        int width = Math.max(1, Math.round(box.width() * frame.width));
        int height = Math.max(1, Math.round(box.height() * frame.height));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(caption.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // A font AlvaZa can't load falls back to the default typeface, still bold and italic as
        // set.
        Typeface font = AlvaZa.getTTFace(caption.getFontFile());
        paint.setTypeface(Typeface.create(font != null ? font : Typeface.DEFAULT,
                (caption.isBold() ? Typeface.BOLD : 0) | (caption.isItalic() ? Typeface.ITALIC : 0)));
        if (caption.isShadow()) {
            paint.setShadowLayer(2f, 1f, 1f, caption.getShadowColor());
        }
        String text = caption.getText() == null ? "" : caption.getText();
        // Text is first sized to 80% of the box height: 72 px gives 57.6.
        paint.setTextSize(height * 0.8f);
        float textWidth = paint.measureText(text);
        // Text that is too wide shrinks in proportion, e.g. 800 px in a 640 px box gives 57.6 ×
        // 640 / 800 = 46.08; narrower text is never enlarged.
        if (textWidth > width) {
            paint.setTextSize(paint.getTextSize() * width / textWidth);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ascent is negative, so this centres the span from ascent to descent on the box's middle.
        float baseline = (height - paint.ascent() - paint.descent()) / 2f;
        // The outline is drawn first, so the fill lands on top of the stroke.
        if (caption.getOutlineWidth() > 0) {
            // Copies the fill paint, so font, size, alignment and shadow carry over to the stroke.
            Paint outline = new Paint(paint);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(caption.getOutlineWidth());
            outline.setColor(caption.getStrokeColor());
            outline.setAlpha(caption.getTextStrokeAlpha());
            canvas.drawText(text, width / 2f, baseline, outline);
        }
        canvas.drawText(text, width / 2f, baseline, paint);
        // Named by the caption's identity hash, so each build overwrites the same file for the
        // same object.
        File file = new File(context.getCacheDir(), "caption_" + System.identityHashCode(caption) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write gives a null path, so the caption becomes an empty area.
            file = null;
        } finally {
            // Freed after the write either way; only the PNG is used from here on.
            bitmap.recycle();
        }
        OverlayObject overlay = overlay(context, file == null ? null : file.getPath(), box, caption.getTimelineStart(), caption.getTimelineEnd());
        // The rotation is truncated toward zero.
        overlay.setShowAngle((int) caption.getRotation());
        CaptionAnimation animation = caption.getAnimation();
        if (animation != null) {
            RectF start = box;
            RectF end = box;
            // The default for any animation type not matched below, with the box unchanged.
            VisualM.MotionType motion = VisualM.MotionType.FADE_IN;
            if (animation.getType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE && animation.getMoveFrom() != null) {
                PointF from = animation.getMoveFrom();
                start = new RectF(box);
                // Moves a copy so its centre sits on moveFrom; e.g. a box centred at (0.5, 0.5)
                // with moveFrom (0.2, 0.5) starts 0.3 to the left.
                start.offset(from.x - box.centerX(), from.y - box.centerY());
                motion = VisualM.MotionType.MOVE;
            } else if (animation.getType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                // The start and end boxes are scaled about the centre by zoomFrom and zoomTo.
                start = scaled(box, animation.getZoomFrom());
                end = scaled(box, animation.getZoomTo());
                motion = VisualM.MotionType.ZOOM_IN;
            } else if (animation.getType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                motion = VisualM.MotionType.EXPAND;
            }
            overlay.setShowRectangle(start, end);
            overlay.setAnimationType(motion);
            // Fade times apply only when the animation asks for a fade.
            if (animation.isFade()) {
                overlay.setFadeInOut(MiscUtils.s2ms(animation.getFadeInDuration()), MiscUtils.s2ms(animation.getFadeOutDuration()));
            }
        }
        return overlay;
    }

    /** rect grown (or shrunk) by factor about its centre. */
    private static RectF scaled(RectF rect, float factor) {
        // Half the growth goes on each side; e.g. factor 2 on a rect from 0 to 1 gives dx 0.5 and
        // a span of −0.5 to 1.5, while factor 1 leaves it unchanged.
        float dx = rect.width() * (factor - 1) / 2;
        float dy = rect.height() * (factor - 1) / 2;
        return new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }

    /**
     * Puts the timeline into the view's player; the view reports prepared when it is ready.
     *
     * @throws InvalidStateException when the video has no media
     */
    public void build(VirtualVideoView view) throws InvalidStateException {
        // Sources are built first, so an empty timeline throws before the view is bound.
        List<ImageObject> sources = buildSources();
        if (sources.isEmpty()) {
            throw new InvalidStateException("No media to play");
        }
        view.setBoundVideo(this);
        EnhancePlaybackView player = view.playbackView();
        // Noise suppression is set only here; export does not pass it on.
        player.setAudioNsLevel(audioNsLevel);
        for (EditorModel layer : buildLayers(view.getContext(), sources, true)) {
            // Sounds go to the view and every other layer to the player, in buildLayers' order.
            if (layer instanceof AudioObject) {
                view.addAudioSource((AudioObject) layer, false);
            } else {
                player.addDataSource((M) layer);
            }
        }
    }

    /** Called by the bound view when its position jumps; the timeline holds no position of its own. */
    public void onPlaybackPositionChanged() {
    }

    /**
     * Renders the timeline to outputPath. The listener hears the start, the progress (returning
     * false cancels: the export then ends with RESULT_EXPORT_CANCEL) and the result.
     */
    public void export(Context context, String outputPath, VideoConfig config, final ExportListener listener) {
        List<ImageObject> sources = buildSources();
        // No editor is made for an empty timeline, but the listener still hears an end result.
        if (sources.isEmpty()) {
            listener.onExportEnd(RESULT_EDITOR_NO_MEDIA);
            return;
        }
        final EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        for (EditorModel layer : buildLayers(context, sources, false)) {
            editor.addDataSource(layer);
        }
        // Saves with the config's video and audio settings and aspect ratio; the callbacks below
        // report to listener.
        editor.save(outputPath, config.getVideoConfiguration(), config.getAudioConfiguration(), new EnhanceVideoEditor.SaveCallback() {
            // Ensures cancelSave runs once, even though progress may keep arriving after it.
            private boolean cancelled;

            @Override
            public void onSaveStart(EnhanceVideoEditor e) {
                listener.onExportStart();
            }

            @Override
            public void onSaving(EnhanceVideoEditor e, int progress, int max) {
                // Once cancelled, the listener is no longer asked about progress.
                if (!cancelled && !listener.onExporting(progress, max)) {
                    cancelled = true;
                    editor.cancelSave();
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor e, int result) {
                // Released before the listener hears the end, so the listener must not use the
                // editor.
                editor.release();
                listener.onExportEnd(result);
            }
        }, config.getAspectRatio());
    }

    /** Fills bitmap with the picture at timeSec (scaled to fill it); false when there is none. */
    public boolean getSnapshot(Context context, float timeSec, Bitmap bitmap) {
        EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        // Only the scene sources, so captions, overlays, music and the trailer are not in the
        // snapshot.
        for (ImageObject source : buildSources()) {
            editor.addDataSource(source);
        }
        boolean done = editor.getSnapshot(MiscUtils.s2ms(timeSec), bitmap);
        // Released whether or not a picture was taken.
        editor.release();
        return done;
    }

    /**
     * As getSnapshot(Context, float, Bitmap); precise asks for the exact frame rather than the
     * nearest key frame, which the renderer does not tell apart.
     */
    public boolean getSnapshot(Context context, float timeSec, Bitmap bitmap, boolean precise) {
        return getSnapshot(context, timeSec, bitmap);
    }

    /** Empties the timeline. */
    public void reset() {
        // Clears every layer list and the filter, watermark and trailer; audioNsLevel keeps its
        // value.
        scenes.clear();
        captions.clear();
        subtitles.clear();
        dewatermarks.clear();
        mixMedia.clear();
        musics.clear();
        fragments.clear();
        filter = null;
        watermark = null;
        trailer = null;
    }

    /** Drops the timeline and its render resources. */
    public void release() {
        // Does nothing beyond reset.
        reset();
    }
}
