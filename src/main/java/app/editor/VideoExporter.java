/*
 * Builds and runs a video export. createVideoConfig turns the session's ExportConfig into a
 * VideoConfig. exportVideo creates a VirtualVideo, lets the caller fill it through
 * VideoCallback.onVideoReady, adds a text or image watermark and a trailer when configured, then
 * exports to a new output path. ExportProgressListener reads virtualVideo, watermarkFile and
 * outputPath back from this object, so those fields must stay set until onExportEnd.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Color;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import app.config.ExportConfig;
import app.config.TextWatermarkBuilder;
import app.utils.PathUtils;

public class VideoExporter {
    public Activity activity;
    public VideoCallback callback;
    public boolean useWatermark = true;
    public float aspectRatio = 1;
    public ExportConfig projectConfig;
    /**
     * Set only for a text watermark, and deleted by onExportEnd.
     */
    public String watermarkFile = null;
    public VirtualVideo virtualVideo;
    public String outputPath;
    public ExportListener exportListener = new ExportProgressListener(this);

    public static VideoConfig createVideoConfig(float aspectRatio) {
        ExportConfig exportConfig = AppSession.getInstance().exportConfig;
        VideoConfig config = new VideoConfig();
        // The longest side comes from getClampedMaxSide, and the shape from the aspect ratio
        // argument.
        config.setAspectRatio(exportConfig.getClampedMaxSide(), aspectRatio);
        // duration is scaled by one million, so a value of 4 gives a bit rate of 4,000,000.
        config.setVideoEncodingBitRate((int) (exportConfig.duration * 1000.0 * 1000.0));
        config.setVideoFrameRate(exportConfig.bitDepth);
        return config;
    }

    public static String getString(VideoExporter exporter, int resId) {
        return exporter.activity.getString(resId);
    }

    public void exportWithBackground(float aspectRatio, boolean useWatermark) {
        VideoConfig config = createVideoConfig(aspectRatio);
        // Same config as createVideoConfig, plus a black background.
        config.setBackgroundColor(Color.BLACK);
        exportVideo(useWatermark, config);
    }

    public void exportVideo(boolean useWatermark, VideoConfig videoConfig) {
        this.useWatermark = useWatermark;
        aspectRatio = videoConfig.getAspectRatio();
        virtualVideo = new VirtualVideo();
        // The caller adds its content to the new VirtualVideo here, before the watermark and
        // trailer are set.
        callback.onVideoReady(virtualVideo);
        projectConfig = AppSession.getInstance().exportConfig;
        VirtualVideo virtualVideo = this.virtualVideo;
        // reversePlay selects a text watermark drawn into a PNG file; otherwise an image watermark
        // is used only if the file named by text exists.
        if (this.useWatermark) {
            if (projectConfig.reversePlay) {
                watermarkFile = PathUtils.buildFilePath(projectConfig.outputName, "png");
                TextWatermarkBuilder watermarkBuilder = new TextWatermarkBuilder(activity, watermarkFile);
                watermarkBuilder.text = projectConfig.codecName;
                watermarkBuilder.textSize = projectConfig.offsetX;
                watermarkBuilder.textColor = projectConfig.offsetY;
                watermarkBuilder.setShowRect(projectConfig.region);
                watermarkBuilder.shadowColor = projectConfig.rotation;
                virtualVideo.setWatermark(watermarkBuilder);
            } else if (FileUtils.isExist(activity, projectConfig.text)) {
                Watermark watermark = new Watermark(projectConfig.text);
                // region is applied first with the layout rect off; a logoRect or subtitleRect
                // chosen below replaces it and turns the layout rect on.
                if (projectConfig.region != null) {
                    watermark.setShowRect(projectConfig.region);
                    watermark.setUseLayoutRect(false);
                }
                // Landscape (ratio above 1, e.g. 16/9) prefers subtitleRect, then logoRect; square
                // or portrait (e.g. 1 or 9/16) prefers logoRect, then subtitleRect.
                if (aspectRatio > 1.0F) {
                    if (projectConfig.subtitleRect == null) {
                        if (projectConfig.logoRect != null) {
                            watermark.setShowRect(projectConfig.logoRect);
                            watermark.setUseLayoutRect(true);
                        }
                    } else {
                        watermark.setShowRect(projectConfig.subtitleRect);
                        watermark.setUseLayoutRect(true);
                    }
                } else {
                    if (projectConfig.logoRect == null) {
                        if (projectConfig.subtitleRect != null) {
                            watermark.setShowRect(projectConfig.subtitleRect);
                            watermark.setUseLayoutRect(true);
                        }
                    } else {
                        watermark.setShowRect(projectConfig.logoRect);
                        watermark.setUseLayoutRect(true);
                    }
                }
                watermark.setShowMode(projectConfig.watermarkMode);
                virtualVideo.setWatermark(watermark);
            }
        }
        // A trailer is added only when the file named by fontName exists, using scaleFactor and
        // opacity.
        if (FileUtils.isExist(projectConfig.fontName)) {
            virtualVideo.setTrailer(new Trailer(projectConfig.fontName, projectConfig.scaleFactor, projectConfig.opacity));
        }
        // outputPath is stored before the export because onExportEnd deletes it on failure and
        // returns it on success.
        outputPath = PathUtils.buildExportPath(projectConfig.outputName, activity);

        virtualVideo.export(activity, outputPath, videoConfig, exportListener);
    }

    public interface VideoCallback {
        void onVideoReady(VirtualVideo video);
    }

    /**
     * A callback implementing this is also told by onExportEnd when an export is cancelled.
     */
    public interface CancelCallback extends VideoCallback {
        void onCancel();
    }

    public VideoExporter(Activity activity, VideoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
