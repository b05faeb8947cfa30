/*
 * Rewrites the measure specs before FrameLayout measures: when a ratio is set and at least one
 * side is bounded, both sides become EXACTLY sizes in that ratio, so children see a fixed box.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sizes itself to a width/height ratio: the largest such box inside the
 * space it is given, or, where one side is unbounded, that side follows from the other.
 */
public class PreviewFrameLayout extends FrameLayout {

    private double aspectRatio;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width/height; 0 or less measures as a plain FrameLayout. */
    public void setAspectRatio(double ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean freeWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean freeHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Skipped when both sides are unbounded, since then there is no size to derive the other
        // from.
        if (aspectRatio > 0 && !(freeWidth && freeHeight)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The width is kept when it is the limiting side. Example at ratio 4/3: 1080 wide and
            // 1920 high gives 1080 ≤ 2560, so the height becomes 810; 1920 wide and 1080 high
            // gives a width of 1440.
            if (freeHeight || (!freeWidth && width <= height * aspectRatio)) {
                height = (int) (width / aspectRatio + 0.5);
            } else {
                width = (int) (height * aspectRatio + 0.5);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
