package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A round loading spinner shown while a row's icon loads. */
public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Spins without a known end (true) or shows progress (false). */
    public void b(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }
}
