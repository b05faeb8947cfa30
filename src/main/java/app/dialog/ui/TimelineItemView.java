/*
 * Positions itself inside a FrameLayout parent through margins: refresh turns a centre point and a
 * scaled size into layout params and rotates the whole view. The constructor derives a starting
 * size of half the parent width that keeps the content's aspect ratio. Touch moves feed back into
 * refresh with an unchanged size, degree and scale. Drawing stretches the bitmap over the view's
 * current bounds and can add a white frame.
 */
package app.dialog.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.models.FlipType;

/**
 * The overlay of one collage clip over the preview: shows the clip's picture at a centre, size,
 * rotation (degree) and scale inside a parent of parentSize px; a finger drags it. leftTop and
 * rightBottom are its content corners in its own (unrotated) coordinates.
 */
public class TimelineItemView extends View {
    /** Told of edits of the overlay (none are reported). */
    public interface EditListener {
    }

    /** Asked before content is added (no questions). */
    public interface AddChecker {
    }

    public FlipType flipType;
    /** The centre in the parent, px. */
    public PointF position;
    /** The unscaled content size, px. */
    public Point size;
    public int degree;
    public float scale;
    public boolean showControls;
    public EditListener editListener;
    public AddChecker addChecker;
    public PointF leftTop = new PointF();
    public PointF rightBottom = new PointF();
    public Point parentSize;
    private Bitmap content;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY;

    /**
     * @param center the centre as a fraction of the parent (0..1)
     * @param videoSize the parent's width and height, px
     */
    public TimelineItemView(Context context, float angle, float scale, int[] videoSize, PointF center,
                            Bitmap content, FlipType flipType) {
        super(context);
        this.degree = (int) angle;
        this.scale = scale;
        this.flipType = flipType;
        this.content = content;
        parentSize = new Point(videoSize[0], videoSize[1]);
        // A 1080×1920 parent with a 400×300 picture gives 540×405; without a usable picture the
        // height is half the parent height, here 960.
        int width = Math.max(1, videoSize[0] / 2);
        int height = content != null && content.getWidth() > 0
                ? width * content.getHeight() / content.getWidth() : Math.max(1, videoSize[1] / 2);
        // The fractional centre becomes pixels: (0.5, 0.5) in 1080×1920 is (540, 960).
        refresh(new PointF(center.x * videoSize[0], center.y * videoSize[1]), new Point(width, height), degree, scale);
    }

    /** Mirrors the content as flipType says. */
    public void applyFlip() {
        // Any flip type other than horizontal resets the mirror to 1.
        setScaleX(flipType == FlipType.FLIP_TYPE_HORIZONTAL ? -1 : 1);
        invalidate();
    }

    public void setContent(Bitmap content) {
        this.content = content;
        invalidate();
    }

    /** Places the overlay: centre position, content size, rotation and scale. */
    public void refresh(PointF position, Point size, int degree, float scale) {
        this.position = position;
        this.size = size;
        this.degree = degree;
        this.scale = scale;
        // Sizes are floored at 1 px, so a zero size or scale still gives a valid layout.
        int width = Math.max(1, (int) (size.x * scale));
        int height = Math.max(1, (int) (size.y * scale));
        leftTop.set(0, 0);
        rightBottom.set(width, height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The margins place the top-left corner so the centre lands on position: a width of 810 at
        // x 540 gives leftMargin 135.
        params.leftMargin = (int) (position.x - width / 2f);
        params.topMargin = (int) (position.y - height / 2f);
        setLayoutParams(params);
        // View rotation turns around the pivot, which defaults to the view's centre, so the centre
        // stays at position.
        setRotation(degree);
    }

    /** Lets go of the picture. */
    public void recycle() {
        // Drops the reference only; the bitmap itself isn't recycled here, and onDraw then draws
        // just the frame.
        content = null;
    }

    /** Same as {@link #recycle()}. */
    public void release() {
        recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so it is skipped and the area stays blank.
        if (content != null && !content.isRecycled()) {
            canvas.drawBitmap(content, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        if (showControls) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            // Right and bottom are inset by 1 so the stroke stays inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, frame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view itself moves, so view-relative
                // coordinates would shift under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            case MotionEvent.ACTION_MOVE -> {
                // The screen delta since the last event moves the centre, and refresh then lays
                // the view out again.
                position = new PointF(position.x + event.getRawX() - lastX, position.y + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                refresh(position, size, degree, scale);
            }
            default -> {
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the gesture's later MOVE events
        // coming to this view.
        return true;
    }
}
