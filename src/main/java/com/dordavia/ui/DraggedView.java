/*
 * Draws the carried bitmap scaled into a rectangle and moves that rectangle on every move event,
 * keeping it centred under the finger. startDrag supplies the bitmap and must come first; before
 * it, or after release, moves still shift the empty rectangle but nothing is drawn. Finding the
 * grid walks the whole view tree on every move.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The overlay that carries a lifted cell's snapshot under the finger while PriviewLayout hands it
 * the touches: each move reports the finger position to positionListener, in the coordinates of
 * the DraggableGridView in the same window (its own coordinates when there is none); the finger's
 * release ends the drag and tells dragStateListener.onDragEnd().
 */
public class DraggedView extends View {

    /** Told when a drag starts and ends. */
    public interface DragStateListener {
        void onDragStart();

        void onDragEnd();
    }

    /** The split panel's drop target: a part released on it (onDragEnd) or let go elsewhere (onDragCancel). */
    public interface OnDragListener {
        void onDragEnd();

        void onDragCancel();
    }

    /** Told where the finger is during a drag. */
    public interface OnPositionChangeListener {
        void onPositionChange(int x, int y);
    }

    public DragStateListener dragStateListener;
    public OnPositionChangeListener positionListener;
    /** 0 while carrying the snapshot normally; other states draw it faded. */
    public int dragState;
    private Bitmap snapshot;
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DraggedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set by a drag's starter while this view carries its snapshot; the release clears it. */
    public boolean carrying;

    public void setDragState(int state) {
        dragState = state;
        invalidate();
    }

    /** Starts drawing bmp in the rect (left, top, right, bottom) and tells dragStateListener. */
    public void startDrag(Bitmap bmp, int left, int top, int right, int bottom) {
        // The bitmap is drawn scaled into this rectangle, so the rectangle's size is the
        // snapshot's size on screen.
        snapshot = bmp;
        bounds.set(left, top, right, bottom);
        invalidate();
        if (dragStateListener != null) {
            dragStateListener.onDragStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Recentres on the finger: a 100x60 rectangle with the finger at (300,200) moves
                // to left 250, top 170.
                bounds.offsetTo(x - bounds.width() / 2, y - bounds.height() / 2);
                invalidate();
                if (positionListener != null) {
                    // Window positions convert the local touch into grid coordinates: with this
                    // view at window y 100 and the grid at y 250, a touch at local y 400 reports y
                    // 250.
                    int[] own = new int[2];
                    getLocationInWindow(own);
                    int[] target = new int[2];
                    View grid = findGrid(getRootView());
                    if (grid != null) {
                        grid.getLocationInWindow(target);
                    } else {
                        // With no grid found, both offsets cancel out and the local touch point is
                        // reported as it is.
                        target = own;
                    }
                    positionListener.onPositionChange(x + own[0] - target[0], y + own[1] - target[1]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel end the drag the same way, so the listener cannot tell them
                // apart.
                snapshot = null;
                carrying = false;
                invalidate();
                if (dragStateListener != null) {
                    dragStateListener.onDragEnd();
                }
                return true;
            default:
                // A down event is claimed only while a snapshot is held; returning false lets the
                // gesture go to the views beneath.
                return snapshot != null;
        }
    }

    /**
     * Depth-first search that returns the first DraggableGridView in child order, or null if there
     * is none.
     */
    private static View findGrid(View view) {
        if (view instanceof DraggableGridView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot != null) {
            // Any state other than 0 draws the snapshot at half opacity.
            paint.setAlpha(dragState == 0 ? 255 : 128);
            canvas.drawBitmap(snapshot, null, bounds, paint);
        }
    }
}
