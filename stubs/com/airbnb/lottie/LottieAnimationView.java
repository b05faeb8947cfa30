// Stand-in for com.airbnb.lottie.LottieAnimationView (not served here): a plain ImageView; nothing animates.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An animation view that shows no animation. */
public class LottieAnimationView extends ImageView {
    /** The animator, which is never started. */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        // Lottie attributes such as lottie_autoPlay are not read here, unlike LottieAnimationView.
        super(context, attrs);
    }

    /** Sets the repeat count on the animator. */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    /** Nothing is played. */
    public void playAnimation() {
    }
}
