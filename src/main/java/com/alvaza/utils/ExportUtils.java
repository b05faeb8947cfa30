/*
 * Wraps EnhanceVideoEditor for one-shot jobs: joining video clips, reversing a clip, re-encoding a
 * video with an optional watermark overlay, re-encoding a trimmed range in software, and
 * extracting an audio track. Each export builds a new EnhanceVideoEditor, turns paths or
 * MediaObjects into EditorModel sources with createMediaObject, adds them, and starts a save. Its
 * SaveCallback forwards start, progress and end to an ExportListener or CompressVideoListener, and
 * releases the editor in onSavePost before the listener hears the result. Only compressVideo keeps
 * its editor in the static compressEditor, which cancelCompress acts on. ExportListener-based jobs
 * stop when onExporting returns false.
 */
package com.alvaza.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoConfiguration;
import com.alvaza.internal.editor.modal.EditorModel;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.OverlayObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.file.FileNames;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 导出工具类
 */
public final class ExportUtils {

    /**
     * Editor of the most recent compressVideo call, read by cancelCompress. onSavePost sets it
     * back to null only if no newer compression has replaced it, so a later job stays cancellable.
     */
    private static EnhanceVideoEditor compressEditor;

    /**
     * Makes sure the asset called name exists as a file at the path built by FileNames.join, and
     * returns that path. The asset is copied when the file is missing or when its length differs
     * from the asset's length, so an outdated or partial copy is refreshed. Returns null if
     * copying throws IOException or the file still doesn't exist afterwards; compressVideo then
     * adds no watermark.
     */
    private static String resolveAssetPath(Context context, String name) {
        final Resources resources = context.getResources();
        String tempPath = FileNames.join("", name);
        File file;
        try {
            file = new File(tempPath);
            if (!file.exists()) {
                CoreUtils.assetRes2File(resources.getAssets(), name, file.getAbsolutePath());
            } else {
                if (CoreUtils.getAssetResourceLen(resources.getAssets(), name) != file.length())
                    CoreUtils.assetRes2File(resources.getAssets(), name, file.getAbsolutePath());
            }
            if (!file.exists()) {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return tempPath;
    }

    /**
     * 视频压缩配置
     */
    public static class CompressConfig {

        /**
         * Corner codes for watermarkPosition, used only when compressWatermarkRectF is null. Any
         * other value leaves the watermark at the top-left, because both offsets stay 0.
         */
        public static final int WATERMARK_LEFT_BOTTOM = 0;

        public static final int WATERMARK_LEFT_TOP = 1;

        public static final int WATERMARK_RIGHT_BOTTOM = 2;

        public static final int WATERMARK_RIGHT_TOP = 3;

        /**
         * 视频码率 单位:Mbps
         */
        public double bitRate = 4;

        /**
         * 帧率 单位:帧
         */
        public int frameRate = 25;

        /**
         * 是否启用水印
         */
        public boolean enableWatermark = false;

        /**
         * 启用硬编硬解特性
         */
        public boolean enableHWCode = true;

        /**
         * 水印位置
         */
        public int watermarkPosition = 0;

        /**
         * Image file for the watermark. When null, compressVideo uses the asset watermark.png
         * through resolveAssetPath.
         */
        public String watermarkPath;

        /**
         * 视频宽度.单位:px
         */
        public int videoWidth = 0;

        /**
         * 视频高度.单位:px
         */
        public int videoHeight = 0;

        /**
         * 水印百分比位置
         */
        public RectF compressWatermarkRectF = null;

        /**
         * Sets every field except frameRate, which keeps its default of 25, and watermarkPath,
         * which stays null. bitRate is in Mbps, and -1 leaves the encoder's default bitrate. A
         * zero width or height makes compressVideo use the size computed from the source. A
         * non-null rectF overrides watermarkPosition: left and top are fractions of the free space
         * to the left of and above the watermark, while right and bottom scale its width and
         * height.
         */
        public CompressConfig(double bitRate, boolean enableWatermark,
                              boolean enableHWCode, int watermarkPosition,
                              int videoWidth, int videoHeight, RectF rectF) {
            this.bitRate = bitRate;
            this.enableWatermark = enableWatermark;
            this.enableHWCode = enableHWCode;
            this.watermarkPosition = watermarkPosition;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.compressWatermarkRectF = rectF;

        }

        /**
         * Same as the other constructor, then replaces the default frame rate.
         */
        public CompressConfig(double bitRate, int frameRate,
                              boolean enableWatermark,
                              boolean enableHWCode, int watermarkPosition,
                              int videoWidth, int videoHeight, RectF rectF) {
            this(bitRate, enableWatermark, enableHWCode, watermarkPosition,
                    videoWidth, videoHeight, rectF);
            this.frameRate = frameRate;
        }
    }

    /**
     * 压缩回调
     */
    public static interface CompressVideoListener {

        /**
         * Passed to onCompressError when the input path can't be turned into a media object. Audio
         * extraction also sends it when the path isn't an audio object.
         */
        public static final int OPEN_VIDEO_FAILED = -1;

        public void onCompressStart();

        public void onCompressError(int errCode);

        /**
         * Receives the editor's frame index and frame count unchanged.
         */
        public void onProgress(int progress, int total);

        public void onCompressComplete(String videoPath);

    }

    /**
     * 快速合并(硬合)
     *
     * @param context  上下文
     * @param object   媒体数据
     * @param savePath 保存路径
     * @param listener 导出回调
     */
    public static void fastSave(Context context, String savePath,
                                ExportListener listener, MediaObject... object) {
        // Copies the varargs into an ArrayList and delegates. A call with no objects reaches the
        // empty-list branch of the list overload.
        fastSave(context, new ArrayList<MediaObject>(Arrays.asList(object)),
                savePath, listener);
    }

    /**
     * Converts the MediaObject's trim points from seconds to the milliseconds setTimeRange takes,
     * truncating: a trim of 1.5 to 4.25 becomes 1500 to 4250.
     */
    private static void applyTrim(VideoObject object, MediaObject src) {
        object.setTimeRange((int) (src.getTrimStart() * 1000.0F), (int) (src.getTrimEnd() * 1000.0F));
    }

    /**
     * Reverses obj with fastReverseSave on a new editor, and the callback releases that editor
     * before reporting the end code. When onExporting returns false, cancelSave is called once.
     * The cancelled flag then keeps later progress callbacks from reaching the listener or
     * cancelling again. listener may be null.
     */
    private static void fastReverseSaveEditor(Context context, EditorModel obj, String savePath,
                                              final ExportListener listener) {
        EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        editor.addDataSource(obj);
        editor.fastReverseSave(savePath, new EnhanceVideoEditor.SaveCallback() {
            private boolean cancelled = false;

            @Override
            public void onSaveStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor enhanceVideoEditor, int errCode) {
                if (editor != null) {
                    editor.release();
                }
                if (listener != null) {
                    listener.onExportEnd(errCode);
                }
            }

            @Override
            public void onSaving(EnhanceVideoEditor enhanceVideoEditor, int frameIndex, int frameCount) {
                if (!cancelled && null != listener) {
                    if (!listener.onExporting(frameIndex, frameCount)) {
                        cancelled = true;
                        if (null != editor) {
                            editor.cancelSave();
                        }
                    }
                }

            }
        });
    }

    /**
     * Reverses a video with reverseSave, with the hardware encoder always switched off. With a
     * config, its VideoConfiguration and aspect ratio are used. Without one, a fresh
     * VideoConfiguration is made with the hardware decoder also off, and aspect ratio 0f is
     * passed. The video is recycled after the end code is reported, so callers must not reuse it.
     */
    private static void reverseSaveVideo(Context context, final VideoObject video, String savePath,
                                         VideoConfig config, final ExportListener listener) {

        EnhanceVideoEditor priEditor = new EnhanceVideoEditor(context);
        priEditor.addDataSource(video);
        VideoConfiguration vcg = config != null ? config.getVideoConfiguration() : new VideoConfiguration();
        if (config == null) {
            vcg.enableHWDecoder(false);
        }
        vcg.enableHWEncoder(false);
        priEditor.reverseSave(savePath, vcg, null, new EnhanceVideoEditor.SaveCallback() {
            private boolean cancelled = false;

            @Override
            public void onSaveStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (null != listener) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor enhanceVideoEditor, int i) {
                if (null != priEditor) {
                    priEditor.release();
                }
                if (null != listener) {
                    listener.onExportEnd(i);
                }
                video.recycle();
            }

            @Override
            public void onSaving(EnhanceVideoEditor enhanceVideoEditor, int frameIndex, int frameCount) {
                if (!cancelled) {
                    if (null != listener) {
                        if (!listener.onExporting(frameIndex, frameCount)) {
                            cancelled = true;
                            if (null != priEditor) {
                                priEditor.cancelSave();
                            }
                        }
                    }
                }
            }
        }, config != null ? config.getAspectRatio() : 0f);

    }

    /**
     * 快速合并(硬合)
     *
     * @param context  上下文
     * @param list     媒体数据
     * @param savePath 保存路径
     * @param listener 导出回调
     */
    public static void fastSave(final Context context, ArrayList<MediaObject> list,
                                final String savePath, final ExportListener listener) {
        final EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        final ArrayList<VideoObject> videoObjects = new ArrayList<>();
        // listener is called here without a null check, so it must be non-null when the list is
        // null or empty; the callbacks below do check for null.
        if (list == null || list.size() == 0) {
            listener.onExportEnd(VirtualVideo.RESULT_EDITOR_NO_MEDIA);
            return;
        }
        // Only MEDIA_VIDEO_TYPE items become sources; other types are skipped silently. Each
        // VideoObject takes the intrinsic duration in milliseconds, so 12.5 s becomes 12500. It is
        // also kept in videoObjects so it can be recycled after the save.
        for (MediaObject mediaObj : list) {
            if (mediaObj.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject video = new VideoObject(mediaObj.getMediaPath(),
                        (int) (mediaObj.getIntrinsicDuration() * 1000f),
                        mediaObj.getWidth(),
                        mediaObj.getHeight(),
                        mediaObj.isHasAudio());
                editor.addDataSource(video);
                videoObjects.add(video);
            }
        }

        // A null or empty savePath throws NullPointerException rather than being reported through
        // the listener.
        if (TextUtils.isEmpty(savePath)) {
            throw new NullPointerException(
                    "The file name invalid while call fastSave..");
        }
        editor.fastSave(savePath, new EnhanceVideoEditor.SaveCallback() {

            // Set the first time onExporting returns false, so cancelSave runs once and the
            // listener gets no further progress.
            private boolean cancelled = false;

            @Override
            public void onSaveStart(EnhanceVideoEditor avEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onSaving(EnhanceVideoEditor avEditor, int frameIndex,
                                 int frameCount) {
                if (!cancelled && listener != null) {
                    if (!listener.onExporting(frameIndex, frameCount)) {
                        cancelled = true;
                        if (editor != null) {
                            editor.cancelSave();
                        }
                    }
                }

            }

            // Releases the editor first, then reports the result, then recycles every VideoObject
            // built above.
            @Override
            public void onSavePost(EnhanceVideoEditor avEditor, int result) {
                if (editor != null) {
                    editor.release();
                }
                if (listener != null) {
                    listener.onExportEnd(result);
                }
                for (VideoObject video : videoObjects) {
                    video.recycle();
                }
            }

        });
    }

    /**
     * 快速反序（硬合）
     *
     * @param context  上下文
     * @param obj      多媒体数据
     * @param savePath 保存路径
     * @param listener 保存回调
     */
    public static void fastReverseSave(Context context, MediaObject obj, String savePath, ExportListener listener) {
        // createMediaObject's result is cast to VideoObject, so the path must name a video. A null
        // result reports -4 to the listener, if there is one, and nothing is saved. The
        // MediaObject's trim is applied before reversing.
        VideoObject obj2 = (VideoObject) EnhanceVideoEditor.createMediaObject(obj.getMediaPath());
        if (null != obj2) {
            applyTrim(obj2, obj);
            fastReverseSaveEditor(context, obj2, savePath, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4);
            }
        }

    }

    /**
     * 快速反序（硬合）
     *
     * @param context  上下文
     * @param obj      多媒体文件路径
     * @param savePath 保存路径
     * @param listener 保存回调
     */
    public static void fastReverseSave(Context context, String obj, String savePath, ExportListener listener) {
        // Unlike the MediaObject overload, no trim is applied and any model type is accepted. On
        // Android 10 (API 29) and later, a video model gets enableForceSW(true) before reversing.
        EditorModel editorModel = EnhanceVideoEditor.createMediaObject(obj);
        if (null != editorModel) {
            if (editorModel instanceof VideoObject && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((VideoObject) editorModel).enableForceSW(true);
            }
            fastReverseSaveEditor(context, editorModel, savePath, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4);
            }
        }

    }

    /**
     * Reverses through reverseSaveVideo, so config's VideoConfiguration and aspect ratio apply,
     * with the MediaObject's trim set first. Any model that isn't a VideoObject, null included,
     * reports -4.
     */
    public static void reverseSave(final Context context, MediaObject obj, String savePath,
                                   VideoConfig config, final ExportListener listener) {
        Object obj2 = EnhanceVideoEditor.createMediaObject(obj.getMediaPath());
        if (null != obj2 && obj2 instanceof VideoObject) {
            VideoObject video = (VideoObject) obj2;
            applyTrim(video, obj);
            reverseSaveVideo(context, video, savePath, config, listener);

        } else {
            if (listener != null) {
                listener.onExportEnd(-4);
            }
        }
    }

    /**
     * 视频反序
     *
     * @param path     视频路径
     * @param savePath 保存路径
     */
    public static void reverseSave(final Context context, String path, String savePath,
                                   VideoConfig config, final ExportListener listener) {
        // Same as the MediaObject overload, but the whole clip is reversed with no trim.
        Object obj2 = EnhanceVideoEditor.createMediaObject(path);
        if (null != obj2 && obj2 instanceof VideoObject) {
            VideoObject video = (VideoObject) obj2;
            reverseSaveVideo(context, video, savePath, config, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4);
            }
        }
    }

    /**
     * 文件压缩
     *
     * @param context   上下文
     * @param inputPath 输入路径
     * @param outPath   输出路径
     * @param config    压缩配置
     * @param listener  压缩回调监听
     */
    public static void compressVideo(Context context, String inputPath, final String outPath,
                                     final CompressConfig config, final CompressVideoListener listener) {
        // The new editor becomes compressEditor so cancelCompress can stop this job. The local
        // copy lets onSavePost release this editor even if a later call replaces the field. config
        // and listener are used without null checks and must be non-null.
        compressEditor = new EnhanceVideoEditor(context);
        final EnhanceVideoEditor editor = compressEditor;
        EditorModel newObject = EnhanceVideoEditor.createMediaObject(inputPath);
        if (newObject == null) {
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
            return;
        }
        compressEditor.addDataSource(newObject);
        // Aspect ratio is requested width over height, or 0 when either is 0; for example,
        // 720×1280 gives 0.5625. getMediaObjectOutSize then fills size from the source and this
        // ratio. size serves both the watermark layout and any zero output dimension.
        float aspectRatio = 0f;
        if (config.videoHeight != 0 && config.videoWidth != 0)
            aspectRatio = config.videoWidth / (float) config.videoHeight;
        ArrayList<EditorModel> objs = new ArrayList<EditorModel>();
        objs.add(newObject);
        EnhanceVideoEditor.OutputSize size = new EnhanceVideoEditor.OutputSize(0, 0);
        EnhanceVideoEditor.getMediaObjectOutSize(objs, aspectRatio, size);
        if (config.enableWatermark) {

            String watermark = config.watermarkPath;
            if (watermark == null) {
                watermark = resolveAssetPath(context, "watermark.png");
            }
            if (watermark != null) {
                ImageObject imgObject = (ImageObject) EnhanceVideoEditor.createMediaObject(watermark);
                if (imgObject != null) {
                    int physicalW = imgObject.getWidth();
                    int physicalH = imgObject.getHeight();
                    final int surfaceW = size.width;
                    final int surfaceH = size.height;
                    final Rect displayRect = new Rect();
                    // 以1242 x 2208 的分辨率为基础设定水印的位置跟高度
                    float scale1242 = surfaceW / 1242.f;
                    float scale2208 = surfaceH / 2208.f;
                    // Taking the smaller ratio scales the watermark by the tighter dimension. For
                    // a 1080×1080 output, 1080/1242≈0.870 and 1080/2208≈0.489, so scale is 0.489,
                    // and a 200×100 image shows at 97×48 after truncation.
                    float scale = scale1242 < scale2208 ? scale1242 : scale2208;
                    int showW = (int) (physicalW * scale);
                    int showH = (int) (physicalH * scale);
                    int offsetW = 0;
                    int offsetH = 0;
                    // With a RectF, right and bottom resize the scaled watermark, and left and top
                    // place it within the space left over. With left 0.5 and showW 97 on a
                    // 1080-wide output, offsetW is (1080−97)×0.5, truncated to 491.
                    RectF mRectf = config.compressWatermarkRectF;
                    if (null != mRectf) {
                        showW = (int) (showW * mRectf.right);
                        showH = (int) (showH * mRectf.bottom);
                        offsetW = (int) ((surfaceW - showW) * mRectf.left);
                        offsetH = (int) ((surfaceH - showH) * mRectf.top);
                    } else {
                        // Without a RectF a corner is chosen. Continuing the 1080×1080 example,
                        // RIGHT_BOTTOM puts the 97×48 mark at (983, 1032), flush with the
                        // bottom-right edge.
                        switch (config.watermarkPosition) {
                            case CompressConfig.WATERMARK_LEFT_TOP:
                                offsetW = offsetH = 0;
                                break;
                            case CompressConfig.WATERMARK_LEFT_BOTTOM:
                                offsetW = 0;
                                offsetH = surfaceH - showH;
                                break;
                            case CompressConfig.WATERMARK_RIGHT_BOTTOM:
                                offsetW = surfaceW - showW;
                                offsetH = surfaceH - showH;
                                break;
                            case CompressConfig.WATERMARK_RIGHT_TOP:
                                offsetW = surfaceW - showW;
                                offsetH = 0;
                                break;
                            default:
                                break;
                        }
                    }
                    displayRect.set(offsetW, offsetH, offsetW + showW, offsetH
                            + showH);
                    // The overlay refers to the watermark file by path. imgObject was needed only
                    // to read its pixel size, and it is recycled once the overlay is added.
                    OverlayObject overlayObject = new OverlayObject(watermark,
                            showW, showH);
                    overlayObject.setShowRectangle(displayRect, displayRect,
                            showW, showH);
                    overlayObject.setAnimationType(VisualM.MotionType.STATIC);
                    overlayObject.setTimelineRange(-newObject.getDuration(), 0);
                    overlayObject.setLayoutMode(0);
                    compressEditor.addDataSource(overlayObject);
                    imgObject.recycle();
                }
            }
        }
        VideoConfiguration vc = new VideoConfiguration();
        // bitRate is in Mbps, so 4 becomes 4,000,000; -1 keeps the VideoConfiguration default.
        if (config.bitRate != -1) {
            vc.setVideoEncodingBitRate((int) (config.bitRate * 1000000));
        }
        vc.setVideoFrameRate(config.frameRate);
        vc.enableHWEncoder(config.enableHWCode);

        // The decoder is set only when hardware coding is on, and is then kept off if AlvaZa
        // forces software decoding. Otherwise the VideoConfiguration default applies.
        if (config.enableHWCode)
            vc.enableHWDecoder(!AlvaZa.isForceSWDecoder());
        // A zero width or height in config falls back to the size computed above, each dimension
        // on its own.
        vc.setVideoSize(config.videoWidth == 0 ? size.width : config.videoWidth,
                config.videoHeight == 0 ? size.height : config.videoHeight);
        compressEditor.save(outPath, vc, null, new EnhanceVideoEditor.SaveCallback() {

            @Override
            public void onSaveStart(EnhanceVideoEditor avEditor) {
                listener.onCompressStart();
            }

            @Override
            public void onSaving(EnhanceVideoEditor avEditor, int frameIndex,
                                 int frameCount) {
                listener.onProgress(frameIndex, frameCount);
            }

            @Override
            public void onSavePost(EnhanceVideoEditor avEditor, int result) {
                // Releases this job's editor, and clears compressEditor only when it still points
                // to it, so a newer compressVideo call stays cancellable.
                editor.release();
                if (compressEditor == editor) {
                    compressEditor = null;
                }
                // Non-negative results count as success. On failure the output file is deleted,
                // and a result of -8 is then not reported, so the listener gets no end callback
                // for it.
                if (result >= 0) {
                    listener.onCompressComplete(outPath);
                } else {
                    new File(outPath).delete();
                    if (result != -8) {
                        if (result == -264) {
                            if (config.enableHWCode) {

                            }
                        }
                        listener.onCompressError(result);
                    }
                }
            }
        }, aspectRatio);
    }

    /**
     * 压缩图集
     *
     * @param context   上下文
     * @param inputPath 输入路径
     * @param outPath   输出路径
     * @param config    压缩配置
     * @param startTime 截取开始位置
     * @param endTime   截取结束位置
     * @param listener  进度监听
     */
    public static void compressVideoWebp(Context context, String inputPath, final String outPath,
                                         VideoConfig config, float startTime, float endTime, final CompressVideoListener listener) {
        // This editor is local and never stored in compressEditor, so cancelCompress doesn't reach
        // it. The only cancel is the stall check in onSaving.
        final EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        EditorModel obj = EnhanceVideoEditor.createMediaObject(inputPath);
        if (obj == null) {
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
            return;
        }
        // startTime and endTime are seconds, converted to milliseconds by truncation: 2.5 to 7.25
        // becomes 2500 to 7250. The range is set before getMediaObjectOutSize runs, so the size is
        // computed on the trimmed source.
        obj.setTimeRange((int) (startTime * 1000), (int) (endTime * 1000));

        editor.addDataSource(obj);
        float aspectRatio = 0f;
        if (config.getVideoHeight() != 0 && config.getVideoWidth() != 0)
            aspectRatio = config.getVideoWidth()
                    / (float) config.getVideoHeight();

        ArrayList<EditorModel> objs = new ArrayList<EditorModel>();
        objs.add(obj);
        EnhanceVideoEditor.OutputSize size = new EnhanceVideoEditor.OutputSize(0, 0);
        EnhanceVideoEditor.getMediaObjectOutSize(objs, aspectRatio, size);
        VideoConfiguration vc = new VideoConfiguration();
        vc.setVideoSize(config.getVideoWidth(), config.getVideoHeight());
        if (config.getVideoEncodingBitRate() != -1) {
            vc.setVideoEncodingBitRate(config.getVideoEncodingBitRate());
        }
        // Hardware encoding and decoding are both switched off, whatever config's own flags say.
        vc.enableHWEncoder(false);
        vc.enableHWDecoder(false);
        vc.setVideoSize(config.getVideoWidth() == 0 ? size.width : config.getVideoWidth(),
                config.getVideoHeight() == 0 ? size.height : config.getVideoHeight());
        editor.save(outPath, vc, null, new EnhanceVideoEditor.SaveCallback() {
            // Stall watchdog: if frameIndex still equals the last recorded progress more than 8000
            // ms after it was recorded, cancelSave is called and that callback's progress isn't
            // forwarded. For example, frames reach 40 at time t, and a callback at t + 8001 ms
            // that still reports 40 cancels the save.
            private final int stallTimeoutMs = 8 * 1000;
            private long lastProgressTime = 0;

            public int lastProgress = 0;

            @Override
            public void onSaveStart(EnhanceVideoEditor avEditor) {
                lastProgress = 0;
                lastProgressTime = System.currentTimeMillis();
                listener.onCompressStart();
            }

            @Override
            public void onSaving(EnhanceVideoEditor avEditor, int frameIndex,
                                 int frameCount) {
                if (frameIndex == lastProgress
                        && (System.currentTimeMillis() - lastProgressTime) > stallTimeoutMs) {
                    editor.cancelSave();
                } else {
                    // Only a higher frame index resets the timer. A lower one is still forwarded
                    // but doesn't count as progress.
                    if (frameIndex > lastProgress) {
                        lastProgress = frameIndex;
                        lastProgressTime = System.currentTimeMillis();
                    }
                    listener.onProgress(frameIndex, frameCount);
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor avEditor, int result) {

                if (editor != null) {
                    editor.release();
                }
                // Unlike compressVideo, every negative result, -8 included, reaches
                // onCompressError, and the output is removed with FileUtils.deleteAll.
                if (result >= 0) {
                    listener.onCompressComplete(outPath);
                } else {
                    FileUtils.deleteAll(outPath);
                    if (result != -8 && result == -264) {
                        config.isEnableHWEncoder();
                    }
                    listener.onCompressError(result);

                }

            }

        }, aspectRatio);
    }

    /**
     * Cancels only the most recent compressVideo job, and does nothing once that job has finished
     * and cleared compressEditor. compressVideoWebp and the other saves are not affected.
     */
    public static void cancelCompress() {

        if (compressEditor != null) {
            compressEditor.cancelSave();
        }
    }

    /**
     * 提取背景音乐
     *
     * @param path       视频路径
     * @param outputPath 保存的音乐路径
     * @param listener   提取背景音乐监听
     */
    public static void getBackgroundMusicWithVideo(Context context, String path,
                                                   final String outputPath, VideoConfig config,
                                                   final CompressVideoListener listener) {
        // Passes a start and duration of 0, which skips trimming, so the whole audio track is
        // extracted.
        getBackgroundMusicWithVideo(context, path, 0, 0, outputPath, config, listener);
    }

    /**
     * 提取背景音乐
     *
     * @param path       视频路径
     * @param start      截取开始位置
     * @param duration   截取时长
     * @param outputPath 保存的音乐路径
     * @param listener   提取背景音乐监听
     */
    public static void getBackgroundMusicWithVideo(Context context, String path,
                                                   float start, float duration,
                                                   final String outputPath, VideoConfig config,
                                                   final CompressVideoListener listener) {
        final EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        // createMediaObject is called with true here, and only an AudioObject result is processed.
        // Anything else, null included, reports OPEN_VIDEO_FAILED, so listener must be non-null.
        EditorModel model = EnhanceVideoEditor.createMediaObject(context, path, true);
        if (model instanceof AudioObject) {
            editor.addDataSource(model);
            final int ms = MiscUtils.s2ms(duration);
            // Trimming needs a non-negative start, a positive duration and a duration no longer
            // than the track; otherwise the whole track is saved. The end is clamped to the track:
            // for a 10000 ms track with start and duration converting to 8000 and 5000, the range
            // is 8000 to 10000.
            if (start >= 0 && duration > 0) {
                if (ms <= model.getIntrinsicDuration()) {
                    final int startTime = MiscUtils.s2ms(start);
                    final int endTime = Math.min(ms + startTime, model.getIntrinsicDuration());
                    model.setTimeRange(startTime, endTime);
                }
            }
            // No video configuration is passed; audio settings come from config when it is given.
            editor.save(outputPath, null, config != null ? config.getAudioConfiguration() : null, false, new EnhanceVideoEditor.SaveCallback() {
                @Override
                public void onSaveStart(EnhanceVideoEditor enhanceVideoEditor) {
                    listener.onCompressStart();
                }

                @Override
                public void onSavePost(EnhanceVideoEditor enhanceVideoEditor,
                                       int errCode) {
                    if (editor != null) {
                        editor.release();
                    }
                    // On failure the output file is deleted, and -8 is not passed to
                    // onCompressError.
                    if (errCode >= 0) {
                        listener.onCompressComplete(outputPath);
                    } else {
                        new File(outputPath).delete();
                        if (errCode != -8) {
                            listener.onCompressError(errCode);
                        }
                    }
                }

                @Override
                public void onSaving(EnhanceVideoEditor enhanceVideoEditor,
                                     int frameIndex, int frameCount) {
                    listener.onProgress(frameIndex, frameCount);
                }
            });
        } else {
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
        }
    }

}
