/*
 * An EditText that paints bgColor behind its own text and copies every text colour change into
 * textColor, so both colours can be read back from fields. The background drawable is removed so
 * that only the bgColor fill shows.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The text image being made: text in textColor over a bgColor fill (black and white at first),
 * saved through its drawing cache. lines holds the text's lines but the last; textSide the
 * alignment code (0 middle, 1 left, 2 right); ttfPath the font file ("" = default).
 */
public class ExtEditPic extends EditText {
    public List<String> lines = new ArrayList<>();
    public int textSide;
    public String ttfPath = "";
    public int bgColor = Color.BLACK;
    public int textColor;

    public ExtEditPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        // This goes through the override below, so textColor starts as white.
        setTextColor(Color.WHITE);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** Also remembers the colour as textColor. */
    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill must come before super draws the text; filling afterwards would paint over the
        // text.
        canvas.drawColor(bgColor);
        super.onDraw(canvas);
    }
}
