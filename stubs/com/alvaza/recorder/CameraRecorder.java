// Stands in for the SDK's GL camera recorder (the device camera shown through a GLSurfaceView with
// beauty and filters, feeding the native encoder), which needs a camera and a GPU that can't be had
// here. Its camera is a plain generated picture at the capture size: the preview starts at once and
// reports it, screenshots save that picture, and recording runs through the base view and the
// Recorder stand-in. Beauty, filters, the crop region and a video file as source have no effect.
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.alvaza.base.lib.utils.BitmapUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The camera recorder view chosen on API 18 and up.
 */
public class CameraRecorder extends CameraRecorderBaseView {

    public CameraRecorder(Context context, String deviceTag) {
        super(context);
    }

    /** "Opens" the camera: the frame is the capture size, mirrored for the front camera. */
    @Override
    public void openCamera() {
        clearParams();
        configureRecorder();
        onCameraOpened();
    }

    @Override
    public boolean configureRecorder() {
        CoderConfig config = getParams();
        config.setPreviewSize(config.getCaptureWidth(), config.getCaptureHeight());
        config.setMirrored(isFrontFacing());
        recorder.setCoderConfig(config);
        recorder.setAudioParams(RecorderCoreManager.getInstance().getConfig().getAudioParams());
        return true;
    }

    /** Starts the preview and reports it (onPrepared 1). */
    @Override
    public void startPreview() {
        previewing = true;
        audioEnabled = true;
        requestFrame();
        onPreviewReady();
        RecorderCoreManager.getInstance().notifyPrepared(1, "打开预览成功");
    }

    @Override
    public void requestFrame() {
        frameIndex++;
    }

    /** Saves the current picture as the pending screenshot and broadcasts its result. */
    @Override
    public void onCaptureReady() {
        if (!isAutoFocus() || isLocked()) {
            return;
        }
        recordParams.setLocked(true);
        CoderConfig config = getParams();
        int width = recordParams.width > 0 ? recordParams.width : config.getWidth();
        int height = recordParams.height > 0 ? recordParams.height : config.getHeight();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 90, 160));
        String path = getOutputPath();
        int result = 1;
        try {
            BitmapUtils.saveBitmapToFile(frame, recordParams.quality, path);
        } catch (IOException e) {
            result = -1;
            path = null;
        }
        frame.recycle();
        if (recordParams.pendingBroadcast) {
            getContext().sendBroadcast(RecorderMessageReceiver.resultIntent(result, path));
        }
        recordParams.width = 0;
        recordParams.height = 0;
        recordParams.quality = 80;
        setScreenshotPending(false);
        recordParams.setLocked(false);
    }

    public void configureCamera(int cameraId, int orientation, double suggestRatio) {
        this.cameraId = cameraId;
        setOrientation(orientation);
    }

    public void setVideoSource(String source, String title, double timeCode) {
    }

    /** The local copy of a live stream; live streams don't connect here. */
    public void setOutputFile(String path) {
    }

    /** Applies RecorderCoreManager.region as the preview crop. */
    public void refreshRegion() {
    }

    public void setBeautifyEnabled(boolean enabled) {
        setBeautify(enabled);
    }

    @Override
    public void setBeautify(boolean enable) {
    }

    @Override
    public boolean checkCapability() {
        return true;
    }

    @Override
    public void initCamera() {
    }

    /** The GL filters offered as colour effects. */
    @Override
    public List<String> getColorEffects() {
        return Arrays.asList(Camera.Parameters.EFFECT_NONE, Camera.Parameters.EFFECT_MONO,
                Camera.Parameters.EFFECT_SEPIA, Camera.Parameters.EFFECT_NEGATIVE);
    }

    @Override
    public void onStartPreview() {
    }

    @Override
    public void onStopPreview() {
    }

    @Override
    public void onRecordStart() {
    }

    /** The preview ends with the view's pause. */
    @Override
    public void onRecordStop() {
        audioEnabled = false;
        previewing = false;
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onPreviewReady() {
    }

    @Override
    public boolean isHighQualityPreview() {
        return true;
    }
}
