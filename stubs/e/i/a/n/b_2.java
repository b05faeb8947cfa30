// Stands in for the template animation engine (a customised Lottie, not served here):
// e.i.a.n.b_2 is its frame clock (value animator). Nothing runs by itself: frames are set.
package e.i.a.n;

import e.i.a.c_2;

/**
 * The current frame (e_3) of a template, kept within the frames f to g.
 */
public class b_2 {
    public float e_3;
    public float f = Integer.MIN_VALUE;
    public float g = Integer.MAX_VALUE;
    public c_2 h;

    /** Sets the frame range and keeps the current frame inside it. */
    public void e(float min, float max) {
        f = min;
        g = max;
        f(e_3);
    }

    /** Sets the current frame, kept inside the range. */
    public void f(float frame) {
        e_3 = Math.max(f, Math.min(g, frame));
    }

    /** How far the current frame is through the range (0..1); 0 without a template. */
    public float getAnimatedFraction() {
        // Always measured forward, unlike Lottie's animator, which measures from the end when the
        // speed is negative.
        return h == null || g <= f ? 0f : (e_3 - f) / (g - f);
    }
}
