/*
 * Lays COLORS out as a grid of square cells whose side is the view width divided by COLUMNS. Each
 * swatch is drawn inset within its cell, and an ACTION_UP is mapped back to a cell index.
 * onMeasure, onDraw and onTouchEvent must share the same cell size and row arithmetic, or taps
 * will not hit the drawn swatches.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Rows of colour swatches, COLUMNS to a row; the swatch at selectedPosition is ringed. A tap
 * selects a swatch and tells colorChangeListener. White is first, black at 23 (the default
 * background).
 */
public class ExtColorPicker extends ColorPicker {
    public static final int[] COLORS = {
            Color.WHITE, 0xFFE0E0E0, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B, 0xFF616161, 0xFF424242, Color.BLACK,
            0xFFFFCDD2, 0xFFF8BBD0, 0xFFBBDEFB, 0xFFC8E6C9, 0xFFFFF9C4, 0xFFFFE0B2};
    public static final int COLUMNS = 10;

    public OnColorChangeListener colorChangeListener;
    public int selectedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The clamp to at least 1 keeps a cell from being zero pixels wide before the view has been
     * laid out.
     */
    private int cellSize() {
        return Math.max(1, getWidth() / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ceiling division: 30 colours in rows of 10 give 3 rows, and 31 would give 4.
        int rows = (COLORS.length + COLUMNS - 1) / COLUMNS;
        // The height is rows of square cells of width / COLUMNS; a 500 px width gives 50 px cells
        // and a 150 px height.
        setMeasuredDimension(width, width / COLUMNS * rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = cellSize();
        // The swatch is inset by an eighth of the cell on every side; a 50 px cell gives a 6 px
        // inset.
        int inset = size / 8;
        for (int i = 0; i < COLORS.length; i++) {
            int left = i % COLUMNS * size;
            int top = i / COLUMNS * size;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLORS[i]);
            canvas.drawRect(left + inset, top + inset, left + size - inset, top + size - inset, paint);
            if (i == selectedPosition) {
                paint.setStyle(Paint.Style.STROKE);
                // The ring is as wide as the inset and centred half an inset from the cell edge,
                // so it fills the gap around the swatch without covering it.
                paint.setStrokeWidth(inset);
                paint.setColor(0xFFFF6D00);
                float half = inset / 2f;
                canvas.drawRect(left + half, top + half, left + size - half, top + size - half, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int size = cellSize();
            // Row comes from y and column from x, each truncated; with 50 px cells, a tap at (120,
            // 60) gives row 1, column 2, position 12.
            int position = (int) (event.getY() / size) * COLUMNS + (int) (event.getX() / size);
            // The x check rejects taps to the right of the last column, whose index would
            // otherwise wrap into the next row; positions past the last colour are ignored.
            if (position >= 0 && position < COLORS.length && event.getX() < size * COLUMNS) {
                selectedPosition = position;
                invalidate();
                if (colorChangeListener != null) {
                    colorChangeListener.onColorChanged(COLORS[position], position);
                }
            }
        }
        // Consuming ACTION_DOWN as well is what makes the later ACTION_UP reach this view.
        return true;
    }
}
