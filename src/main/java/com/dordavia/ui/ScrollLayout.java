/*
 * When collapsed, shrinks the height measure spec to a fraction of the given size, then lets
 * LinearLayout measure its children within it.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical panel with two heights: expanded it takes all the height it is given; collapsed
 * it takes the fraction collapsedFraction of it (collapsedFraction of 0.5 gives half; no fraction above 1 applies).
 */
public class ScrollLayout extends LinearLayout {
    /** The collapsed height as a fraction of the given height. */
    public float collapsedFraction = 1f;
    /** Expanded. */
    public boolean expanded;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // This applies only to a fraction strictly between 0 and 1 and a spec that carries a size;
        // UNSPECIFIED specs, expanded panels and out-of-range fractions pass through unchanged.
        if (!expanded && collapsedFraction > 0 && collapsedFraction < 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The result is truncated and forced to EXACTLY: a 900 px AT_MOST spec with 0.4
            // becomes exactly 360 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (size * collapsedFraction), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
