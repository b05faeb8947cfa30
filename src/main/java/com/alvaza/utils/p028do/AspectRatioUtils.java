/*
 * Computes a normalised show rect (0..1 of the frame) for a clip and sets it on the render object;
 * an explicit show rect always wins over fitting.
 */
package com.alvaza.utils.p028do;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;

/**
 * Places a clip inside a template layer's frame.
 */
public class AspectRatioUtils {

    /**
     * Sets where target shows in a frame of aspectRatio (width / height), as fractions of the
     * frame: the media's own show rect when set; else the whole frame, or, with KEEP_ASPECTRATIO
     * and a crop rect of another shape, the largest centred rect of the crop's shape (a 2:1 crop
     * in a 1:1 frame shows at 0, 0.25 – 1, 0.75). Without a crop rect the clip is cropped to the
     * frame's shape and fills it.
     */
    public static void apply(ImageObject target, MediaObject media, float aspectRatio) {
        RectF show = media.getShowRectF();
        if (show == null || show.isEmpty()) {
            show = new RectF(0, 0, 1, 1);
            // Without a crop rect, clip equals the frame ratio, so both branches below yield the
            // whole frame.
            float clip = media.getClipRectF() != null && !media.getClipRectF().isEmpty()
                    ? media.getOutputAspectRatio() : aspectRatio;
            // Ratios of zero or less skip fitting and keep the whole frame.
            if (media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO && aspectRatio > 0 && clip > 0) {
                if (clip > aspectRatio) {
                    float h = aspectRatio / clip;
                    show.set(0, (1 - h) / 2, 1, (1 + h) / 2);
                } else {
                    // A clip narrower than the frame gets the full height and a centred width;
                    // clip 0.5 in frame 1 gives w 0.5 and the rect 0.25,0 to 0.75,1.
                    float w = clip / aspectRatio;
                    show.set((1 - w) / 2, 0, (1 + w) / 2, 1);
                }
            }
        }
        // The same rect is passed as both arguments.
        target.setShowRectangle(show, show);
    }
}
