/*
 * Stateless static helpers for the Camera1 API; each one works only on the camera or parameters
 * passed in. applyExposure and the fps and size pickers adjust parameters, while the rotation
 * helpers turn sensor and display angles into the degrees a preview needs.
 */
package com.alvaza.recorder.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera1 helpers: exposure, orientation, frame rate and size choice.
 */
public class CameraUtils {

    /** Sets the exposure compensation to value percent (0..100) of the camera's range. */
    public static void applyExposure(Camera camera, int value) {
        Camera.Parameters params = camera.getParameters();
        int min = params.getMinExposureCompensation();
        int max = params.getMaxExposureCompensation();
        // A camera without an exposure range reports 0 for both ends, so there is nothing to set
        // and the parameters are left alone.
        if (min == max) {
            return;
        }
        // The value is clamped to 0..100 and multiplied before dividing, which keeps integer
        // precision: with a range of -12..12 and a value of 50, the result is -12 + 24 * 50 / 100
        // = 0.
        params.setExposureCompensation(min + (max - min) * Math.min(100, Math.max(0, value)) / 100);
        camera.setParameters(params);
    }

    /**
     * Rounds a sensor angle to 0/90/180/270, keeping the previous rotation (-1 = none yet) until
     * the angle moves more than 50 degrees away from it.
     */
    public static int smoothRotation(int rawOrientation, int previousRotation) {
        if (previousRotation != -1) {
            int dist = Math.abs(rawOrientation - previousRotation);
            // Distance is measured around the circle, so 350 against a previous 0 counts as 10
            // degrees, not 350.
            dist = Math.min(dist, 360 - dist);
            if (dist < 50) {
                return previousRotation;
            }
        }
        // Adding 45 before the integer divide rounds to the nearest quarter turn: 130 gives 175 /
        // 90 * 90 = 90, and 350 gives 360, which % 360 turns into 0.
        return ((rawOrientation + 45) / 90 * 90) % 360;
    }

    /** The screen rotation in degrees. */
    public static int getScreenRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Picks the narrowest supported preview fps range that holds fps1000 (fps * 1000). */
    public static void setPreviewFps(Camera.Parameters params, int fps1000) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return;
        }
        int[] best = null;
        for (int[] r : ranges) {
            // Strict less-than keeps the first of equally narrow ranges; for 24000, between
            // [15000, 30000] and [24000, 24000], the fixed range wins.
            if (r[0] <= fps1000 && fps1000 <= r[1] && (best == null || r[1] - r[0] < best[1] - best[0])) {
                best = r;
            }
        }
        if (best != null) {
            params.setPreviewFpsRange(best[0], best[1]);
        }
    }

    /** Whether list (which may be null) holds value. */
    public static boolean contains(String value, List<String> list) {
        return list != null && list.contains(value);
    }

    /**
     * The clockwise angle the preview of cameraId must turn to show upright on the screen (0 for a
     * camera the device does not have).
     */
    public static int getCameraDisplayRotation(Context context, int cameraId) {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getScreenRotation(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the sum is negated to undo the mirror, so orientation 270 with the
            // screen at 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with the screen at 90 gives (90 - 90 + 360) % 360 = 0; the
        // added 360 keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Changes size to the closest supported one: the same aspect ratio first, then the nearest
     * area.
     */
    public static void adjustSize(Camera.Size size, List<Camera.Size> supported) {
        if (supported == null || supported.isEmpty()) {
            return;
        }
        float aspect = size.width / (float) size.height;
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size s : supported) {
            long score = Math.abs((long) s.width * s.height - (long) size.width * size.height);
            // An aspect mismatch above 0.01 adds 2^40, which exceeds any area difference between
            // sizes under 2^20 on a side, so a size with the same aspect beats any other.
            if (Math.abs(s.width / (float) s.height - aspect) > 0.01f) {
                score += 1L << 40;
            }
            if (score < bestScore) {
                bestScore = score;
                best = s;
            }
        }
        // For 1280x720 against 1280x960 and 1920x1080, the first scores 307200 plus the penalty
        // and the second 1152000, so 1920x1080 is taken; best is set because the list is not
        // empty.
        size.width = best.width;
        size.height = best.height;
    }
}
