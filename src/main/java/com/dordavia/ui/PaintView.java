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
 * (f), in colour h and width g; each stroke is kept in k so the last can be undone.
 */
public class PaintView extends View {
    /** One stroke: its path and its paint. */
    public static class a_2 {
        public final Path a = new Path();
        public final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** The view's width and height, px (the size of a snapshot). */
    public int a, b;
    /** Drawing is on. */
    public boolean f;
    /** Stroke width, px. */
    public int g = 12;
    /** Stroke colour (-1 is white). */
    public int h = -1;
    /** The strokes, oldest first. */
    public final ArrayList<a_2> k = new ArrayList<>();

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears every stroke. */
    public void a() {
        k.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        super.onSizeChanged(w, hgt, oldw, oldh);
        a = w;
        b = hgt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!f) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a_2 stroke = new a_2();
                stroke.b.setStyle(Paint.Style.STROKE);
                stroke.b.setStrokeCap(Paint.Cap.ROUND);
                stroke.b.setStrokeJoin(Paint.Join.ROUND);
                stroke.b.setColor(h);
                stroke.b.setStrokeWidth(g);
                stroke.a.moveTo(x, y);
                k.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!k.isEmpty()) {
                    k.get(k.size() - 1).a.lineTo(x, y);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (a_2 stroke : k) {
            canvas.drawPath(stroke.a, stroke.b);
        }
    }
}
