/*
 * Draws a ring and a progress arc over the image that SimpleDraweeView renders. Each setter stores
 * its value and calls invalidate so that onDraw repaints. The ring and the arc share
 * highlightPaint, so onDraw sets its alpha before each shape.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** Round thumbnail with a checked ring and an optional progress arc (filter and effect lists). */
public class ExtCircleSimpleDraweeView extends SimpleDraweeView {
    /**
     * This draws the same ring as checked, but it has no setter, so writing the field alone does
     * not trigger a repaint.
     */
    public boolean checked;
    public boolean highlighted;
    public int progress;
    /** Alpha (0..100) of the checked ring. */
    public int ringAlpha = 100;
    public Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtCircleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(4);
        highlightPaint.setColor(0xFFFF6F00);
    }

    /** Sets the checked ring's alpha, 0..100. */
    public void setRingAlpha(int alpha) {
        ringAlpha = alpha;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** Download progress 0..100 drawn as an arc; 0 hides it. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting 2 px, half the 4 px stroke, keeps the ring inside the view; a 100x80 view
        // gives r = 38.
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        if (checked || highlighted) {
            // Maps 0..100 onto 0..255 with integer arithmetic: a ringAlpha of 50 gives 127.
            highlightPaint.setAlpha(255 * ringAlpha / 100);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, highlightPaint);
        }
        if (progress > 0) {
            // Undoes the alpha the ring left on the shared paint, so the arc is always opaque.
            highlightPaint.setAlpha(255);
            // The arc starts at the top (-90 degrees) and sweeps clockwise; a progress of 25
            // sweeps 90 degrees.
            canvas.drawArc(2, 2, getWidth() - 2, getHeight() - 2, -90, 360f * progress / 100, false, highlightPaint);
        }
    }
}
