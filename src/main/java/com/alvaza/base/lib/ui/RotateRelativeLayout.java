/*
 * Turns its content by swapping the measure specs for sideways angles and by rotating the canvas
 * while children draw; setOrientation updates the angle and asks for both a new layout and a
 * redraw.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are measured, laid out and drawn turned clockwise by 0, 90,
 * 180 or 270 degrees: at 90 and 270 they get the swapped width and height.
 */
public class RotateRelativeLayout extends RelativeLayout {

    private int orientation;

    public RotateRelativeLayout(Context context) {
        super(context);
    }

    public RotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Degrees clockwise, taken to the nearest lower multiple of 90. */
    public void setOrientation(int degrees) {
        // Normalises any int: -90 becomes 270, 100 becomes 90 and 450 becomes 90.
        int value = ((degrees % 360 + 360) % 360) / 90 * 90;
        if (value != orientation) {
            orientation = value;
            requestLayout();
            invalidate();
        }
    }

    private boolean sideways() {
        return orientation == 90 || orientation == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sideways()) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            // The children were measured into the swapped box; swapping the result back gives this
            // view its on-screen size.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (orientation == 90) {
            // Each translate moves the origin to the corner where the turned content's top-left
            // lands, so after rotate the children draw inside the view instead of off its edge.
            canvas.translate(getWidth(), 0);
        } else if (orientation == 180) {
            canvas.translate(getWidth(), getHeight());
        } else if (orientation == 270) {
            canvas.translate(0, getHeight());
        }
        canvas.rotate(orientation);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
