/*
 * Subclasses GridView without change, giving layouts a named grid type; all of its behaviour is
 * GridView's.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The gallery grid of the pickers (PhotoPickerFragment, VideoSelectFragment): a plain GridView.
 */
public class BounceGridView extends GridView {
    public BounceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
