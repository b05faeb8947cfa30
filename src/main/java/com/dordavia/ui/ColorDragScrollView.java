/*
 * Builds one row of square swatches, one per COLORS entry, inside a horizontal scroller. A tap
 * marks its swatch and, when a listener is set, reports the swatch's colour and index.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal strip of colour swatches; a tap selects one and tells colorListener its colour and position. */
public class ColorDragScrollView extends HorizontalScrollView {
    /** The swatch colours. */
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0};
    public ColorPicker.OnColorChangeListener colorListener;
    /** The selected position, -1 for none (the default colour). */
    public int selected = -1;
    private final LinearLayout strip;

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        // 32 dp converted to px: at density 2.0, each swatch is 64 px square.
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            // Copied to a final local so that each click lambda keeps its own index.
            final int position = i;
            swatch.setOnClickListener(v -> {
                selectPosition(position);
                if (colorListener != null) {
                    colorListener.onColorChanged(COLORS[position], position);
                }
            });
            strip.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        addView(strip);
    }

    /** Marks position as selected (-1: none); the selected swatch is drawn half transparent. */
    public void selectPosition(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Only the matching swatch fades; -1 or any out-of-range position leaves every swatch
            // fully opaque.
            strip.getChildAt(i).setAlpha(i == position ? 0.5f : 1f);
        }
    }
}
