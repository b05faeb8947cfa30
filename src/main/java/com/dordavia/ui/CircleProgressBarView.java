/*
 * Draws a clockwise arc that starts at the top, with a sweep that follows progress; setProgress
 * triggers the redraw.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A download progress ring: an arc of progress out of 100. */
public class CircleProgressBarView extends View {
    public int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF6D00);
    }

    /** Sets the progress (0..100). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, but at least 2 px: a 100x80 view gives 8 px.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Inset by the stroke width so that the ring is not clipped at the view's edges.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at -90 degrees, the top. Progress 25 sweeps 90 degrees; 100 or more draws a full
        // ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
