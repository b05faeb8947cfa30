// Stand-in for com.airbnb.lottie.LottieAnimationView (not served here): a plain ImageView; nothing animates.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An animation view that shows no animation. */
public class LottieAnimationView extends ImageView {
    /** The drawable side (obfuscated field g); callers set the repeat count on its animator. */
    public final Drawable g = new Drawable();

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** playAnimation(): nothing is played. */
    public void e() {
    }

    /** Holds the animator (obfuscated field c), which is never started. */
    public static final class Drawable {
        public final ValueAnimator c = ValueAnimator.ofFloat(0f, 1f);
    }
}
