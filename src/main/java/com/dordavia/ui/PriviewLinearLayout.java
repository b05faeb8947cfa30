/*
 * While scrollEnabled is false this layout never intercepts, so touches continue to its children.
 * While it is true, LinearLayout's own interception decides.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A screen's content column; while scrollEnabled is off (during a drag) it takes no touches for itself. */
public class PriviewLinearLayout extends LinearLayout {
    public boolean scrollEnabled = true;

    public PriviewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }
}
