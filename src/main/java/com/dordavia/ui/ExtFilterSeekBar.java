/*
 * Draws a vertical tick over the standard seek bar at defaultPosition percent of the padded track,
 * in one of two colours chosen by applied. Both fields are read only in onDraw, so callers must
 * invalidate after changing them.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Toning seek bar: marks the default position {@link #defaultPosition} and tints the bar while its parameter is on ({@link #applied}). */
public class ExtFilterSeekBar extends SeekBar {
    /** Default position, 0..100 of the bar's width. */
    public int defaultPosition;
    /** The parameter is on. */
    public boolean applied;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtFilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(applied ? 0xFFFF6F00 : 0xFF9E9E9E);
        // Measuring within the padding lines the tick up with the thumb's range: a 200 px track
        // with 16 px left padding and defaultPosition 50 puts it at x 116.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * defaultPosition / 100f;
        // The tick spans the middle third of the view's height.
        canvas.drawLine(x, getHeight() / 3f, x, getHeight() * 2 / 3f, paint);
    }
}
