/*
 * Drives an Android Camera1 camera and a native recorder from a FrameLayout. It opens and
 * configures the camera and its preview size, reads microphone PCM on a worker thread and feeds it
 * to the recorder, draws an OSD overlay into recorded frames and runs hardware face detection.
 * Subclasses supply the preview through the abstract hooks. The usual order is openCamera (which
 * sets sizes and camera parameters), startPreview, startRecord and stopRecord, with onPause or
 * release tearing everything down. The cached CoderConfig from getParams is shared by preview
 * setup, the OSD updater and the face overlay layout, and it is reset by clearParams, openCamera
 * and onPause. Handlers created on the view's thread carry audio start and failure messages,
 * recorder messages and face results back from the capture thread and callbacks.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Face;
import android.hardware.Camera.Parameters;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.recorder.api.AudioFilter;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.AudioParams;
import com.alvaza.recorder.CoderConfig;
import com.alvaza.recorder.util.CameraUtils;
import com.alvaza.recorder.utils.CrashLogger;
import com.alvaza.recorder.FileNamer;
import com.alvaza.recorder.util.FocusHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 基类，录制部分封装
 */
public abstract class CameraRecorderBaseView extends FrameLayout implements Handler.Callback {

    /** 当前使用的摄像头ID */
    public int cameraId, frameIndex;
    /**
     * Null whenever no camera is open. openCamera sets it, releaseCamera or a failed open clears
     * it, and most camera methods check it first.
     */
    public Camera camera;
    /**
     * Cached coder settings. Read them through getParams, which reloads them from the manager's
     * config whenever this is null.
     */
    private CoderConfig coderConfig;

    /** 用户定制的图层 */
    public OSDBuilder osd;

    /** 用户图层的View */
    public View osdView;
    /**
     * Kept even without an open camera, so configureCamera applies torch or off on the next open.
     */
    private boolean flashOn;
    public boolean running;
    public boolean previewing;
    /**
     * Name of the colour effect to apply. It stays 'none' until setColorEffect changes it, and it
     * is applied only when the camera lists it as supported.
     */
    private String colorEffect = "none";
    /**
     * Message codes for audioHandler: startMsg starts the recorder, and errorMsg reports a failed
     * audio capture.
     */
    private final int startMsg = 100, errorMsg = 101;
    /**
     * At most one capture thread exists at a time. startAudio creates one only while this is null,
     * and the stop paths set it back to null after joining it.
     */
    private AudioRecordThread audioThread;
    public String filePrefix = "";

    public int orientation = 0;

    /**
     * Fallback preview size as {width, height}. The constructor chooses it, and configurePreview
     * uses it when the camera rejects the size from the coder config.
     */
    private int[] previewSize = null;
    /** 录制参数 */
    public RecordParams recordParams = new RecordParams();



    public boolean rotateOsd = true;



    /**
     * Per-session flags and output settings shared with subclasses. Only locked is guarded by a
     * lock; the other fields are plain.
     */
    public static class RecordParams {
        /** 录制输出的宽高、质量和旋转角度 */
        public int width = 0, height = 0, quality = 80, rotation = 0;
        public boolean mirrored = false;

        /**
         * Also serves as the screenshot-pending flag: setScreenshotPending writes it and
         * isTakingScreenshot reads it.
         */
        public boolean autoFocus;

        /** A screenshot result broadcast is still owed. */
        public boolean pendingBroadcast;

        /**
         * doFocus clears this after a focus request on an open camera, except when it hands off to
         * the camera's own autofocus.
         */
        public boolean ready;

        /**
         * Read and written only under the RecordParams monitor, through setLocked and isLocked.
         */
        private boolean locked = false;

        /** 输出路径 */
        public String outputPath;

        public void setLocked(boolean locked) {
            synchronized (this) {
                this.locked = locked;
            }
        }

        public boolean isLocked() {
            synchronized (this) {
                return locked;
            }
        }
    }

    /**
     * Gates audio capture and the start of recording. startRecord starts audio only when this is
     * true, and OsdUpdater stops rescheduling itself while it is false.
     */
    public boolean audioEnabled = false;

    /** 按默认的相机旋转校正角 */
    public int rotationAngle = 90;

    public abstract boolean checkCapability();

    public abstract void initCamera() throws IOException;

    public abstract List<String> getColorEffects();

    public abstract void onStartPreview();

    public abstract void onStopPreview();

    public abstract void onRecordStart();

    public abstract void onRecordStop();

    /**
     * Recording takes priority over previewing, so a view that is doing both reports RECORDING.
     * IDLE is returned only when neither holds.
     */
    public RecorderCoreManager.RecorderState getRecorderState() {
        return isRecording() ? RecorderCoreManager.RecorderState.RECORDING
                : previewing ? RecorderCoreManager.RecorderState.PREVIEWING : RecorderCoreManager.RecorderState.IDLE;
    }

    public abstract void onCameraReady();

    public abstract void onCameraOpened();

    public abstract void onPreviewReady();

    public abstract boolean isHighQualityPreview();

    /**
     * Field initializers such as faceHandler = null and recordPending = false run before this
     * body, so the values set here are the ones that stick. isCameraRecorder must be set before
     * the preview-size choice, and recorderHandler must exist before the Recorder that receives
     * it.
     */
    public CameraRecorderBaseView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
        isCameraRecorder = this instanceof CameraRecorder;
        // Orientation tracking is optional. When the manager disables it, the listener stays null
        // and every later use skips it.
        if (RecorderCoreManager.getInstance().orientationEnabled) {
            orientationListener = new OrientationListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL);
        }

        autoFocusEnabled = RecorderCoreManager.getInstance().getConfig().isEnableAutoFocus();
        autoFocusRecording = RecorderCoreManager.getInstance().getConfig().isEnableAutoFocusRecording();
        // Shake callbacks are wanted when either refocus option is on. onWindowVisibilityChanged
        // registers them only when this is true.
        sensorEnabled = autoFocusEnabled || autoFocusRecording;
        recordPending = false;
        faceHandler = new FaceHandler();
        // The camera recorder falls back to a 1280x720 preview; other subclasses fall back to
        // 640x480.
        if (isCameraRecorder) {
            previewSize = new int[]{1280, 720};
        } else {
            previewSize = new int[]{640, 480};
        }
        recorderHandler = new Handler(this);
        recorder = new Recorder(context, 0, recorderHandler);
        faceListener = new FaceListener(faceHandler);
        // The front camera is chosen only when the device has more than one camera and the config
        // enables it; otherwise the back camera is used.
        if (getCameraCount() > 1 && RecorderCoreManager.getInstance().getConfig().isEnableFront()) {
            cameraId = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraId = CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Refreshes both overlays when run: the OSD first, then the face overlay geometry.
     */
    public Runnable displayUpdateTask = new Runnable() {

        @Override
        public void run() {
            updateOsd();
            updateDisplayLayout();
        }
    };

    /**
     * Lets the OSD re-lay out for the current 90-degree state, then recomputes the OSD capture
     * size so the next OsdUpdater run uses it.
     */
    public void updateOsd() {
        if (null != osd) {
            osd.notifyHostUpdate(osdView, isRotated90());
        }
        if (null != osdUpdater) {
            osdUpdater.computeLayout();
        }
    }

    public ICameraZoomHandler zoomHandler;

    private boolean sensorEnabled = false;

    private boolean autoFocusEnabled = false;

    private boolean autoFocusRecording = false;

    /** 是否是相机录制器还是录屏 */
    private boolean isCameraRecorder = true;

    /** 处理人脸检测结果 */
    public FaceHandler faceHandler = null;

    /** 人脸图层 */
    public Bitmap faceBitmap = null;

    private FaceDetectTask faceTask;

    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            RecorderCoreManager.getInstance().refreshPadding();
        }
    };

    /**
     * Posted on faceHandler. releaseCamera removes it, so a delayed start cannot run after the
     * camera is gone.
     */
    public Runnable faceStartTask = new Runnable() {

        @Override
        public void run() {
            startFaceDetect();
        }
    };

    private OsdUpdater osdUpdater;

    public boolean faceDetecting = false;

    private boolean faceStarted = false;



    /**
     * Stores the value in the shared config before applying it, so configureCamera applies it
     * again after the camera is reopened. Nothing happens without an open camera.
     */
    public boolean setExposure(int value) {
        if (null != camera) {
            RecorderCoreManager.getInstance().getConfig().setExposureCompensation(value);
            CameraUtils.applyExposure(camera, value);
        }
        return false;
    }

    /**
     * 走过config，准备进行录制
     */
    private boolean recordPending = false;



    /**
     * Returns 0 when no camera is open, the same answer as a camera that reports no compensation
     * range.
     */
    public int getMaxExposure() {
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            if (null != params) {
                return params.getMaxExposureCompensation();
            }
        }
        return 0;
    }

    public int getExposureCompensation() {
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            if (null != params) {
                return params.getExposureCompensation();
            }
        }
        return 0;
    }

    public int getMinExposure() {
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            if (null != params) {
                return params.getMinExposureCompensation();
            }
        }
        return 0;
    }

    /**
     * Message code the Recorder sends to recorderHandler, which the constructor passes to it.
     */
    private static final int RECORDER_MESSAGE_RETRY = 1;

    public final Recorder recorder;

    private Handler recorderHandler;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == RECORDER_MESSAGE_RETRY) {
            if (!recorder.isRecording()) {
                if (null != audioThread) {
                    audioThread.stopRecording();
                    audioThread = null;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks the device's physical angle. It restarts the preview when the screen rotation
     * changes, and it turns the face overlay on only while the device is held near upright for the
     * current screen rotation.
     */
    public class OrientationListener extends OrientationEventListener {

        private int rawOrientation;

        /**
         * 滤波后的角度
         */
        public int rotation = -1;

        private int displayRotation = 0;

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * Smooths the raw angle against the previous filtered value and refreshes the screen
         * rotation. The caller uses the displayRotation side effect, not the returned sum.
         */
        private int computeRotation() {
            rotation = CameraUtils.smoothRotation(rawOrientation, rotation);
            displayRotation = CameraUtils.getScreenRotation(getContext().getApplicationContext());
            return (rotation + displayRotation) % 360;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The unknown value arrives when the device lies flat. Returning early keeps the last
            // rotation.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            rawOrientation = orientation;
            computeRotation();
            // deviceRotation holds the last screen rotation seen. A change restarts the preview so
            // it matches the new layout, except during a recording.
            if (deviceRotation != displayRotation) {
                if (!isRecording()) { //如果正在录，不启动预览
                    LogUtil.i("change", orientation + "---tdisplayRotation--" + deviceRotation);
                    RecorderCoreManager.getInstance().startPreview();
                }
                deviceRotation = displayRotation;
            } else {
                // Adds the screen rotation to the raw angle; a sum near 360 means upright for that
                // screen rotation. Example: deviceRotation 90 with angle 270 gives 360, a distance
                // of 0, so the overlay is enabled. Angle 200 gives 290, a distance of 70, so it is
                // disabled.
                int tOnorientation = deviceRotation + orientation;
                if (deviceRotation == 0) {
                    // With an unrotated screen, the upright window is below 30 or above 325
                    // degrees. For example, 10 enables the overlay and 90 disables it.
                    if (orientation < 30 || orientation > 325) {
                        FaceOverlayRenderer.setEnabled(true);
                    } else {
                        FaceOverlayRenderer.setEnabled(false);
                        return;
                    }
                } else {
                    if (Math.abs(tOnorientation - 360) > 35) {
                        FaceOverlayRenderer.setEnabled(false);
                        return;
                    } else {
                        FaceOverlayRenderer.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. The capture thread posts here, so the recorder start and the error
     * handling happen off the audio thread.
     */
    private final Handler audioHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // recordPending is cleared and started is set only when recorder.startRecording
                // does not throw. On failure the manager is told and both flags keep their values.
                case startMsg:
                    try {
                        recorder.startRecording();
                        recordPending = false;
                        started = true;
                    } catch (RecorderStateException e) {
                        e.printStackTrace();
                        RecorderCoreManager.getInstance().onRecorderStateException(e);
                    }
                    break;
                // Posted by the capture thread when its first read fails. It pauses audio,
                // disables encoding, stops and forgets the thread and reports error -3.
                case errorMsg:
                    recorder.setAudioPaused(true);
                    recorder.setEncodingEnabled(false);
                    recorder.setAudioStarted(true);
                    if (null != audioThread) {
                        audioThread.stopRecording();
                    }
                    audioThread = null;
                    RecorderCoreManager.getInstance().onRecorderStateException(new RecorderStateException(-3, "Audio recorder start failed!"));
                    break;
                }

        }
    };

    /**
     * True from a successful recorder start until stopRecord or releaseRecorderState clears it.
     */
    public boolean started = false;

    /**
     * Returns a 640x480 size object, unless the list contains a 640x360 entry, in which case the
     * height becomes 360. It never returns null and ignores every other width. Example: sizes
     * {1280x720, 640x360} give 640x360, and sizes {1280x720} give 640x480.
     */
    public static Camera.Size pickPreviewSize(Camera camera, List<Camera.Size> sizes) {
        int widthPreview = 640;
        int heightPreview = 480;
        final int N = sizes.size();
        // The qualified 'camera.new Size' form is required because Camera.Size is an inner class
        // of Camera.
        Camera.Size size = camera.new Size(widthPreview, heightPreview);
        for (int i = 0; i < N; i++) {
            Camera.Size pickSize = sizes.get(i);
            if (pickSize.width == widthPreview && pickSize.height == 360) {
                size.height = pickSize.height;
                return size; // find a good size
            }
        }
        return size;
    }

    public void setReady(boolean ready) {
        recordParams.ready = ready;
    }

    public boolean isReady() {
        return recordParams.ready;
    }

    /**
     * 清除缓存的编码配置
     */
    public void clearParams() {
        // The next getParams call reloads the settings from the manager's config.
        coderConfig = null;
    }

    private boolean osdActive = false;

    /**
     * Stores the flag, then builds or removes the OSD at once.
     */
    public void setOsdEnabled(boolean osdActive) {
        this.osdActive = osdActive;
        if (osdActive) {
            setupOsd();
        } else {
            clearOsd();
        }
    }

    /**
     * 移除OSD图层，图层由本类创建时一并释放 <br>
     */
    public void clearOsd() {
        // Detaches the overlay in every case. The OSD and its view are cleaned up and forgotten
        // only when this view created them; a shared OSD borrowed from the manager stays alive for
        // its owner.
        if (osd != null) {
            osd.detach(osdView, this, osdUpdater);
            if (ownsOsd) {
                osdView = null;
                osd.cleanUp();
                osd = null;
            }
        }
        // Resets ownership to the default so the next setupOsd decides it again.
        ownsOsd = true;
        if (null != recorder) {
            // Hands the recorder a null bitmap with -1 coordinates in place of the last OSD frame.
            recorder.updateOSD(null, -1, -1, -1, -1);
        }
    }

    private boolean ownsOsd = true;
    /**
     * On a shake, restarts face detection. It uses the recording autofocus option when the manager
     * has face detection enabled, and the general autofocus option otherwise.
     */
    private ShakeDetector.ShakeListener orientationCallback = new ShakeDetector.ShakeListener() {

        @Override
        public void onShake() {
            boolean enable = RecorderCoreManager.getInstance().isFaceDetectionEnabled() ? autoFocusRecording
                    : autoFocusEnabled;
            if (enable) {
                RecorderCoreManager.getInstance().restartFaceDetect();
            }
        }
    };

    /**
     * 创建OSD图层，没有用户图层时使用默认图层 <br>
     * void
     */
    public void setupOsd() {
        // Clearing first releases any OSD this view still owns, so repeated calls do not stack
        // overlays.
        clearOsd();
        // An OSD built for this view is owned and later cleaned up here. Otherwise the manager's
        // shared OSD is borrowed and only ever detached.
        osd = RecorderCoreManager.getInstance().createOsd(getContext());
        if (null != osd) {
            ownsOsd = true;
        } else {
            ownsOsd = false;
            osd = RecorderCoreManager.getInstance().getOsd();
        }
        if (null != osd) {
            osd.setCameraMode(isCameraRecorder);
            // The flag passed is true when the display rotation is 0 or 180. Each setup creates a
            // new OsdUpdater and registers it with the OSD; once it runs, it reposts itself
            // through osd.postDelayed.
            osdView = osd.attach(this, !isRotated90(), orientation);
            osdUpdater = new OsdUpdater();
            osd.setOsdUpdater(osdUpdater);
        }
    }

    /**
     * Ignored while recording, so the rotation captured at the start stays valid. Also ignored
     * when the value is unchanged, so the OSD is not re-laid out for nothing.
     */
    public void setOrientation(int orientation2) {
        if (!(recorder.isRecording()) && orientation != orientation2) {
            this.orientation = orientation2;
            if (osd != null) {
                osd.applyOrientation(orientation2, osdView);
            }
        }
    }

    /**
     * 当前显示角度是否为90度或270度
     */
    public boolean isRotated90() {
        // Example: orientation 90 with a device rotation of 0 gives 90, so the result is true.
        // Orientation 90 with a device rotation of 270 gives 0, so it is false.
        int trotation = getDisplayRotation();
        return trotation % 180 != 0;
    }

    public int getDisplayRotation() {
        // Adds the view's orientation to the camera display rotation and wraps the sum into 0..359
        // when both are non-negative.
        int trotation = orientation + getDeviceRotation();
        return trotation % 360;
    }

    public void setRecordParams(int width, int height, int quality, boolean mirrored) {
        // Snapshots the current orientation as the output rotation. A later setOrientation does
        // not update it.
        this.recordParams.rotation = orientation;
        recordParams.width = width;
        recordParams.height = height;
        recordParams.quality = quality;
        recordParams.mirrored = mirrored;
    }

    /**
     * Does nothing without a camera, and skips focusing when the coder config is mirrored. With
     * autoFocus true and the camera in FOCUS_MODE_AUTO, the camera runs its own autofocus and
     * reports to the callback. Otherwise FocusHelper maps the touch point from the view size to
     * the coder size. recordParams.ready is cleared except on the early return after starting
     * camera autofocus.
     */
    private void doFocus(boolean autoFocus, float x, float y, final AutoFocusCallback focusCallback) {
        if (null != camera) {
            if (!getParams().isMirrored()) {
                if (autoFocus && this.camera.getParameters().getFocusMode().equals(Parameters.FOCUS_MODE_AUTO)) {
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (focusCallback != null) {
                                focusCallback.onAutoFocus(success);
                            }
                        }
                    });
                    return;
                }
                int cameraWidth = getParams().getWidth();
                int cameraHeight = getParams().getHeight();
                FocusHelper.focus(camera, x, y, getWidth(),
                        getHeight(), cameraWidth, cameraHeight, focusCallback);
            }
            recordParams.ready = false;
        }
    }

    /**
     * Applies focus, white balance, metering, zoom, colour effect, flash, stabilisation and the
     * face limit to the open camera, then sets exposure. Returns false when no camera is open or
     * when anything throws; the failure is logged, not reported.
     */
    @SuppressLint("NewApi")
    public boolean configureCamera() {
        if (null == camera) {
            LogUtil.i("CameraCoderBaseView", "The Camera is closed the time!");
            return false;
        }
        try {
            Parameters params = camera.getParameters();
            params.set("max-num-detected-faces-hw", 2);
            // Asks for 30 fps. Camera1 frame-rate ranges are scaled by 1000, so 30000 means 30
            // frames per second.
            CameraUtils.setPreviewFps(params, 30000);
            params.setRecordingHint(RecorderCoreManager.getInstance().getConfig().isEnableRecordingHint());
            List<String> modes = params.getSupportedFocusModes();
            // Plain auto focus is preferred because focusCenter's camera-driven autofocus needs
            // FOCUS_MODE_AUTO. Continuous video is the fallback, and when neither is supported the
            // mode stays as it was.
            if (CameraUtils.contains(Parameters.FOCUS_MODE_AUTO, modes)) {
                params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            } else if (CameraUtils.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes)) {
                params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            params.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
            if (isSpotMetering()) {
                // Spot metering is set only when the driver lists it among its auto-exposure
                // values. A missing key gives null and is skipped.
                String values = params.get("auto-exposure-values");
                if (null != values && values.indexOf("spot-metering") >= 0) {
                    params.set("auto-exposure", "spot-metering");
                }
            }
            // Restores the zoom level the handler holds, so a reopened camera keeps the user's
            // zoom.
            if (params.isZoomSupported() && null != zoomHandler) {
                int value = zoomHandler.getZoomValue();
                params.setZoom(value);
            }
            List<String> effects = params.getSupportedColorEffects();
            if (CameraUtils.contains(colorEffect, effects)) {
                params.setColorEffect(colorEffect);
            }

            // Torch keeps the light on continuously, which is what video needs.
            params.setFlashMode(flashOn ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
            params.set("max-num-detected-faces-hw", 2);
            if (RecorderCoreManager.getInstance().getConfig().isToggleVideoStabilization() && params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            // All other changes go out in one setParameters() call. If it throws, none of them
            // apply and the method returns false.
            camera.setParameters(params);
            // Exposure goes through its own call after setParameters, using the value last stored
            // by setExposure.
            CameraUtils.applyExposure(camera, RecorderCoreManager.getInstance().getConfig().getExposureCompensation());
            return true;
        } catch (Exception e) {
            CrashLogger.writeLog("setCameraParameters->" + e.getMessage() + "..");
        }
        return false;
    }

    /**
     * Asks CameraUtils for the rotation of the current cameraId, so the value changes when the
     * camera is switched.
     */
    public int getDeviceRotation() {
        return CameraUtils.getCameraDisplayRotation(getContext(), cameraId);
    }

    /**
     * Chooses a preview size and writes it to both the camera and the coder config, then sets
     * mirroring from the camera facing, applies beautify and refreshes padding. getParams is
     * called first so that coderConfig is loaded before the direct uses below.
     */
    public void configurePreview() {
        getParams();
        int widthPreview = previewSize[0];
        int heightPreview = previewSize[1];
        try {
            Parameters parameters = camera.getParameters();
            parameters.setRecordingHint(RecorderCoreManager.getInstance().getConfig().isEnableRecordingHint());
            // Low-preview mode or low beautify uses the 640-wide pick from pickPreviewSize.
            // Otherwise the coder size is adjusted against the supported list by
            // CameraUtils.adjustSize.
            if (RecorderCoreManager.getInstance().getConfig().isEnableLowPreview() || RecorderCoreManager.getInstance().isLowBeautify()) {
                Camera.Size pick = pickPreviewSize(camera, parameters.getSupportedPreviewSizes());
                if (null != pick) {
                    parameters.setPreviewSize(pick.width, pick.height);
                    coderConfig.setPreviewSize(pick.width, pick.height);
                } else {
                    parameters.setPreviewSize(widthPreview, heightPreview);
                    coderConfig.setPreviewSize(widthPreview, heightPreview);
                }
            } else {
                Camera.Size size = camera.new Size(coderConfig.getWidth(), coderConfig.getHeight());
                CameraUtils.adjustSize(size, parameters.getSupportedPreviewSizes());
                coderConfig.setPreviewSize(size.width, size.height);
                parameters.setPreviewSize(coderConfig.getWidth(), coderConfig.getHeight());
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.writeLog(toString() + "preparePreview-Exception" + e.getMessage() + "..");
            LogUtil.e("CameraCoderBaseView", "preparePreview->" + e.getMessage() + "..");
            // The retry path starts from the fallback previewSize instead of the coder size. This
            // second setParameters is outside any try, so a failure here reaches the caller;
            // openCamera, for one, reports it as error -2.
            Camera.Size size = camera.new Size(widthPreview, heightPreview);
            Parameters parameters = camera.getParameters();
            parameters.setRecordingHint(RecorderCoreManager.getInstance().getConfig().isEnableRecordingHint());
            if (RecorderCoreManager.getInstance().getConfig().isEnableLowPreview() || RecorderCoreManager.getInstance().isLowBeautify()) {
                Camera.Size pick = pickPreviewSize(camera, parameters.getSupportedPreviewSizes());
                if (null != pick) {
                    parameters.setPreviewSize(pick.width, pick.height);
                    coderConfig.setPreviewSize(pick.width, pick.height);
                } else {
                    CameraUtils.adjustSize(size, parameters.getSupportedPreviewSizes());
                    parameters.setPreviewSize(size.width, size.height);
                    coderConfig.setPreviewSize(size.width, size.height);
                }
            } else {
                CameraUtils.adjustSize(size, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(size.width, size.height);
                coderConfig.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
        // Mirroring follows the camera facing: a front camera sets it and a back camera clears it.
        // Without the per-camera API it is off.
        if (CoreUtils.hasFroyo()) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            coderConfig.setMirrored(info.facing == CameraInfo.CAMERA_FACING_FRONT);
        } else {
            coderConfig.setMirrored(false);
        }
        setBeautify(RecorderCoreManager.getInstance().getConfig().isEnableBeautify());
        RecorderCoreManager.getInstance().refreshPadding();
    }


    /**
     * Devices without the per-camera API count as having one camera, so setFrontEnabled never
     * switches there.
     */
    @TargetApi(9)
    public int getCameraCount() {
        if (CoreUtils.hasFroyo()) {
            return Camera.getNumberOfCameras();
        }
        return 1;
    }


    public void setAutoFocus(boolean on) {
        recordParams.autoFocus = on;
    }

    public boolean isAutoFocus() {
        return recordParams.autoFocus;
    }

    /**
     * Points outside the view, including negative ones, fall back to the view centre; for example,
     * (-5, 40) on a 1080x1920 view becomes (540, 960). Focusing runs later through post, so it
     * sees the camera as it is at that time.
     */
    public void focusAt(int x, int y, AutoFocusCallback callback) {
        if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
            x = getWidth() / 2;
            y = getHeight() / 2;
        }
        final int ax = x;
        final int ay = y;
        final AutoFocusCallback focusCallback = callback;

        post(new Runnable() {

            @Override
            public void run() {
                doFocus(false, ax, ay, focusCallback);
            }
        });
    }

    /**
     * Requests camera autofocus at the centre. doFocus takes the camera-autofocus path only when
     * the focus mode is FOCUS_MODE_AUTO.
     */
    public void focusCenter() {
        post(new Runnable() {

            @Override
            public void run() {
                doFocus(true, getWidth() / 2, getHeight() / 2, null);
            }
        });
    }

    public boolean isSpotMetering() {
        // Loads coderConfig through getParams as a side effect, then answers from its mirrored
        // flag.
        coderConfig = getParams();
        return coderConfig.isMirrored();
    }

    /**
     * Restarts audio only when a recording was requested but has not started yet, then rebuilds
     * the OSD. An audio start failure is printed, not rethrown.
     */
    public void resumeRecording() {
        if (recordPending) {
            try {
                startAudio();
            } catch (RecorderStateException e) {
                e.printStackTrace();
            }
        }
        setupOsd();
    }

    /**
     * Checks run in a fixed order, and each throws a RecorderStateException with its code. -4
     * means audio or recording is already active, -9 means a live stream whose address is empty or
     * does not start with rtmp, and -6 means a live stream without a network. The record type is
     * set before the checks, so it changes even when a check throws.
     */
    public void startRecord(int recordType, String rtmpUrl, String mOutputFile, double duration) throws RecorderStateException {
        recorder.setRecordType(recordType);
        if (recorder.isAudioRecording()) {
            throw new RecorderStateException(-4, "录制准备中..");
        }
        if (recorder.isRecording()) {
            throw new RecorderStateException(-4, "录制进行中..");
        }
        if (recordType == 1 && (TextUtils.isEmpty(rtmpUrl) || !rtmpUrl.startsWith("rtmp"))) {
            throw new RecorderStateException(-9, "直播地址无效!");
        }
        if (!started && !isHighQualityPreview()) {
            started = false;
        }
        if (recordType == 1 && (CoreUtils.checkNetworkInfo(getContext()) == 0)) {
            throw new RecorderStateException(-6, "无网络连接!");
        }
        // Output, rotation and the pending flag are set only after every check has passed.
        // recordPending keeps the request alive so resumeRecording can start audio later.
        recorder.setOutput(rtmpUrl, mOutputFile, duration);
        recorder.setRotation(getDisplayRotation());
        recordPending = true;

        // startAudio posts startMsg, and that message is what calls recorder.startRecording. While
        // audioEnabled is false, this method does not start the recorder.
        if (audioEnabled) {
            onStartPreview();
            startAudio();
        }

    }


    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        this.zoomHandler = zoomHandler;
    }

    /**
     * Does nothing unless audioEnabled is true. It unpauses audio and enables encoding, then
     * creates and starts one capture thread when audio params exist and none is running. It then
     * queues startMsg, removing any queued one first so at most one start waits. A failure while
     * building the thread marks audio as started, disables encoding and throws -3.
     */
    private void startAudio() throws RecorderStateException {
        if (audioEnabled) {
            if (null != recorder) {
                recorder.setAudioPaused(false);
                recorder.setEncodingEnabled(true);
            }
            if (null != RecorderCoreManager.getInstance().getConfig().getAudioParams() && audioThread == null) {
                try {
                    if (recorder != null) {
                        recorder.setEncodingEnabled(true);
                    }
                    audioThread = new AudioRecordThread();
                    // configure must run before begin, because begin starts the AudioRecord that
                    // configure creates.
                    audioThread.configure(RecorderCoreManager.getInstance().getConfig().getAudioParams());
                    audioThread.begin();
                    audioHandler.removeMessages(startMsg);
                    audioHandler.obtainMessage(startMsg).sendToTarget();
                } catch (Exception e) {
                    recorder.setAudioStarted(true);
                    audioThread = null;
                    if (null != recorder) {
                        recorder.setEncodingEnabled(false);
                    }
                    throw new RecorderStateException(-3, "Audio recorder start failed!！", e);
                }
            } else {
                audioHandler.removeMessages(startMsg);
                audioHandler.obtainMessage(startMsg).sendToTarget();
            }
        }
    }

    public void setAudioFilter(AudioFilter filter) {
        if (null != recorder && null != filter) {
            recorder.setAudioFilter(filter.ordinal());
        }
    }

    public void setAudioLevel(int level) {
        if (null != recorder) {
            recorder.setAudioLevel(level);
        }
    }

    public void setMixAudio(boolean mixAudio) {
        if (null != recorder) {
            recorder.enableMixAudio(mixAudio);
        }
    }

    /**
     * Stops capture first, joining the thread, and pauses audio even when nothing is recording; in
     * that case it returns false. Otherwise it clears started and returns what
     * recorder.setAudioStarted(true) reports.
     */
    public boolean stopRecord() {
        if (audioThread != null) {
            audioThread.stopRecording();
            audioThread = null;
        }
        recorder.setAudioPaused(true);
        if (!recorder.isRecording()) {
            return false;
        }
        if (null != camera) {
            camera.addCallbackBuffer(null);
        }
        started = false;
        return recorder.setAudioStarted(true);
    }

    /**
     * Reads mono PCM from the microphone in a loop and hands each buffer to the recorder after a
     * few warm-up reads. stopRecording ends the loop and frees the AudioRecord.
     */
    public class AudioRecordThread extends Thread {

        private AudioRecord audioRecord = null;
        /**
         * Loop flag. begin sets it; stopRecording or a failed read clears it.
         */
        private Boolean runFlag = false;
        private int bufferSize = 0;
        private final String threadName = "AudioRecordThread";
        private int sampleRate = 44100;
        /**
         * Wall-clock time at which the AudioRecord started. The first read measures how many
         * samples should have elapsed since then.
         */
        public long startTime = 0;
        /** 已读取的音频帧数 */
        public long frameCount = 0;
        /**
         * Samples that should have arrived between startTime and the end of the first read. For
         * example, 200 ms at 44100 Hz gives 8820.
         */
        public long elapsedSamples = 0;
        public long pendingSamples = 0;

        public AudioRecordThread() {

        }

        private void setRunning(Boolean setter) {
            synchronized (runFlag) {
                runFlag = setter;
            }
        }

        private boolean isRunning() {
            synchronized (runFlag) {
                return runFlag;
            }
        }

        /**
         * Starts the AudioRecord, then sets the flag before start(), so run() sees isRunning as
         * true on its first check. An exception from startRecording is only printed, and the
         * thread still starts.
         */
        public void begin() {
            try {
                // 音频录制开始
                audioRecord.startRecording();
                startTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //--- 设置运行变量 ---//
            setRunning(true);
            // 启动录制线程
            start();
        }


        /**
         * @param audioParams 根据配置参数，进行音频配置
         */
        public void configure(AudioParams audioParams) {
            // 8 bits per sample selects 8-bit PCM; every other value uses 16-bit.
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            if (audioParams.getBitPerSample() == 8) {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            }
            // The buffer size is the platform minimum for this rate, mono and format. The same
            // value sizes the short array and each read in run().
            bufferSize = AudioRecord.getMinBufferSize(audioParams.getInSamplerate(),
                    AudioFormat.CHANNEL_IN_MONO, audioFormat);
            // Records from the CAMCORDER source, which the platform tunes for video capture.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, audioParams.getInSamplerate(),
                    AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize);
            sampleRate = audioParams.getInSamplerate();
        }


        @Override
        public void run() {
            // Each read asks for bufferSize shorts. pcmReadedSize is the count the last read
            // returned, or a negative error code.
            short[] pcmBuffer = new short[bufferSize];
            int pcmReadedSize = 0;
            boolean audioWriteStart = true;
            // Wakes any thread waiting on the AudioRecord's monitor now that the loop is about to
            // read.
            synchronized (audioRecord) {
                audioRecord.notifyAll();
            }
            recorder.setAudioWriting(false);
            frameCount = 0;
            // Number of leading reads dropped before audio is written; it is raised to 5 when
            // reads return too fast.
            int skipFrames = 3;
            while (isRunning()) {
                try {
                    //--- 输入输出音频数据 ---//
                    long start = 0;
                    long end = 0;
                    // Only the first read also computes elapsedSamples; later reads are timed the
                    // same way.
                    if (frameCount == 0) {
                        start = System.currentTimeMillis();
                        pcmReadedSize = audioRecord.read(pcmBuffer, 0, this.bufferSize);
                        end = System.currentTimeMillis();
                        elapsedSamples = (int) (System.currentTimeMillis() - startTime) * sampleRate / 1000;
                    } else {
                        start = System.currentTimeMillis();
                        pcmReadedSize = audioRecord.read(pcmBuffer, 0, this.bufferSize);
                        end = System.currentTimeMillis();
                    }
                    // The expected read time in ms is samples * 1000 / rate, halved here. Example:
                    // 2048 samples at 44100 Hz give 46 ms, so a read that returns in under 23 ms
                    // raises the skip count to 5.
                    if ((end - start) < (pcmReadedSize * 1000 / sampleRate / 2)) { // 读取耗时不足应有时长的一半时，多跳过几帧再写入
                        skipFrames = 5;
                    }
                    // A zero or negative result ends the loop. Only a failure on the very first
                    // counted read posts errorMsg; later failures just stop capture.
                    if (pcmReadedSize <= 0) {
                        LogUtil.e("AudioRecordThread", frameCount + "Read PCM data failed! result = " + Integer.toString(pcmReadedSize));

                        setRunning(false);
                        recorder.setAudioWriting(false);
                        if(0 == frameCount){
                            audioHandler.removeMessages(errorMsg);
                            audioHandler.obtainMessage(errorMsg).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recorder.setAudioWriting(false);
                    CrashLogger.writeLog(toString() + ".exception." + "audio.Read PCM data failed! result = " + Integer.toString(pcmReadedSize));
                    // Any exception during a read posts errorMsg whatever the frame count, but
                    // leaves the loop flag set.
                    audioHandler.removeMessages(errorMsg);
                    audioHandler.obtainMessage(errorMsg).sendToTarget();
                }
                // Reads are counted only while the recorder is recording. With skipFrames at 3,
                // read 0 announces the recording start, read 1 is dropped, read 2 turns audio
                // writing on without sending, and reads 3 onward are encoded and sent.
                if (recorder.isRecording()) {
                    if (frameCount == 0) {
                        RecorderCoreManager.getInstance().notifyVideoState(2, 1, "开始录制");
                    } else if (frameCount == skipFrames - 1) {
                        if (audioWriteStart) {
                            recorder.setAudioWriting(true);
                            audioWriteStart = false;
                        }
                    } else if (frameCount >= skipFrames) {
                        if (audioWriteStart) {
                            recorder.setAudioWriting(true);
                            audioWriteStart = false;
                        }
                        recorder.audioEncodeAndTransmit(pcmBuffer, pcmReadedSize);
                    }
                    frameCount ++;
                }
            }
        }

        /**
         * May be called after run() has already ended; join then returns at once. The AudioRecord
         * is stopped and released only while it is still held.
         */
        public void stopRecording() {
            if (isRunning()) {
                setRunning(false);
            }
            // Blocks the caller until run() has ended, also when it ended early or by an
            // exception. Only after that are stop() and release() called on audioRecord.
            try { // 等待录制线程退出
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recorder.setAudioWriting(false);
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /**
     * Prefers the capture thread's loop flag; without a thread it asks the recorder.
     */
    public boolean isRecordingAudio() {
        if (null != audioThread) {
            return audioThread.isRunning();
        }
        if (null != recorder) {
            return recorder.isAudioRecording();
        }

        return false;
    }

    /**
     * True when the recorder accepts the noise-suppression level with a non-negative result; false
     * without a recorder.
     */
    public boolean applyNsLevel(int level) {
        boolean status = false;
        if (null != recorder) {
            status = recorder.setAudioNsLevel(level) >= 0;
        }
        return status;
    };

    /**
     * Changes only the recorder; audioMuted keeps its value, unlike with setAudioMuted.
     */
    public void applyAudioMute(boolean muted) {
        recorder.setAudioMute(muted);
    };

    private boolean audioMuted = false;

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean muted) {
        audioMuted = muted;
        recorder.setAudioMute(muted);
    }

    public boolean isRecording() {
        return null == recorder ? false : recorder.isRecording();
    }

    public boolean isPreparing() {
        return null == recorder ? false : recorder.isPreparing();
    }

    /**
     * Checks run in this order: -1 without a recorder, -2 when not recording, -3 while preparing,
     * otherwise the recorder's own status.
     */
    public int getRecordStatus() {
        if (null == recorder) {
            return -1;
        }
        if (!recorder.isRecording()) {
            return -2;
        }
        if (recorder.isPreparing()) {
            return -3;
        }
        return recorder.getStatus();
    }

    /**
     * Uses the same negative codes, in the same order, as getRecordStatus; otherwise returns the
     * recorder's duration.
     */
    public int getRecordDuration() {
        if (null == recorder) {
            return -1;
        }
        if (!recorder.isRecording()) {
            return -2;
        }
        if (recorder.isPreparing()) {
            return -3;
        }
        return recorder.getDuration();
    }

    /**
     * Clears the cached coder settings so configuration starts from the manager's config. It then
     * opens the camera (by id where the per-camera API exists), configures sizes and parameters,
     * lets the subclass initialise it and hands it to the zoom handler. Any failure nulls the
     * camera field and reports error -2 to the manager.
     */
    public void openCamera() {
        try {
            coderConfig = null;
            camera = CoreUtils.hasFroyo() ? Camera.open(cameraId) : Camera.open();
            configureRecorderSize();
            initCamera();
            if (null != zoomHandler) {
                zoomHandler.setMainCamera(camera);
                zoomHandler.initializeZoom();
            }
        } catch (Exception e) {
            camera = null;
            RecorderCoreManager.getInstance().sendError(getContext(), 0, new RecorderStateException(-2, e.getMessage()));
        }
    }

    /**
     * Cancels a pending face-start task, then stops face detection and the preview callbacks
     * before stopping the preview and releasing the camera. faceStarted is cleared even without a
     * camera, so the next startFaceDetect can start detection again.
     */
    public void releaseCamera() {
        if (null != faceHandler) {
            if (null != faceStartTask) {
                faceHandler.removeCallbacks(faceStartTask);
            }
        }
        if (null != camera) {
            stopFaceDetect();
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
        faceStarted = false;
    }


    /**
     * 配置预览和相机参数，并同步到录制器 <br>
     */
    public void configureRecorderSize() {
        // The preview size is set before the camera parameters, and both happen before the coder
        // config goes to the recorder. That way the recorder receives the config after
        // configurePreview has written the chosen preview size into it.
        configurePreview();
        configureCamera();
        CoderConfig params = getParams();
        if (null != recorder) {
            CoderConfig other = getParams();
            other.setSize(params.getWidth(), params.getHeight(), false);
            other.setMirrored(params.isMirrored());
            // Caps the recorder at 30 fps: a configured 60 becomes 30, while 25 stays 25.
            other.setFrameRate(Math.min(30, other.getFrameRate()));
            other.setPadding(params.getPaddingX(), other.getPaddingY());
            recorder.setCoderConfig(other);
            recorder.setHardwareEnabled(RecorderCoreManager.getInstance().getConfig().isEnableHW());
            recorder.setAudioParams(RecorderCoreManager.getInstance().getConfig().getAudioParams());
            recorder.setRotation(getDisplayRotation());
        }
    }

    /**
     * Binds the manager's players only when both the player list and the recorder exist.
     */
    public void bindMediaPlayers() {
        ExtMediaPlayer[] players = RecorderCoreManager.getInstance().getPlayers();
        if (null != players) {
            if (null != recorder) {
                recorder.onBind(players);
            }
        }
    }

    /**
     * 重置图层，释放必要的对象引用和资源 <br>
     */
    public void onPause() {

        // The capture thread is joined before recorder.release, so no audio is encoded into a
        // released recorder.
        if (null != audioThread) {
            audioThread.stopRecording();
            audioThread = null;
        }
        if (null != recorder) {
            recorder.release();
        }

        onRecordStop();
        if (null != faceTask) {
            if (null != faceHandler) {
                faceHandler.removeCallbacks(faceTask);
                faceTask = null;
            }
        }

        removeAllViews();
        coderConfig = null;

        clearOsd();
        ShakeDetector.getInstance(getContext()).reset();
        // The listener is dropped, not just disabled, so later visibility changes no longer enable
        // it on this view.
        if (null != orientationListener) {
            orientationListener.disable();
            orientationListener = null;
        }
        LogUtil.i("onPause", this.toString());
    }

    public String getOutputPath() {
        synchronized (this) {
            return recordParams.outputPath;
        }
    }

    /**
     * A null or empty path is replaced with a generated name for a jpg file.
     */
    public void setOutputPath(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            recordParams.outputPath= FileNamer.generateName("jpg");
        } else {
            recordParams.outputPath = outputPath;
        }
    }

    /**
     * 人脸检测监听
     */
    private FaceListener faceListener;


    /** 屏幕旋转角度 */
    private int deviceRotation = 0;

    private OrientationListener orientationListener = null;

    /**
     * Stops camera face detection only when it was both started and reported active. In every case
     * it clears faceStarted, calls the onStopPreview hook, drops the rendered faces and returns
     * true.
     */
    public boolean stopFaceDetect() {
        if (null != camera && faceStarted && faceDetecting) {
            try {
                camera.stopFaceDetection();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.setFaceDetectionListener(null);
        }
        faceStarted = false;
        onStopPreview();
        clearFaces();
        return true;
    }

    public void clearFaces() {
        FaceOverlayRenderer.release();
    }



    /**
     * Runs on the creating thread's looper and receives face results as message 501 carrying a
     * Face array. Removing the task before posting leaves only the newest result waiting. Results
     * are dropped until startFaceDetect has created faceTask.
     */
    public class FaceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 501: // 人脸检测结果
                    Face[] obj2 = (Face[]) msg.obj;
                    if (null != faceTask) {
                        faceTask.setFaces(obj2);
                        removeCallbacks(faceTask);
                        post(faceTask);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Holds the latest faces and renders them into faceBitmap on the handler thread.
     */
    public class FaceDetectTask implements Runnable {

        private FaceDetectTask() {
            super();
        }

        public Face[] faces;

        public void setFaces(Face[] faces) {
            this.faces = faces;
        }


        @Override
        public void run() {
            faceBitmap = FaceOverlayRenderer.process(faces);
        }

    }

    /**
     * Captures the OSD view into a bitmap about every 100 ms while recording. It hands the bitmap
     * to the recorder together with the crop rectangle the OSD fills in.
     */
    public class OsdUpdater implements Runnable {

        private CoderConfig config;
        private Rect rect = new Rect();
        private int width = 0, height = 0, paddingX = 1, paddingY = 1;
        private boolean rotated = true;
        private int[] cropPoint = new int[2];
        private RectF cropRect = new RectF();

        public OsdUpdater() {
            computeLayout();
        }

        /**
         * For the camera recorder, the capture size is the coder size, swapped when the display is
         * not rotated 90. For example, 1280x720 stays 1280x720 at 90 or 270 degrees and becomes
         * 720x1280 at 0 or 180. Other recorders use the view size in both cases.
         */
        public void computeLayout() {
            config = getParams();
            rotated = isRotated90();
            paddingX = config.getPaddingX();
            paddingY = config.getPaddingY();
            if (isCameraRecorder) {
                if (rotated) {
                    width = config.getWidth();
                    height = config.getHeight();
                } else {
                    width = config.getHeight();
                    height = config.getWidth();
                }
            } else {
                if (rotated) {
                    width = getWidth();
                    height = getHeight();
                } else {
                    width = getWidth();
                    height = getHeight();
                }
            }
        }

        @Override
        public void run() {
            // Returning here does not reschedule, so the periodic loop ends until something posts
            // the updater again. The same holds when audio is disabled below.
            if (null == osd || null == coderConfig) {
                return;
            }
            // Holds the recorder's monitor for the whole update, so other code that locks the
            // recorder waits until the bitmap has been handed over.
            synchronized (recorder) {
                if (!audioEnabled) {
                    return;
                }

                osd.refreshOsd(osdView);
                // The OSD is refreshed on every tick but captured only while recording and past
                // the preparing stage. A null capture sends nothing.
                if (recorder.isRecording() && !recorder.isPreparing()) {
                    computeLayout();
                    rect.set(0, 0, width, height);
                    Bitmap bitmap = osd.captureOsdBitmap(osdView, width, height, config.getWidth(), config.getHeight(), rotated,
                            paddingX, paddingY, cropRect);

                    if (null != bitmap) {
                        recorder.updateOSD(bitmap, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
                    }
                }
                // Reposts itself through the OSD with a 100 ms delay, which keeps the loop going.
                osd.postDelayed(osdView, OsdUpdater.this, 100);
            }

        }
    }

    /**
     * 根据屏幕旋转和录制分辨率更新人脸检测的显示参数
     */
    public void updateDisplayLayout() {
        // Face overlay coordinates use the coder size, swapped when the camera display rotation is
        // 90 or 270 so they match the rotated preview. For example, 1280x720 is passed as 720x1280
        // at 90 degrees.
        CoderConfig params = getParams();
        if (getDeviceRotation() % 180 != 0) {
            FaceOverlayRenderer.init(getContext(), cameraId, getDisplayRotation(), params.getHeight(), params.getWidth());
        } else {
            FaceOverlayRenderer.init(getContext(), cameraId, getDisplayRotation(), params.getWidth(), params.getHeight());
        }
    }

    /**
     * The effect is stored first, so configureCamera applies it after a reopen. The current camera
     * gets it only when it supports it, and errors are printed and ignored.
     */
    public void setColorEffect(String colorEffect) {
        this.colorEffect = colorEffect;
        if (null != camera) {
            try {
                Parameters params = camera.getParameters();
                List<String> effects = params.getSupportedColorEffects();
                if (CameraUtils.contains(this.colorEffect, effects)) {
                    LogUtil.i("CameraCoderBaseView", "setColorEffect:" + this.colorEffect);
                    params.setColorEffect(this.colorEffect);
                }
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启人脸检测，失败时关闭 <br>
     */
    public boolean startFaceDetect() {
        // Refreshes the overlay layout on every call, but starts detection only once until
        // stopFaceDetect or releaseCamera clears faceStarted. Each start creates a new
        // FaceDetectTask. Any failure clears both flags, and the method returns faceDetecting.
        try {
            if (null != camera) {
                updateDisplayLayout();
                if (!faceStarted) {
                    try {
                        camera.setFaceDetectionListener(faceListener);
                        camera.startFaceDetection();
                        faceStarted = true;
                        faceDetecting = true;
                        faceTask = new FaceDetectTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                        faceStarted = false;
                        faceDetecting = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            faceStarted = false;
            faceDetecting = false;
        }
        return faceDetecting;
    }

    public boolean isLocked() {
        return recordParams.isLocked();
    }

    public abstract void setBeautify(boolean enable);

    /**
     * Returns true unless setting zoom state 0 throws. Without a handler nothing changes and it
     * still returns true.
     */
    public boolean resetZoom() {
        boolean status = false;
        try {
            if(null != zoomHandler) {
                zoomHandler.setZoomState(0);
            }
            status = true;
        } catch (Exception e2) {
        }
        return status;

    };

    public boolean isFlashOn() {
        return flashOn;
    }


    /**
     * Loads the coder settings lazily from the manager's config and returns the same object until
     * clearParams, openCamera or onPause clears the cache.
     */
    public CoderConfig getParams() {
        if (null == coderConfig) {
            coderConfig = RecorderCoreManager.getInstance().getConfig().getCoderConfig();
        }
        return coderConfig;
    }

    /**
     * The flag is stored even without a camera. The camera is changed only when it lists torch
     * mode, and the method returns true whether or not the change took effect.
     */
    public boolean setFlash(boolean flashOn) {
        this.flashOn = flashOn;
        if (null != camera) {
            try {
                Parameters params = camera.getParameters();
                if (CameraUtils.contains(Parameters.FLASH_MODE_TORCH, params.getSupportedFlashModes())) {
                    params.setFlashMode(this.flashOn ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                }
            } catch (Exception e) {
                LogUtil.e("CameraCoderBaseView", "setFlashMode->" + e.getMessage() + "..");
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Unregisters shake callbacks and turns orientation tracking off when the view leaves its
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sensorEnabled) {
            ShakeDetector.getInstance(getContext()).unregister();
            ShakeDetector.getInstance(getContext()).setListener((ShakeDetector.ShakeListener) null);
        }
        if (null != orientationListener) {
            orientationListener.disable();
        }
    }

    /**
     * Pairs sensor work with visibility: becoming visible registers shake callbacks and enables
     * orientation tracking, and any other state undoes both.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (null != orientationListener) {
                orientationListener.enable();
            }
            if (sensorEnabled) {
                ShakeDetector.getInstance(getContext()).setListener(orientationCallback);
                ShakeDetector.getInstance(getContext()).register();
            }

        } else {
            if (null != orientationListener) {
                orientationListener.disable();
            }
            if (sensorEnabled) {
                ShakeDetector.getInstance(getContext()).setListener((ShakeDetector.ShakeListener) null);
                ShakeDetector.getInstance(getContext()).unregister();
            }
        }
    }

    public void onOrientationChange() {
        if (null != osd) {
            osd.onOriChange(osdView);
        }
    }

    /** Starts the preview on the open camera (the camera view overrides it). */
    public abstract void startPreview() throws IOException;

    /** Opens the camera when none is open, then starts the preview; a failure is reported as -2. */
    public void startCameraPreview() {
        if (null == camera) {
            openCamera();
        }
        try {
            startPreview();
        } catch (IOException e) {
            RecorderCoreManager.getInstance().sendError(getContext(), 0, new RecorderStateException(-2, e.getMessage()));
        }
    }

    /** Re-applies the coder settings to the open camera and the recorder; false without a camera. */
    public boolean configureRecorder() {
        if (null == camera) {
            return false;
        }
        configureRecorderSize();
        return true;
    }

    /** Reloads the coder settings from the config and applies them. */
    public void prepare() {
        clearParams();
        configureRecorder();
    }

    /** Stops recording and preview and releases the camera. */
    public void release() {
        // Order matters: onPause stops audio and the recorder while the camera is still open, and
        // only then is the camera released.
        onPause();
        releaseCamera();
        clearReferences();
    }

    /** Drops references kept for the preview. */
    public void clearReferences() {
        faceBitmap = null;
        zoomHandler = null;
    }

    /** Called when the camera was reopened during a recording. */
    public void onCameraReopened() {
        onCameraOpened();
    }

    /** Leaves the recording state once capture has ended. */
    public void releaseRecorderState() {
        started = false;
        recorder.setEncodingEnabled(false);
    }

    /** Hooks around a recording session and its pause. */
    public void onSessionStart() {
    }

    public void onSessionChange(boolean needClean) {
    }

    public void onRecordPause() {
    }

    /** Called by takeScreenshot once the request is set up; the views save the next frame there. */
    public void onCaptureReady() {
    }

    /** The view the recorder shows its preview in. */
    public View getPreviewTarget() {
        return this;
    }

    /** Asks the preview for a fresh frame; the Camera1 preview sends frames by itself. */
    public void requestFrame() {
    }

    public void takeScreenshot() {
        onCaptureReady();
    }

    /** A screenshot is pending or being saved. */
    public boolean isTakingScreenshot() {
        // Shares recordParams.autoFocus with setAutoFocus and isAutoFocus, so changing autofocus
        // also changes this answer.
        return isAutoFocus() || isLocked();
    }

    /** Marks a screenshot as pending (the next frame is saved) and its result broadcast as owed. */
    public void setScreenshotPending(boolean pending) {
        setAutoFocus(pending);
        recordParams.pendingBroadcast = pending;
    }

    /** Whether the screenshot is taken from a fresh frame at the requested size. */
    public boolean actualSize;

    public void setActualSize(boolean actualSize) {
        this.actualSize = actualSize;
    }

    /** Rebinds the mixed players to the recorder. */
    public void reloadPlayers() {
        bindMediaPlayers();
    }

    /** The encoded video size. */
    public RecorderCoreManager.VideoSize getVideoSize() {
        return new RecorderCoreManager.VideoSize(getParams().getOutputWidth(), getParams().getOutputHeight());
    }

    /** Switches to the front or back camera, reopening the preview when it runs. */
    public void setFrontEnabled(boolean front) {
        // Ignored when the id is unchanged or the device has only one camera. The camera is
        // reopened only while a preview is running; otherwise the new id applies on the next open.
        int id = front ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        if (id != cameraId && getCameraCount() > 1) {
            cameraId = id;
            if (previewing) {
                releaseCamera();
                startCameraPreview();
            }
        }
    }

    public boolean isFrontFacing() {
        return cameraId == CameraInfo.CAMERA_FACING_FRONT;
    }

    /** A recording or live stream is running. */
    public boolean isRunning() {
        return isRecording();
    }

    /** A local file is being recorded. */
    public boolean isRecordingVideo() {
        // Record type 2 is the local-file mode set through setRecorderMode.
        return isRecording() && recorder.getRecordType() == 2;
    }

    /** A live stream is connecting. */
    public boolean isLiveReady() {
        return recorder.isPreparing() && recorder.getRecordType() == 1;
    }

    /** The licence grants live streaming. */
    public boolean isLiveSupported() {
        // Either licence check returning 0 counts as granted.
        return AlvaZaAuth.enableLiveBase() == 0 || AlvaZaAuth.enableLiveYun() == 0;
    }

    /** The camera preview runs. */
    public boolean isCoreRunning() {
        return previewing;
    }

    /** The ordinal of getRecorderState(). */
    public int getRecordState() {
        return getRecorderState().ordinal();
    }

    /** 1 live, 2 local file. */
    public void setRecorderMode(int mode) {
        recorder.setRecordType(mode);
    }

    /** Recorded ms of the running stream. */
    public int getStreamTime() {
        return recorder.getDuration();
    }

    /** The encoder's status code (0 = no error). */
    public int getStatusCode() {
        return recorder.getStatus();
    }

    /** Frames the preview has delivered. */
    public int getFrameCount() {
        return frameIndex;
    }

    /** Words the recorder reports with a recording; the camera views report none. */
    public List<String> getWords() {
        return Collections.emptyList();
    }

    /** Zooms through the zoom handler; false without one. */
    public boolean setZoomLevel(int level) {
        if (null == zoomHandler) {
            return false;
        }
        zoomHandler.setZoomState(level);
        return true;
    }

    /** Applies the colour effect at index value of getColorEffects(); false when there is none. */
    public boolean setFilterType(int value) {
        // Example: with effects [none, mono], value 1 applies mono, while 2 or -1 returns false.
        List<String> effects = getColorEffects();
        if (null == effects || value < 0 || value >= effects.size()) {
            return false;
        }
        setColorEffect(effects.get(value));
        return true;
    }

    /** Refocusing after the device settles; motion callbacks follow on the next visibility change. */
    public boolean setAutoFocusEnabled(boolean enabled) {
        autoFocusEnabled = enabled;
        sensorEnabled = autoFocusEnabled || autoFocusRecording;
        return true;
    }

}
