// Stands in for the native renderer: player and encoder of the editor objects. Playback is a
// clock on the main looper, a snapshot draws the source picture or video frame, and saving
// reports its steps and copies the first clip's file to the output. Each object it is given is
// logged (tag EnhanceVideoEditor), an overlay with its picture size, and otherwise only timed.
package com.alvaza.internal.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alvaza.internal.editor.modal.AudioConfiguration;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.EditorModel;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.OverlayObject;
import com.alvaza.internal.editor.modal.VideoConfiguration;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays and saves a set of editor objects laid out on a timeline (times in ms). Callbacks run on
 * the main thread.
 */
public class EnhanceVideoEditor {
    /** Time between two position reports while playing. */
    private static final int FRAME_MS = 40;
    /** Save results: the media could not be opened, the save was cancelled, the disk is full. */
    private static final int RESULT_OPEN_FAILED = -4;
    private static final int RESULT_CANCELLED = -8;
    private static final int RESULT_LOW_DISK = -281;
    /** Free bytes below which a failed write counts as a full disk. */
    private static final long LOW_DISK_BYTES = 10L << 20;

    private static final HashMap<Integer, Object> customFilters = new HashMap<>();
    private static int nextFilterId = VisualM.FILTER_TYPE_CUSTOM_START;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EditorModel> sources = new ArrayList<>();
    private boolean playing;
    private boolean autoRepeat;
    /** Position when the clock last started or moved. */
    private int position;
    private long startedAt;
    private boolean cancelSave;
    private boolean released;
    private CompletionCallback completionCallback;
    private ErrorCallback errorCallback;
    /** The preview's fixed aspect ratio (0: the sources' own) and its longest side (0: no limit). */
    float aspectRatio;
    int maxSide;

    public EnhanceVideoEditor(Context context) {
    }

    /** Starts the renderer for the app; the stand-in has no native library to load. */
    public static void initialize(Context context, String packageName, String version, String appName, String extra) {
    }

    /** Registers a custom filter for every player; returns its filter id. */
    public static synchronized int registerCustomFilterGlobal(Object filter) {
        customFilters.put(nextFilterId, filter);
        return nextFilterId++;
    }

    /** Registers a puppet filter definition for every player; returns its filter id. */
    public static int registerCustomFilterGlobal(Context context, String puppetFilter) {
        return registerCustomFilterGlobal(puppetFilter);
    }

    public static synchronized boolean unregisterCustomFilterGlobal(int id) {
        return customFilters.remove(id) != null;
    }

    public static synchronized boolean unregisterAllGlobalCustomFilters() {
        customFilters.clear();
        return true;
    }

    /** An editor object for the file at path (video, picture or sound), or null if it can't be read. */
    public static M createMediaObject(String path) {
        return createMediaObject(null, path, false);
    }

    /**
     * An editor object for the file at path; with audioOnly, its sound track as an AudioObject
     * (null when it has none).
     */
    public static M createMediaObject(Context context, String path, boolean audioOnly) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            boolean audio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            if (audioOnly) {
                return audio ? new AudioObject(path, duration) : null;
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                VideoObject video = new VideoObject(path, duration, width, height, audio);
                video.setAngle(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                return video;
            }
            if (audio) {
                return new AudioObject(path, duration);
            }
        } catch (RuntimeException e) {
            // not a media container: tried as a picture below
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        if (audioOnly) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? new ImageObject(path, 0, options.outWidth, options.outHeight) : null;
    }

    /** The duration (ms) of the media file at path, 0 when it can't be read. */
    public static int getMediaInfo(String path, Object videoInfo, Object audioInfo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The output size for the objects: the largest picture size, reshaped to aspectRatio (when
     * above 0) keeping its longer side.
     */
    public static void getMediaObjectOutSize(List<EditorModel> models, float aspectRatio, OutputSize out) {
        int width = 0;
        int height = 0;
        for (EditorModel model : models) {
            if (model instanceof VisualM) {
                width = Math.max(width, ((VisualM) model).getWidth());
                height = Math.max(height, ((VisualM) model).getHeight());
            }
        }
        if (aspectRatio > 0 && width > 0 && height > 0) {
            int side = Math.max(width, height);
            width = aspectRatio >= 1 ? side : Math.round(side * aspectRatio);
            height = aspectRatio >= 1 ? Math.round(side / aspectRatio) : side;
        }
        out.width = width;
        out.height = height;
    }

    /** Adds model after the other sources and logs what it is and where it plays. */
    public void addDataSource(EditorModel model) {
        sources.add(model);
        log(model);
    }

    /** Adds model before the other sources. */
    void addFirstDataSource(EditorModel model) {
        sources.add(0, model);
        log(model);
    }

    private static void log(EditorModel model) {
        Log.i("EnhanceVideoEditor", model.getClass().getSimpleName() + " "
                + (model instanceof M ? ((M) model).getMediaFilePath() : "") + " "
                + model.getTimelineFrom() + ".." + model.getTimelineEnd()
                + (model instanceof OverlayObject ? " " + ((M) model).getWidth() + "x" + ((M) model).getHeight() : ""));
    }

    /** Swaps old for model (appends model when old isn't a source). */
    boolean replaceDataSource(EditorModel old, EditorModel model) {
        int index = sources.indexOf(old);
        if (index < 0) {
            sources.add(model);
        } else {
            sources.set(index, model);
        }
        return true;
    }

    boolean removeDataSource(EditorModel model) {
        return sources.remove(model);
    }

    /** Checks the sources; reports error -4 and returns false when one's file is missing. */
    public boolean prepare() {
        for (EditorModel model : sources) {
            String path = model instanceof M ? ((M) model).getMediaFilePath() : null;
            if (path != null && !new File(path).exists()) {
                if (errorCallback != null) {
                    errorCallback.onError(this, RESULT_OPEN_FAILED, 0);
                }
                return false;
            }
        }
        return !sources.isEmpty();
    }

    /** The timeline length: where the last source ends. */
    public int getDuration() {
        int duration = 0;
        for (EditorModel model : sources) {
            duration = Math.max(duration, model.getTimelineEnd());
        }
        return duration;
    }

    public void start() {
        if (!playing && !released) {
            if (position >= getDuration()) {
                position = 0;
            }
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            handler.post(ticker);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPostion();
            playing = false;
            handler.removeCallbacks(ticker);
        }
    }

    public void stop() {
        pause();
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int ms) {
        position = Math.max(0, Math.min(ms, getDuration()));
        startedAt = SystemClock.uptimeMillis();
    }

    public int getCurrentPostion() {
        if (!playing) {
            return position;
        }
        return Math.min(getDuration(), position + (int) (SystemClock.uptimeMillis() - startedAt));
    }

    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    /** Reports a position while playing; the preview view hears it through this. */
    void onPosition(int ms) {
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int duration = getDuration();
            int pos = getCurrentPostion();
            if (pos >= duration) {
                if (autoRepeat && duration > 0) {
                    position = 0;
                    startedAt = SystemClock.uptimeMillis();
                    pos = 0;
                } else {
                    playing = false;
                    position = duration;
                    onPosition(duration);
                    if (completionCallback != null) {
                        completionCallback.onCompletion(EnhanceVideoEditor.this);
                    }
                    return;
                }
            }
            onPosition(pos);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public int getVideoWidth() {
        return outputSize().width;
    }

    public int getVideoHeight() {
        return outputSize().height;
    }

    private OutputSize outputSize() {
        OutputSize size = new OutputSize(0, 0);
        getMediaObjectOutSize(sources, aspectRatio, size);
        int side = Math.max(size.width, size.height);
        if (maxSide > 0 && side > maxSide) {
            size.width = size.width * maxSide / side;
            size.height = size.height * maxSide / side;
        }
        return size;
    }

    /**
     * Draws the picture shown at ms into out (scaled to fill it): the photo, or the video frame
     * at the matching source time. False when there is none or it can't be decoded.
     */
    public boolean getSnapshot(int ms, Bitmap out) {
        ImageObject shown = null;
        for (EditorModel model : sources) {
            if (model instanceof ImageObject && (shown == null || model.getTimelineFrom() <= ms)) {
                shown = (ImageObject) model;
                if (ms < model.getTimelineEnd()) {
                    break;
                }
            }
        }
        if (shown == null) {
            return false;
        }
        Bitmap frame;
        if (shown instanceof VideoObject) {
            long sourceMs = shown.getTimeStart() + (long) (Math.max(0, ms - shown.getTimelineFrom()) * shown.getSpeed());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(shown.getMediaFilePath());
                frame = retriever.getFrameAtTime(sourceMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        } else {
            frame = BitmapFactory.decodeFile(shown.getMediaFilePath());
        }
        if (frame == null) {
            return false;
        }
        new Canvas(out).drawBitmap(frame, null, new Rect(0, 0, out.getWidth(), out.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        frame.recycle();
        return true;
    }

    public void save(String outPath, VideoConfiguration video, AudioConfiguration audio, SaveCallback callback, float aspectRatio) {
        runSave(outPath, callback);
    }

    public void save(String outPath, VideoConfiguration video, AudioConfiguration audio, boolean option, SaveCallback callback) {
        runSave(outPath, callback);
    }

    public void reverseSave(String outPath, VideoConfiguration video, AudioConfiguration audio, SaveCallback callback, float aspectRatio) {
        runSave(outPath, callback);
    }

    public void fastSave(String outPath, SaveCallback callback) {
        runSave(outPath, callback);
    }

    public void fastReverseSave(String outPath, SaveCallback callback) {
        runSave(outPath, callback);
    }

    /** Stops a running save; it ends with result -8. */
    public void cancelSave() {
        cancelSave = true;
    }

    /**
     * Reports the start, one step per source and the result, each in its own main-thread turn;
     * the output is the first source's file copied to outPath.
     */
    private void runSave(final String outPath, final SaveCallback callback) {
        cancelSave = false;
        final int steps = Math.max(1, sources.size());
        handler.post(new Runnable() {
            private int step = -1;

            @Override
            public void run() {
                if (step < 0) {
                    callback.onSaveStart(EnhanceVideoEditor.this);
                } else if (cancelSave) {
                    new File(outPath).delete();
                    callback.onSavePost(EnhanceVideoEditor.this, RESULT_CANCELLED);
                    return;
                } else if (step < steps) {
                    callback.onSaving(EnhanceVideoEditor.this, step + 1, steps);
                } else {
                    callback.onSavePost(EnhanceVideoEditor.this, writeOutput(outPath));
                    return;
                }
                step++;
                handler.post(this);
            }
        });
    }

    private int writeOutput(String outPath) {
        for (EditorModel model : sources) {
            String path = model instanceof M ? ((M) model).getMediaFilePath() : null;
            if (path != null && new File(path).isFile()) {
                File out = new File(outPath);
                try {
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    Files.copy(new File(path).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return 0;
                } catch (IOException e) {
                    out.delete();
                    File dir = out.getAbsoluteFile().getParentFile();
                    return dir != null && dir.getUsableSpace() < LOW_DISK_BYTES ? RESULT_LOW_DISK : -1;
                }
            }
        }
        return RESULT_OPEN_FAILED;
    }

    public void reset() {
        stop();
        sources.clear();
    }

    public void release() {
        reset();
        released = true;
        completionCallback = null;
        errorCallback = null;
    }

    public void setOnCompletionListener(CompletionCallback callback) {
        this.completionCallback = callback;
    }

    public void setOnErrorListener(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /** The stand-in has no player information to report, so the listener is not kept. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public interface SaveCallback {
        void onSaveStart(EnhanceVideoEditor editor);

        void onSaving(EnhanceVideoEditor editor, int frameIndex, int frameCount);

        /** result >= 0 success, -8 cancelled, other negatives errors. */
        void onSavePost(EnhanceVideoEditor editor, int result);
    }

    public interface CompletionCallback {
        void onCompletion(EnhanceVideoEditor editor);
    }

    public interface ErrorCallback {
        boolean onError(EnhanceVideoEditor editor, int what, int extra);
    }

    /** Player information (what, extra, data). */
    public interface OnInfoListener {
        boolean onInfo(EnhanceVideoEditor editor, int what, int extra, Object data);
    }

    /** The same listener under the name the audio player uses. */
    public interface InfoCallback extends OnInfoListener {
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(EnhanceVideoEditor editor, int positionMs);
    }

    /** A width and height in pixels. */
    public static class OutputSize {
        public int width;
        public int height;

        public OutputSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
