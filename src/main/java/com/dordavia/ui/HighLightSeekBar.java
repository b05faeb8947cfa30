/*
 * Draws a 4x16 px tick over the seek bar for each value in highlights, placed along the padded
 * track in proportion to getMax.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that marks highlight positions (values on the bar's max scale) with short ticks.
 */
public class HighLightSeekBar extends SeekBar {
    public int[] highlights;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when there are no highlights, or when max is zero or negative, since the
        // scaling below divides by max.
        if (highlights == null || getMax() <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int cy = getHeight() / 2;
        for (int value : highlights) {
            // With max 200, a 400 px track and 20 px left padding, value 50 lands at x 120; values
            // outside 0..max land off the track.
            float x = left + width * (float) value / getMax();
            canvas.drawRect(x - 2, cy - 8, x + 2, cy + 8, paint);
        }
    }
}
