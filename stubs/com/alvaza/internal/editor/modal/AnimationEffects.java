// Stands in for the native renderer's keyframe animation.
package com.alvaza.internal.editor.modal;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyframed animation of a clip between startMs and endMs: a motion, crop rectangles over
 * time and fades. A cycle length (durationMs) repeats the keyframes.
 */
public class AnimationEffects {
    public final int durationMs;
    public final VisualM.MotionType motionType;
    public final int startMs;
    public final int endMs;
    public RectF clipStart;
    public RectF clipEnd;
    /** Crop rectangles with the time (ms within a cycle) they apply at. */
    public final List<RectF> clipRects = new ArrayList<>();
    public final List<Integer> clipTimes = new ArrayList<>();
    public int fadeIn;
    public int fadeOut;
    public int fadeInMax = 100;
    public int fadeOutMax = 100;
    public int maxTransparency = 100;

    public AnimationEffects(VisualM.MotionType motionType, int startMs, int endMs) {
        this(endMs - startMs, motionType, startMs, endMs);
    }

    public AnimationEffects(int durationMs, VisualM.MotionType motionType, int startMs, int endMs) {
        this.durationMs = durationMs;
        this.motionType = motionType;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public void setClipRectangle(RectF start, RectF end) {
        this.clipStart = start;
        this.clipEnd = end;
    }

    public void addClipTime(RectF rect, int timeMs) {
        clipRects.add(new RectF(rect));
        clipTimes.add(timeMs);
    }

    public void setFadeInOut(int fadeIn, int fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    /** Fade-in and fade-out peaks and the overall maximum opacity, in percent. */
    public void setFadeInOutMax(int fadeInMax, int fadeOutMax, int maxTransparency) {
        this.fadeInMax = fadeInMax;
        this.fadeOutMax = fadeOutMax;
        this.maxTransparency = maxTransparency;
    }
}
