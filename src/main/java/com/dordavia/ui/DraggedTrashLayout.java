/*
 * A LinearLayout subclass with no extra behaviour; its children and look come from the layouts
 * that use it.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The area shown while a scene is dragged. */
public class DraggedTrashLayout extends LinearLayout {

    public DraggedTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
