/*
 * Sends all touch events to the topmost DraggedView child while intercepting is true, translated
 * into that child's coordinates; otherwise the FrameLayout dispatches normally. When a diverted
 * gesture ends, a synthetic ACTION_CANCEL is posted through normal dispatch.
 */
package com.dordavia.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of a screen with a drag overlay: while intercepting, every touch goes to its
 * DraggedView child instead of the views below (which see the gesture only as cancelled, once
 * the drag's release has been handled).
 */
public class PriviewLayout extends FrameLayout {
    public boolean intercepting;

    public PriviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DraggedView draggedView = draggedView();
        if (!intercepting || draggedView == null) {
            return super.dispatchTouchEvent(event);
        }
        // The offset is applied to a copy so the framework's event is left unchanged; the copy is
        // recycled once the child has used it.
        MotionEvent local = MotionEvent.obtain(event);
        // A child at left 30, top 100 sees a touch at (50, 150) as (20, 50).
        local.offsetLocation(-draggedView.getLeft(), -draggedView.getTop());
        draggedView.onTouchEvent(local);
        local.recycle();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The views that had the gesture before the drag are told it ended, after the release
            // has been handled (the drag's end runs posted).
            post(() -> {
                long now = SystemClock.uptimeMillis();
                // The cancel carries the current time as both its down and event times, position
                // (0, 0) and no meta state.
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            });
        }
        // Reporting the event as handled keeps the rest of the gesture coming here.
        return true;
    }

    private DraggedView draggedView() {
        // The search starts from the last child, the one drawn on top, and returns the first
        // DraggedView found.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof DraggedView) {
                return (DraggedView) child;
            }
        }
        return null;
    }
}
