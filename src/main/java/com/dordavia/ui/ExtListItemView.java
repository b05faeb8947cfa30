/*
 * An ImageView that exposes its current drawable through getContent, which returns exactly what
 * getDrawable returns, null when no image is set.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A scene's thumbnail in a scene grid cell. */
public class ExtListItemView extends ImageView {

    public ExtListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the cell shows (a snapshot of it is drawn while the scene is dragged). */
    public Drawable getContent() {
        return getDrawable();
    }
}
