/*
 * Animation keyframe holding start and end values of type T, an optional interpolator and a frame
 * range, and converting that range into progress within its Composition. Start and end progress
 * are computed on first request and then cached, with Float.MIN_VALUE marking "not computed". A
 * keyframe built without a composition is static: it spans progress 0 to 1, has no interpolator,
 * and isHold reports it as a hold.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import app.Composition;
import app.util.StringBuilderHelper;

public class Keyframe<T> {

    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public float startFrame;
    public Float endFrame;
    public final Composition composition;
    // sentinel values meaning "not computed yet"
    public float cachedStartValue = -3.9876458E06F;
    public float cachedEndValue = -3.9876458E06F;
    public int cachedStartInt = 784923401;
    public int cachedEndInt = 784923401;
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF startPathPoint = null;
    public PointF endPathPoint = null;

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                // Progress is the offset from the composition's start frame divided by its
                // duration. For example, startFrame 30, composition start 0 and 60 duration frames
                // give 0.5.
                this.startProgress = (this.startFrame - this.composition.startFrame) / this.composition.getDurationFrames();
            }

            return this.startProgress;
        }
    }

    public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        // A static keyframe gets extreme frame values, but its progress never uses them, because
        // the null composition fixes it at 0 to 1.
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean isHold() {
        // Only keyframes with no interpolator, including every static one, count as holds.
        return this.interpolator == null;
    }

    public boolean containsFrame(float frame) {
        // The argument is compared with progress values in 0..1, not with frame numbers. The range
        // is half-open, so a value equal to the end progress belongs to the next keyframe.
        return frame >= this.getStartProgress() && frame < this.getEndProgress();
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                // A null end frame means the keyframe runs to the end, progress 1.
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    float startProgress = this.getStartProgress();
                    // The end is the start progress plus the span's share of the duration. For
                    // example, startFrame 30, endFrame 45 and 60 duration frames give 0.5 + 15/60
                    // = 0.75.
                    float endValueFloat = (this.endFrame - this.startFrame) / this.composition.getDurationFrames();
                    this.endProgress = startProgress + endValueFloat;
                }
            }

            return this.endProgress;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderHelper.newBuilder("Keyframe{startValue=");
        sb.append(this.startValue);
        sb.append(", endValue=").append(this.endValue);
        sb.append(", startFrame=").append(this.startFrame);
        sb.append(", endFrame=").append(this.endFrame);
        sb.append(", interpolator=").append(this.interpolator);
        sb.append('}');
        return sb.toString();
    }
}
