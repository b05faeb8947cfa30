/*
 * Draws a selection frame around a subtitle and turns touches on it into drag, rotate/scale,
 * alignment and tap callbacks. The frame is the closed outline through the four `points`, with
 * handle bitmaps centred on corner 1 (effect), corner 0 (start) and corner 2 (end). `onDraw` also
 * refreshes each handle's hit rectangle, so touch tests use the positions from the last draw. On a
 * down inside the outline, `longPressHandler` sets `longPressed` after 10 ms, and later moves are
 * then reported as drags. Moves that began on the end handle report scale and angle about the
 * frame centre. The up event releases, cycles the alignment or reports a tap.
 */
package app.dialog.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor2.SelectionListener;

import java.util.List;

public class SubtitleOverlayView extends View {

    /**
     * Each handle bitmap is optional; a null one is not drawn and its hit rectangle keeps its last
     * value.
     */
    public Bitmap endBitmap = null;

    public Bitmap startBitmap = null;

    public Bitmap effectBitmap = null;

    /**
     * The previous touch point, so each move event reports only the motion since the last one.
     */
    public PointF lastPoint = new PointF(0, 0);

    public RectF endHandleRect = new RectF();

    public RectF startHandleRect = new RectF();

    public RectF effectHandleRect = new RectF();

    public DragListener listener;

    public ActionListener actionListener;

    public EffectListener effectListener;

    public boolean rotating = false;

    public boolean longPressed = false;

    /**
     * The alignment choice, cycling 0, 1, 2. The values pick the drawables named left, mid and
     * right, and it starts at 1.
     */
    public int effectIndex = 1;

    /**
     * Outline colour: index 0 normally, index 1 (translucent red) while `longPressed` is true.
     */
    public int[] colors = new int[]{Color.WHITE,  Color.argb(100, 255, 0, 0)};

    public Paint paint = new Paint();

    /**
     * At least four corners, in drawing order. When null, nothing is drawn and touches go to the
     * default handling.
     */
    public List<PointF> points;

    public boolean selected = false;

    public PointF center = new PointF();

    /**
     * Redraws only when the state actually changes.
     */
    public void setSelectedState(boolean selected) {
        if (this.selected == selected) return;
        this.selected = selected;
        invalidate();
    }

    public boolean startDragging = false;

    public boolean effectPressed = false;


    public boolean clicked = false;

    /**
     * Handles message 100, sent 10 ms after a down inside the outline. Setting `longPressed`
     * switches moves to drag mode and recolours the outline.
     */
    public Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                longPressed = true;
                invalidate();
            }
        }
    };

    public SubtitleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the view is selected and corners are set.
        if (!selected || points == null) {
            return;
        }

        paint.setColor(colors[longPressed ? 1 : 0]);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float shadowRadius = 0.5f;
        float shadowDx = 1f;
        float shadowDy = 1f;
        int shadowColor = Color.argb(71, 0, 0, 0);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        canvas.drawLine(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y, paint);
        canvas.drawLine(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y, paint);
        canvas.drawLine(points.get(2).x, points.get(2).y, points.get(3).x, points.get(3).y, paint);
        canvas.drawLine(points.get(3).x, points.get(3).y, points.get(0).x, points.get(0).y, paint);


        // The handle rectangle is centred on corner 1 and is what `onTouchEvent` hit-tests for the
        // effect press.
        if (effectBitmap != null) {
            PointF end = points.get(1);
            canvas.drawBitmap(effectBitmap, end.x - effectBitmap.getHeight() / 2,
                    end.y - effectBitmap.getWidth() / 2, paint);
            effectHandleRect.set(end.x - effectBitmap.getWidth() / 2, end.y - effectBitmap.getHeight() / 2, (end.x - effectBitmap.getWidth() / 2) + effectBitmap.getWidth(), (end.y - effectBitmap.getWidth() / 2) + effectBitmap.getHeight());
        }

        // The start handle sits on corner 0; pressing it sets `startDragging`, which blocks the
        // drag and rotate handling in ACTION_MOVE.
        if (startBitmap != null) {
            PointF start = points.get(0);
            canvas.drawBitmap(startBitmap, start.x - startBitmap.getHeight() / 2,
                    start.y - startBitmap.getWidth() / 2, paint);
            startHandleRect.set(start.x - startBitmap.getWidth() / 2, start.y - startBitmap.getHeight() / 2, (start.x - startBitmap.getWidth() / 2) + startBitmap.getWidth(), (start.y - startBitmap.getWidth() / 2) + startBitmap.getHeight());
        }

        // The end handle sits on corner 2, the same corner used with corner 0 to find the rotation
        // centre.
        if (endBitmap != null) {
            PointF end = points.get(2);

            canvas.drawBitmap(endBitmap, end.x - endBitmap.getHeight() / 2,
                    end.y - endBitmap.getWidth() / 2, paint);
            endHandleRect.set(end.x - endBitmap.getWidth() / 2, end.y - endBitmap.getHeight() / 2, (end.x - endBitmap.getWidth() / 2) + endBitmap.getWidth(), (end.y - endBitmap.getWidth() / 2) + endBitmap.getHeight());
        }
    }

    public PointF downPoint = new PointF(0, 0);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // With no frame, any pending long press is cancelled so a stale flag cannot carry into a
        // later gesture.
        if (points == null) {
            longPressed = false;
            longPressHandler.removeMessages(100);
            return super.onTouchEvent(event);
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressHandler.removeMessages(100);
                downPoint.set(x, y);
                longPressed = false;
                // The down is consumed even when unselected so the matching up arrives and can
                // report a tap.
                if (!selected) {
                    return true;
                }
                clicked = false;
                startDragging = startHandleRect.contains(x, y);
                effectPressed = effectHandleRect.contains(x, y);
                // A press on the start or effect handle returns before the outline test, so
                // `clicked` stays false and no long press is scheduled.
                if (startDragging || effectPressed) {
                    return true;
                }
                // The end handle arms rotation, yet the outline test still runs, so a long press
                // can still turn the gesture into a drag.
                rotating = endHandleRect.contains(x, y);
                // hit-test the (possibly rotated) frame outline
                RectF rect = new RectF();
                Path path = new Path();
                path.moveTo(points.get(0).x, points.get(0).y);
                path.lineTo(points.get(1).x, points.get(1).y);
                path.lineTo(points.get(2).x, points.get(2).y);
                path.lineTo(points.get(3).x, points.get(3).y);
                path.close();
                path.computeBounds(rect, true);
                Region region = new Region();
                // The path is rasterised into a region clipped to its bounds, so the test works on
                // the rotated shape and at whole-pixel coordinates.
                region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
                if (region.contains((int) x, (int) y)) {
                    clicked = true;
                    longPressHandler.sendEmptyMessageDelayed(100, 10);
                }
                lastPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected && !startDragging) {
                    // The centre is the midpoint of the diagonal from corner 0 to corner 2.
                    center.set((points.get(0).x + points.get(2).x) / 2, (points.get(0).y + points.get(2).y) / 2);
                    if (longPressed) {
                        if (listener != null) {
                            clicked = false;
                            listener.onDrag(lastPoint, new PointF(x, y));
                        }
                    } else {
                        if (rotating) {
                            // Scale is the relative change in distance from the centre, and the
                            // angle is the change in bearing in degrees, passed negated. Example:
                            // centre (0,0), last point (100,0), new point (0,120) give scale 0.2
                            // and an angle of 90, so -90 is reported.
                            double length = Math.sqrt(Math.pow(lastPoint.x - center.x, 2) + Math.pow(lastPoint.y - center.y, 2));
                            double newLength = Math.sqrt(Math.pow(x - center.x, 2) + Math.pow(y - center.y, 2));
                            float scale = (float) ((newLength - length) / length);
                            float angle = (float) ((float) (Math.atan2(y - center.y, x - center.x) - Math.atan2(lastPoint.y - center.y, lastPoint.x - center.x)) * 180 / Math.PI);
                            if (listener != null) {
                                clicked = false;
                                listener.onRotate(scale, -angle);
                            }
                        }
                    }
                    lastPoint.set(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeMessages(100);
                longPressed = false;
                // `actionListener` must also implement `SelectionListener`, or the cast throws.
                if (!selected) {
                    if (actionListener != null) {
                        ((SelectionListener) actionListener).onTap(x, y);
                    }
                    break;
                }
                rotating = false;
                longPressed = false;
                if (startDragging) {
                    startDragging = false;
                    if (effectListener != null) {
                        effectListener.onRelease();
                    }
                } else if (effectPressed) {
                    // cycle through the three effect alignments
                    effectIndex++;
                    if (effectIndex > 2) {
                        effectIndex = 0;
                    }
                    if (effectListener != null) {
                        if (effectIndex == 0) {
                            effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
                        } else if (effectIndex == 1) {
                            effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
                        } else {
                            effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);
                        }
                        effectListener.onEffectChanged(effectIndex);
                    }
                    effectPressed = false;
                } else {
                    // A release within 10 px of the down point on both axes counts as a tap.
                    if (Math.abs(downPoint.x - x) <= 10 && Math.abs(downPoint.y - y) <= 10) {
                        clicked = true;
                    } else {
                        clicked = false;
                    }
                    if (clicked) {
                        if (actionListener != null) {
                            ((SelectionListener) actionListener).onTap(x, y);
                        }
                    }
                }
                break;
            // Other actions are consumed without a redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }
    public interface ActionListener
    {

    }
    public interface DragListener {
        void onDrag(PointF old, PointF current);

        void onRotate(float scale, float angle);
    }

    public interface EffectListener {
        void onRelease();

        void onEffectChanged(int effect);
    }
}
