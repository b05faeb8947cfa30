package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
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
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of a video: scenes played one after another (each scene's media in order), with
 * captions, subtitles, dewatermark areas, a filter, a watermark and a trailer. build, export and
 * getSnapshot hand the scenes on to the renderer. Times are in seconds.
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

    private final ArrayList<Scene> scenes = new ArrayList<>();
    private final ArrayList<CaptionObject> captions = new ArrayList<>();
    private final ArrayList<CaptionLiteObject> subtitles = new ArrayList<>();
    private final ArrayList<DewatermarkObject> dewatermarks = new ArrayList<>();
    private final ArrayList<MediaObject> mixMedia = new ArrayList<>();
    private VisualFilterConfig filter;
    private Watermark watermark;
    private Trailer trailer;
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
        if (!subtitles.contains(subtitle)) {
            subtitles.add(subtitle);
        }
    }

    public void deleteSubtitleObject(CaptionLiteObject subtitle) {
        subtitles.remove(subtitle);
    }

    /** Adds a picture-in-picture media, shown over the scenes at its timeline range and show rect. */
    public void addMixMedia(MediaObject media) {
        mixMedia.add(media);
    }

    /** The picture-in-picture media (the live list). */
    public ArrayList<MediaObject> getMixMedia() {
        return mixMedia;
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
        if (config == null || !config.isValid()) {
            throw new InvalidArgumentException("Invalid filter config");
        }
        filter = config;
    }

    /** Filters the whole video with a built-in filter id (VisualM.FILTER_TYPE_*). */
    public void changeFilter(int filterType) {
        filter = new VisualFilterConfig(filterType);
    }

    /** The watermark drawn over the output; a WatermarkBuilder is rendered to its file on export. */
    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    public void setTrailer(Trailer trailer) {
        this.trailer = trailer;
    }

    /** The audio noise-suppression level used when the video is built. */
    public void setAudioNsLevel(int level) {
        this.audioNsLevel = level;
    }

    /** The total length: the sum of the scene durations. */
    public float getDuration() {
        float duration = 0f;
        for (Scene scene : scenes) {
            duration += scene.getDuration();
        }
        return duration;
    }

    /**
     * The render objects of the timeline: one per media, placed one after another, with its trim,
     * speed, rotation and the video's filter.
     */
    private List<ImageObject> buildSources() {
        List<ImageObject> sources = new ArrayList<>();
        float sceneStart = 0f;
        for (Scene scene : scenes) {
            float start = sceneStart;
            for (MediaObject media : scene.getAllMedia()) {
                int duration = MiscUtils.s2ms(media.getIntrinsicDuration());
                ImageObject source = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                        ? new VideoObject(media.getMediaPath(), duration, media.getWidthInternal(), media.getHeightInternal(), media.isHasAudio())
                        : new ImageObject(media.getMediaPath(), duration, media.getWidthInternal(), media.getHeightInternal());
                if (media.getTrimEnd() > media.getTrimStart()) {
                    source.setTimeRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
                }
                source.setSpeed(media.getSpeed());
                source.setAngle(media.getAngleInternal());
                source.setAudioMute(media.isAudioMute());
                source.setTimelineRange(MiscUtils.s2ms(start), MiscUtils.s2ms(start + media.getDuration()));
                if (filter != null) {
                    source.setFilterType(filter.getId());
                }
                sources.add(source);
                start += media.getDuration();
            }
            sceneStart += scene.getDuration();
        }
        return sources;
    }

    /**
     * Puts the timeline into the view's player; the view reports prepared when it is ready.
     *
     * @throws InvalidStateException when the video has no media
     */
    public void build(VirtualVideoView view) throws InvalidStateException {
        List<ImageObject> sources = buildSources();
        if (sources.isEmpty()) {
            throw new InvalidStateException("No media to play");
        }
        view.setBoundVideo(this);
        EnhancePlaybackView player = view.playbackView();
        player.setAudioNsLevel(audioNsLevel);
        for (ImageObject source : sources) {
            player.addDataSource(source);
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
        if (sources.isEmpty()) {
            listener.onExportEnd(RESULT_EDITOR_NO_MEDIA);
            return;
        }
        if (watermark instanceof WatermarkBuilder) {
            ((WatermarkBuilder) watermark).build();
        }
        final EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        for (ImageObject source : sources) {
            editor.addDataSource(source);
        }
        editor.save(outputPath, config.getVideoConfiguration(), config.getAudioConfiguration(), new EnhanceVideoEditor.SaveCallback() {
            private boolean cancelled;

            @Override
            public void onSaveStart(EnhanceVideoEditor e) {
                listener.onExportStart();
            }

            @Override
            public void onSaving(EnhanceVideoEditor e, int progress, int max) {
                if (!cancelled && !listener.onExporting(progress, max)) {
                    cancelled = true;
                    editor.cancelSave();
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor e, int result) {
                editor.release();
                listener.onExportEnd(result);
            }
        }, config.getAspectRatio());
    }

    /** Fills bitmap with the picture at timeSec (scaled to fill it); false when there is none. */
    public boolean getSnapshot(Context context, float timeSec, Bitmap bitmap) {
        EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        for (ImageObject source : buildSources()) {
            editor.addDataSource(source);
        }
        boolean done = editor.getSnapshot(MiscUtils.s2ms(timeSec), bitmap);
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
        scenes.clear();
        captions.clear();
        subtitles.clear();
        dewatermarks.clear();
        mixMedia.clear();
        filter = null;
        watermark = null;
        trailer = null;
    }

    /** Drops the timeline and its render resources. */
    public void release() {
        reset();
    }
}
