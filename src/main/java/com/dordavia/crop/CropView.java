/*
 * Draws a white outlined crop frame over a preview and lets the user resize it from its corners or
 * move it by dragging anywhere else. The frame is stored in view pixels and converted to and from
 * fractions of the view's size, so the two converters only match while the view keeps the same
 * size. An empty frame stands for no crop at all; the first touch turns it into the full view.
 * Every move clamps the frame to the view and sorts its edges before it is redrawn.
 */
package com.dordavia.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop frame laid over a preview: the user drags its corners (or moves it) inside the view;
 * {@link #getCropRectF()} gives the frame as fractions 0..1 of the view. A state bitmap (a play
 * sign) can be shown in the middle.
 */
public class CropView extends View {
    /** Callbacks of the crop frame (none are called yet). */
    public interface OnCropListener {
    }

    /** The crop frame's callback as the editor fragments name it. */
    public interface CropCallback extends OnCropListener {
    }

    /**
     * Stored only; nothing in this view calls it.
     */
    public OnCropListener listener;
    /** The frame in view pixels; empty for the whole view. */
    public final RectF frame = new RectF();
    /**
     * Drawn unscaled at its own size in the middle of the view.
     */
    public Bitmap statebmp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch point; each move's delta is measured from it.
     */
    private float lastX, lastY;
    /**
     * The corner being dragged: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom; -1 moves
     * the whole frame.
     */
    private int corner = -1;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    /** Shows bitmap in the middle of the view; null hides it. */
    public void setStatebmp(Bitmap bitmap) {
        statebmp = bitmap;
        invalidate();
    }

    /** Sets the frame from fractions 0..1 of the view; null or empty for the whole view. */
    public void setCropRectF(RectF fractions) {
        if (fractions == null || fractions.isEmpty()) {
            frame.setEmpty();
        } else {
            // Uses the current size; before layout the width and height are 0, the frame becomes
            // all zeros, which is empty. On a 400x300 view, fractions 0.25,0,0.75,1 give
            // 100,0,300,300.
            frame.set(fractions.left * getWidth(), fractions.top * getHeight(), fractions.right * getWidth(),
                    fractions.bottom * getHeight());
        }
        invalidate();
    }

    /** The frame as fractions 0..1 of the view (0,0,1,1 when nothing is cropped). */
    public RectF getCropRectF() {
        // A zero size is checked as well, so the divisions below never divide by zero.
        if (frame.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return new RectF(0, 0, 1, 1);
        }
        // For example, a frame of 100,0,300,300 on a 400x300 view gives 0.25,0,0.75,1.
        return new RectF(frame.left / getWidth(), frame.top / getHeight(), frame.right / getWidth(),
                frame.bottom / getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!frame.isEmpty()) {
            canvas.drawRect(frame, paint);
        }
        if (statebmp != null) {
            canvas.drawBitmap(statebmp, (getWidth() - statebmp.getWidth()) / 2f,
                    (getHeight() - statebmp.getHeight()) / 2f, null);
        }
    }

    /** A drag near a corner moves that corner; elsewhere it moves the whole frame. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (frame.isEmpty()) {
                    // The first touch on an uncropped view starts from the full view, so there are
                    // corners to grab.
                    frame.set(0, 0, getWidth(), getHeight());
                }
                corner = nearCorner(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (corner == 0) {
                    frame.left += dx;
                    frame.top += dy;
                } else if (corner == 1) {
                    frame.right += dx;
                    frame.top += dy;
                } else if (corner == 2) {
                    frame.left += dx;
                    frame.bottom += dy;
                } else if (corner == 3) {
                    frame.right += dx;
                    frame.bottom += dy;
                } else {
                    // The move is clamped so the frame stays inside the view and keeps its size;
                    // with left at 50 and dx -80, dx becomes -50.
                    dx = Math.max(-frame.left, Math.min(dx, getWidth() - frame.right));
                    dy = Math.max(-frame.top, Math.min(dy, getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                // A dragged corner can go past an edge, so each side is clamped to the view.
                frame.set(Math.max(0, frame.left), Math.max(0, frame.top), Math.min(getWidth(), frame.right),
                        Math.min(getHeight(), frame.bottom));
                // A corner dragged across the opposite side leaves left > right or top > bottom;
                // sorting swaps them back, so the frame flips instead of becoming inverted.
                frame.sort();
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the corner drag.
                corner = -1;
        }
        // Updated on every event, including the down, so the first move's delta starts at the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Consuming every event, the down included, makes the view receive the moves that follow.
        return true;
    }

    private int nearCorner(float x, float y) {
        // The grab distance is a sixth of the shorter side; a 600x300 view gives 50 px on each
        // axis.
        float reach = Math.min(getWidth(), getHeight()) / 6f;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom},
                {frame.right, frame.bottom}};
        // Corners are tried in order, so when a small frame puts several within reach, the lowest
        // index wins.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                return i;
            }
        }
        return -1;
    }
}
