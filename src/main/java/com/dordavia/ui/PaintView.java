/*
 * Records touch gestures as Stroke objects while drawing is true and repaints them all on every
 * onDraw. Each ACTION_DOWN starts a Stroke that copies the current strokeColor and strokeWidth, so
 * changing either affects only later strokes. MOVE and UP extend the newest stroke. viewWidth and
 * viewHeight hold the last size reported to onSizeChanged.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer over the preview that takes finger strokes (graffiti) while drawing is on
 * (drawing), in colour strokeColor and width strokeWidth; each stroke is kept in strokes so the last can be undone.
 */
public class PaintView extends View {
    /** One stroke: its path and its paint. */
    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** The view's width and height, px (the size of a snapshot). */
    public int viewWidth, viewHeight;
    /** Drawing is on. */
    public boolean drawing;
    /** Stroke width, px. */
    public int strokeWidth = 12;
    /** Stroke colour (-1 is white). */
    public int strokeColor = -1;
    /** The strokes, oldest first. */
    public final ArrayList<Stroke> strokes = new ArrayList<>();

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears every stroke. */
    public void clearStrokes() {
        strokes.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        super.onSizeChanged(w, hgt, oldw, oldh);
        viewWidth = w;
        viewHeight = hgt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while drawing is off lets the touch pass to the views beneath.
        if (!drawing) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke();
                stroke.paint.setStyle(Paint.Style.STROKE);
                // Round caps and joins smooth the corners between the straight segments that each
                // move adds.
                stroke.paint.setStrokeCap(Paint.Cap.ROUND);
                stroke.paint.setStrokeJoin(Paint.Join.ROUND);
                stroke.paint.setColor(strokeColor);
                stroke.paint.setStrokeWidth(strokeWidth);
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Guards against a move or release arriving with no stroke started, which would
                // otherwise fail on the empty list.
                if (!strokes.isEmpty()) {
                    // Only the event's latest point is used, not its batched history, so each
                    // event adds exactly one straight segment.
                    strokes.get(strokes.size() - 1).path.lineTo(x, y);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what makes the gesture's later MOVE and UP events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are drawn oldest first, so newer strokes paint over older ones.
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
