/*
 * Ties the row's background colour to its selected state: a coloured fill shows behind the child
 * while the row is selected, and the background is transparent otherwise.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The border around a list row: drawn in the accent colour while the row is selected. */
public class ExtListItemStyle extends FrameLayout {
    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.parseColor("#FFFF4081") : Color.TRANSPARENT);
    }
}
