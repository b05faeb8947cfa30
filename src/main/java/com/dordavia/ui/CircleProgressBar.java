/*
 * A plain ProgressBar subclass; its look comes from layout attributes and the theme, with no code
 * of its own.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A round loading spinner shown while a row's icon loads. */
public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
