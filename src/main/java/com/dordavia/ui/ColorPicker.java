/*
 * Abstract base for palette views that only declares the callback types; drawing and touch
 * handling are left to subclasses.
 */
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

    /** The same listener under its short form: colorPicked is told the colour and its position. */
    public interface ColorListener extends OnColorChangeListener {
        void colorPicked(int color, int position);

        /**
         * Routes the long-form callback to colorPicked, so an implementation that writes only
         * colorPicked still works wherever an OnColorChangeListener is expected.
         */
        @Override
        default void onColorChanged(int color, int position) {
            colorPicked(color, position);
        }
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
