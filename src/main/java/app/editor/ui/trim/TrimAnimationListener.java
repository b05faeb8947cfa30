/*
 * When the fling animation ends, sets the view's velocityX to 0 and redraws the view; start and
 * repeat are ignored.
 */
package app.editor.ui.trim;

import android.view.animation.Animation;

import com.dordavia.ui.extrangseekbar.VideoTrimFixedView;

/** Ends a frame strip's fling: the speed is dropped and the strip redrawn, which reports the range. */
public class TrimAnimationListener implements Animation.AnimationListener {
    public final VideoTrimFixedView view;

    public TrimAnimationListener(VideoTrimFixedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With velocityX at 0, every step TrimAnimation computes is 0, so a frame applied after
        // this cannot move the strip.
        view.velocityX = 0;
        view.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
