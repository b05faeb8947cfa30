package com.dordavia.ui.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that resizes itself to match a specified aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    private static final int RESIZE_MODE_FIT = 0;
    private static final int RESIZE_MODE_FIXED_WIDTH = 1;
    private static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    private static final int RESIZE_MODE_FILL = 3;

    /**
     * The {@link FrameLayout} will not resize itself if the fractional difference between its default
     * aspect ratio and the desired aspect ratio is not larger than this {@code MAX_ASPECT_RATIO_DEFORMATION_FRACTION}.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * 宽度和高度的比例，不大于0时不调整大小
     */
    public float aspectRatio;

    /**
     * {@code RESIZE_MODE_FIT} 模式 适应容器大小
     * {@code RESIZE_MODE_FIXED_WIDTH,RESIZE_MODE_FIXED_HEIGHT}
     * 分别以宽度或者高度为基准
     * {@code RESIZE_MODE_FILL} 不调整大小
     */
    public int resizeMode = RESIZE_MODE_FIT;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The negated comparison also exits when aspectRatio is NaN, so the size from the first
        // measure pass stays.
        if (resizeMode == RESIZE_MODE_FILL || !(aspectRatio > 0)) {
            // Either we're not using a default, or we don't have a default aspect ratio to restore.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // A positive value means the content is wider than the measured box. For example, 16:9
        // content (1.78) in a 1000x1000 box gives 1.78 / 1 - 1 = 0.78.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (!(Math.abs(aspectDeformation) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION)) {
            // We're within the allowed tolerance.
            return;
        }

        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            case RESIZE_MODE_FIT:
            default:
                // The side that is too long for the ratio is shortened, so the result always fits
                // inside the first measurement.
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        // This second pass with EXACTLY specs makes the children measure at the corrected size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
