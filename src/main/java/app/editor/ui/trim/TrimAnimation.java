/*
 * Moves a VideoTrimFixedView's scrollOffset on each animation frame by an amount taken from the
 * view's velocityX, then marks the view as dragged and redraws it. Each call uses only the time
 * passed since the previous call, kept in lastTime. The step shrinks linearly toward zero as
 * interpolatedTime nears 1, and TrimAnimationListener clears the speed at the end.
 */
package app.editor.ui.trim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dordavia.ui.extrangseekbar.VideoTrimFixedView;

/** The fling of a frame strip: moves its scroll offset by the fling speed, slowing to a stop. */
public class TrimAnimation extends Animation {
    public final VideoTrimFixedView view;
    /**
     * Interpolated time of the previous frame, 0 before the first.
     */
    private float lastTime;

    public TrimAnimation(VideoTrimFixedView view) {
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // A smaller time than last means the animation started over, so steps are measured from 0
        // again.
        if (interpolatedTime < lastTime) {
            lastTime = 0;
        }
        // The strip moves against the finger: a fling to the right shows earlier frames. The step
        // is the speed (px/s) over this slice of the 2-second fling, less as the fling ends.
        float step = view.velocityX * (interpolatedTime - lastTime) * getDuration() / 1000f * (1 - interpolatedTime);
        lastTime = interpolatedTime;
        // Example with velocityX 1000 px/s, a 2000 ms duration and frames at 0.5 and 0.6: 1000 ×
        // 0.1 × 2 × 0.4 = 80, so scrollOffset drops by 80. The int cast drops fractions, so a step
        // under 1 px moves nothing.
        view.scrollOffset -= (int) step;
        // Reported like a drag of the strip, so the new range reaches the trim screen.
        view.dragMode = 2;
        view.invalidate();
    }
}
