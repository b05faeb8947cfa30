/*
 * Subclasses ListView without adding anything, so it behaves exactly as a ListView in the layouts
 * that name it.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The bucket list in the video picker's popup (VideoSelectFragment): a plain ListView.
 */
public class BucketListView extends ListView {
    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
