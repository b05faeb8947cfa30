/*
 * Turns a tap into one weighted area and applies it for focus and metering where the camera
 * supports areas. It then starts autoFocus, and the callback hears either the camera's result or
 * false.
 */
package com.alvaza.recorder.util;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alvaza.recorder.api.AutoFocusCallback;

import java.util.Collections;
import java.util.List;

/**
 * Focuses and meters at a tapped point of the preview.
 */
public class FocusHelper {

    /**
     * Maps (x, y) in a viewWidth x viewHeight view to a focus and metering area in the camera's
     * -1000..1000 space (a tenth of the frame across), runs autoFocus and reports to cb. A camera
     * that refuses the areas or the focus reports false.
     */
    public static void focus(Camera camera, float x, float y, int viewWidth, int viewHeight,
                             int cameraWidth, int cameraHeight, final AutoFocusCallback cb) {
        // Maps view pixels to -1000..1000: a tap at x 540 in a 1080-wide view gives 540 / 1080 *
        // 2000 - 1000 = 0, the centre; max(1, ...) avoids dividing by a zero size.
        int cx = (int) (x / Math.max(1, viewWidth) * 2000 - 1000);
        int cy = (int) (y / Math.max(1, viewHeight) * 2000 - 1000);
        int half = 100;
        // Clamping keeps edge taps in range: a tap at the left edge gives a left of -1100, which
        // is clamped to -1000, so the area shrinks instead of crossing the bound.
        Rect area = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(areas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(areas);
            }
            camera.setParameters(params);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    if (cb != null) {
                        cb.onAutoFocus(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            if (cb != null) {
                cb.onAutoFocus(false);
            }
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
