/*
 * Shows a Camera1 preview on a SurfaceView, passes each NV21 preview frame to the recorder, and
 * can save one frame as a scaled image file on a worker thread. Surface creation posts
 * startRunnable, which starts the preview. Frames then arrive in onPreviewFrame through one reused
 * callback buffer. checkCapability moves to the next camera id and reopens it through startAudio;
 * the running flag set there stops startPreview from sending the prepared notice during that
 * switch. SaveThread shares frameBuffer and recordParams with the view under the view's monitor,
 * and it clears the lock and saveThread when it finishes.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.recorder.CoderConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class CameraCoderView extends CameraRecorderBaseView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final String TAG = "CameraCoderView";
    /**
     * Holds a copy of the frame to save. It is shared with SaveThread and written only while
     * holding the view's monitor. It grows when needed and never shrinks.
     */
    public ByteBuffer frameBuffer;
    /**
     * The single buffer handed to the camera for preview callbacks. Its size comes from
     * configureRecorderSize.
     */
    private byte[] previewBuffer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Posted from surfaceCreated and removed in surfaceDestroyed, so a surface that goes away
     * within the delay never starts a preview.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            audioEnabled = true;
            startCameraPreview();
            applyAudioMute(isAudioMuted());
        }
    };
    /**
     * At most one capture is pending. It is null when no frame has been taken, and run() sets it
     * back to null when done so the next frame can create a new thread.
     */
    private SaveThread saveThread = null;

    public CameraCoderView(Context context) {
        super(context);
        audioEnabled = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView, params);
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Reopens the camera at cameraId and redoes the recorder, preview, buffer and zoom setup. Any
     * exception gives false. The finally block clears running on both success and failure, which
     * re-enables the prepared notice in startPreview.
     */
    private boolean startAudio() {
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                return false;
            }
            resetZoom();
            recorder.setPreviewTarget(getPreviewTarget());
            recorder.setCoderConfig(getParams());
            startPreview();
            configureRecorderSize();
            if (zoomHandler != null) {
                zoomHandler.setMainCamera(camera);
                zoomHandler.initializeZoom();
            }
            invalidate();
            // started is only true when a session already exists, so onCameraReopened runs only
            // after a switch, not on first open.
            if (started) {
                onCameraReopened();
            }
            configureCamera();
        } catch (Exception e) {
            return false;
        } finally {
            running = false;
        }
        return true;
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null) {
            if (recorder.isRecording() && started && recorder.isAudioRecording()) {
                forwardFrame(data);
            }
            if (isAutoFocus()) {
                queueFrame(data);
            }
            // With setPreviewCallbackWithBuffer the camera delivers frames only while a buffer is
            // queued. Without this line, callbacks would stop after one frame.
            this.camera.addCallbackBuffer(previewBuffer);
        }

    }

    /**
     * Hands over the shared preview array, not a copy.
     */
    private void forwardFrame(byte[] data) {
        recorder.onFrame(data);
    }

    @Override
    public void clearReferences() {
        super.clearReferences();
        frameBuffer = null;
        surfaceHolder = null;
        surfaceView = null;

    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 50 ms before refreshing the display so it runs after the configuration change.
        postDelayed(displayUpdateTask, 50);
    }

    @Override
    public void configureRecorderSize() {
        super.configureRecorderSize();
        CoderConfig params = getParams();
        if (params != null) {
            // NV21 frame: 1.5 bytes per pixel
            previewBuffer = new byte[(int) (1.5 * (params.getWidth() * params.getHeight()))];
            configureCamera();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            try {
                configureCamera();
            } catch (Exception e) {
                LogUtil.i(TAG, e.getMessage());
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onCameraReady() {
        if (camera != null) {
            rotationAngle = getDeviceRotation();
            camera.setDisplayOrientation(this.rotationAngle);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CoderConfig params = getParams();
        LogUtil.e(toString(),
                "" + params.getWidth() + "*" + params.getHeight() + "surfaceChanged" + width + "*" + height + "---" + getWidth() + "*" + getHeight());
        // Fixes the buffer to the view's own size, not the width and height passed in.
        holder.setFixedSize(getWidth(), getHeight());
        updateDisplayLayout();
        updateOsd();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.e("xxxxxxx" + toString(), "surfaceCreated");
        postDelayed(startRunnable, 100);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears audioEnabled, drops pending posts, and frees the camera. Recorder state is
        // released only when no audio recording is running, so a recording in progress keeps its
        // state.
        audioEnabled = false;
        removeCallbacks(displayUpdateTask);
        removeCallbacks(startRunnable);
        releaseCamera();
        if (!recorder.isAudioRecording()) {
            releaseRecorderState();
        }
        LogUtil.e("surfaceDestroyed" + toString(), "surfaceDestroyed222");
    }

    @Override
    public void startPreview() throws IOException {
        // Always takes the current holder, because clearReferences may have set surfaceHolder to
        // null.
        surfaceHolder = surfaceView.getHolder();

        if (camera != null) {
            camera.setPreviewDisplay(surfaceHolder);
            camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(this);
            rotationAngle = getDeviceRotation();
            camera.setDisplayOrientation(this.rotationAngle);
            camera.startPreview();
            previewing = true;
            // running is true only during checkCapability, so a camera switch does not send the
            // prepared notice again.
            if (!running) {
                RecorderCoreManager.getInstance().notifyPrepared(1, "打开预览成功");
            }
        }
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public void onSessionChange(boolean needclean) {
    }

    @Override
    public void onStartPreview() {
    }

    @Override
    public void onStopPreview() {
    }

    @Override
    public void onRecordStop() {
        audioEnabled = false;
        releaseCamera();
        releaseRecorderState();
        toString();
    }

    @Override
    public void onRecordPause() {
    }

    /**
     * Starts the pending capture when auto-focus is set and recordParams is not locked.
     */
    @Override
    public void onCaptureReady() {
        if (isAutoFocus() && !isLocked()) {
            if (this.saveThread != null) {
                this.saveThread.start();
            }
        }
    }

    @Override
    public boolean configureRecorder() {
        try {
            configureRecorderSize();
            // After configureRecorderSize, the buffer and callback are queued again so frames keep
            // reaching onPreviewFrame.
            camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(this);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.i(TAG, "doStartVideoRecord error!");
        }
        return false;
    }

    /**
     * The frame is copied when the thread is created. If recordParams is locked, the copy waits
     * unstarted, and later frames do not replace it until saveThread is cleared. The NEW check
     * keeps a thread that is already running from being started again.
     */
    private void queueFrame(byte[] data) {
        if (this.saveThread == null) {
            this.saveThread = new SaveThread(data);
        }
        if (this.recordParams.isLocked()) {
            return;
        }
        if (this.saveThread != null && this.saveThread.getState() == Thread.State.NEW) {
            this.saveThread.start();
        }
    }

    @Override
    public boolean checkCapability() {
        running = true;
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
        previewing = false;
        cameraId = ((cameraId + 1) % getCameraCount());

        boolean isSuccess = startAudio();
        return isSuccess;
    }

    @Override
    public RecorderCoreManager.VideoSize getVideoSize() {
        CoderConfig params = getParams();
        int width = 0;
        int height = 0;

        if ((getDeviceRotation() % 180) == 0) {
             width = params.getLongEdge();
             height = params.getShortEdge();
        } else {
            width = params.getShortEdge();
            height = params.getLongEdge();
        }
        return new RecorderCoreManager.VideoSize(width, height);
    }

    @Override
    public List<String> getColorEffects() {
        List<String> effects = null;
        try {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                effects = params.getSupportedColorEffects();
            }
        } catch (Exception e) {
        }
        return effects;
    }

    /** Turns the preview to the display once the camera is configured. */
    @Override
    public void initCamera() {
        onCameraReady();
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onPreviewReady() {
    }

    @Override
    public void onRecordStart() {
    }

    /** The plain Camera1 preview: no high-quality mode and no beautify filter. */
    @Override
    public boolean isHighQualityPreview() {
        return false;
    }

    @Override
    public void setBeautify(boolean enable) {
    }

    public class SaveThread extends Thread {
        /**
         * Rewinds before put so the copy always starts at index 0. The buffer is reallocated only
         * when data is larger than its capacity.
         */
        public SaveThread(byte[] data) {
            synchronized (CameraCoderView.this) {
                if (frameBuffer == null) {
                    frameBuffer = ByteBuffer.allocate(data.length);
                }
                if (frameBuffer.capacity() < data.length) {
                    frameBuffer = ByteBuffer.allocate(data.length);
                }
                ((Buffer) frameBuffer).rewind();
                frameBuffer.put(data);
            }
        }

        /**
         * Compresses the frame to JPEG, decodes it, then mirrors and rotates it. It scales it to
         * the requested size, writes the file, and resets the request fields.
         */
        private void saveFrame(Camera.Size previewSize) throws IOException {
            Bitmap bitmap1 = null;
            YuvImage image = new YuvImage(frameBuffer.array(), ImageFormat.NV21, previewSize.width, previewSize.height, null);
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, previewSize.width, previewSize.height);
            // The intermediate JPEG uses a quality of at least 80. The final file uses
            // recordParams.quality as given.
            image.compressToJpeg(rect, Math.max(80, recordParams.quality), outstr);
            Bitmap bitmap = BitmapFactory.decodeByteArray(outstr.toByteArray(), 0, outstr.size());
            outstr.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            if (isFrontFacing()) {
                // Mirrors front-camera frames horizontally so they match what the preview shows.
                matrix.postScale(-1, 1);
            }
            int matrixRoatation = rotationAngle;
            // Angles other than 90 are inverted: 270 gives 90, 180 stays 180, and 0 stays 0.
            if (rotationAngle == 90) {
                matrixRoatation = 90;
            } else {
                matrixRoatation = (360 - rotationAngle) % 360;
            }
            if (matrixRoatation != 0) {
                matrix.postRotate(matrixRoatation);
            }

            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            double previewAspect = rotateBitmap.getWidth()
                    / (rotateBitmap.getHeight() + 0.0d);
            double frameAspect = recordParams.width / (recordParams.height + 0.0d);
            if (recordParams.height > 0 && recordParams.width > 0) {
                // Keeps the frame's aspect ratio and makes the side that fits tighter match the
                // target. Example: 1920x1080 (1.78) to 720x720 gives 1280x720. A 1080x1920 frame
                // (0.5625) to 720x720 gives 720x1280.
                if (previewAspect != frameAspect) {
                    if (previewAspect > frameAspect) {
                        int newWidth = (int) (previewAspect * recordParams.height);
                        bitmap1 = BitmapUtils.getScaleBitmap(rotateBitmap, newWidth, recordParams.height);
                    } else {
                        int newWidth = recordParams.width;
                        int newHeight = (int) (newWidth / previewAspect);
                        bitmap1 = BitmapUtils.getScaleBitmap(rotateBitmap, newWidth, newHeight);
                    }
                } else {
                    bitmap1 = BitmapUtils.getScaleBitmap(rotateBitmap, recordParams.width,
                            recordParams.height);
                }
            }

            String outpath = getOutputPath();
            BitmapUtils.saveBitmapToFile(bitmap1, recordParams.quality, outpath);

            if (!rotateBitmap.isRecycled()) {
                rotateBitmap.recycle();
            }
            if (!bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Resets width, height and quality so the next capture starts from defaults. Success
            // broadcasts result 1 with the path, only if one was requested.
            synchronized (CameraCoderView.this) {
                recordParams.width = 0;
                recordParams.height = 0;
                recordParams.quality = 80;
                if (recordParams.pendingBroadcast) {
                    getContext().sendBroadcast(RecorderMessageReceiver.resultIntent(1, outpath));
                    recordParams.pendingBroadcast = false;
                }
            }
        }

        public void run() {
            // Locks first so that queueFrame and onCaptureReady do not start another capture while
            // this one runs.
            recordParams.setLocked(true);
            Camera.Size size = null;
            try {
                Camera camera = CameraCoderView.this.camera;
                // On early exits the lock is released and saveThread cleared, so a later frame can
                // try again.
                if (camera == null) {
                    recordParams.setLocked(false);
                    saveThread = null;
                    return;
                }
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e1) {
                recordParams.setLocked(false);
                saveThread = null;
                return;
            }
            synchronized (CameraCoderView.this) {
                if (size != null && frameBuffer != null) {
                    try {
                        saveFrame(size);
                    } catch (Exception e) {
                        // On failure, a requested broadcast reports -1 with no path and is then
                        // marked as sent.
                        synchronized (CameraCoderView.this) {
                            if (recordParams.pendingBroadcast) {
                                getContext().sendBroadcast(RecorderMessageReceiver.resultIntent(-1, null));
                                recordParams.pendingBroadcast = false;
                            }
                        }
                    }
                }
            }
            recordParams.setLocked(false);
            saveThread = null;
            synchronized (CameraCoderView.this) {
                // Clears the auto-focus flag after any finished save, successful or not.
                setAutoFocus(false);
            }
            System.gc();
        }
    }
}
