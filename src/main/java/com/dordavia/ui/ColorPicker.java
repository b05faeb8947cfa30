package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A colour palette view: tells its listener the colour picked and its position in the palette. */
public abstract class ColorPicker extends View {

    /** Told the colour picked and its position. */
    public interface OnColorChangeListener {
        void onColorChanged(int color, int position);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
