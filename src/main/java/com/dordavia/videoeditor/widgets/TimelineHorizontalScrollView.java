/*
 * A horizontal scroll view for an editor timeline that draws a vertical indicator at a fixed pivot
 * X over its scrolled content and relays touches and scroll changes. Touches pass through
 * dispatchTouchEvent, which counts presses and schedules the long-press runnable, and then
 * onTouchEvent, which notifies touchHandler and the ScrollObserver list before optionally letting
 * HorizontalScrollView scroll. On each draw pass computeScroll compares getScrollX with the last
 * value, forwards changes to observers while no touch is active, and reposts the scroll-end task
 * 400 ms after the last change. finishScroll ends the touch and forces the next pass to report.
 */
package com.dordavia.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;

import app.editor.timeline.scroll.LongPressRunnable;
import app.editor.timeline.scroll.ScrollEndTask;
import app.editor.timeline.scroll.ScrollObserver;
import app.editor.timeline.scroll.ScrollTouchHandler;

import java.util.ArrayList;
import java.util.List;

public class TimelineHorizontalScrollView extends HorizontalScrollView {
    /**
     * Indicator position relative to the visible left edge; by default half the screen width.
     */
    public int pivotX;
    /**
     * Only its top and bottom are used when drawing; it is rebuilt on size changes because the
     * height is 0 before layout.
     */
    public Rect indicatorRect;
    public Rect indicatorDrawRect = new Rect();
    public Paint indicatorPaint = new Paint();// 指示器
    public boolean useHandDrawable = false;
    public boolean interceptEnabled = true;
    public Drawable handDrawable;

    public final Handler handler;
    public Runnable longPressRunnable, scrollEndRunnable = new ScrollEndTask(this);
    /**
     * Last scroll position seen by computeScroll; finishScroll decrements it to force one more
     * change report.
     */
    public int lastScrollX, touchX, touchY;

    public int pressCount, downX = 0;
    public boolean released, scrolledOnce, scrolledFar;

    public ScrollTouchHandler touchHandler;// 时间轴滑动
    /**
     * True for scrolls started through scrollToPosition and false once a touch begins; passed to
     * observers with each scroll.
     */
    public boolean userScrolling = true;
    public boolean touching = false;
    public boolean dragged = false, touchEnabled = true;

    public ScrollListener listener; // 此处没有使用到
    // 滚动监听
    public final List<ScrollObserver> listeners = new ArrayList<ScrollObserver>();

    public int maxWidth = 0;
    public double scale = 1.0;


    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        handler = new Handler();
        // Skipped in the layout editor; any failure reading the screen metrics becomes a
        // RuntimeException.
        if (!isInEditMode()) {
            try {
                DisplayMetrics dm = CoreUtils.getMetrics();
                setCenterX(dm.widthPixels / 2);
            } catch (Exception e) {
                throw new RuntimeException("Xpk SDK not initialized!");
            }
        }
        indicatorPaint.setColor(this.getResources().getColor(R.color.black));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        handDrawable = getResources().getDrawable(R.drawable.line_hand);

        longPressRunnable = new LongPressRunnable(this);
        touchEnabled = true;
    }

    public void setCenterX(int xIn) {
        this.pivotX = xIn;
        indicatorRect = new Rect(pivotX - 5, 0, pivotX + 5, getHeight());
        invalidate();
    }

    /**
     * Does nothing if the view is already at the target, so userScrolling is set only when a
     * scroll actually happens.
     */
    public void scrollToPosition(int xIn, boolean smooth) {
        int xNew = xIn;
        if (this.getScrollX() != xNew) {
            userScrolling = true;
            if (!smooth)
                this.scrollTo(xNew, 0);
            else
                this.smoothScrollTo(xNew, 0);
        }
    }

    public void setScale(int percent) {
        // Stores the percent value as is, so 100 gives a scale of 100.
        this.scale = 0 + percent;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!touchEnabled) {
            return;
        }

        int scrollX = this.getScrollX();
        if (lastScrollX != scrollX) {
            lastScrollX = scrollX;
            // Flags a move of more than 10 px away from downX; dispatchTouchEvent resets the flag
            // on each press.
            if (!scrolledFar && Math.abs(downX - scrollX) > 10) {
                scrolledFar = true;
            }

            // Debounces the end of scrolling: changes at 0, 100 and 200 ms run the task once at
            // 600 ms.
            handler.removeCallbacks(scrollEndRunnable);
            if (!touching) {
                handler.postDelayed(scrollEndRunnable, 400);// 滚动停止 400ms 后执行
                int scrollY = this.getScrollY();
                // The first change after construction only sets scrolledOnce; observers get the
                // later ones.
                if (scrolledOnce) {
                    for (ScrollObserver sc : listeners) {
                        sc.onScroll(this, scrollX, scrollY, userScrolling);
                    }
                } else {
                    scrolledOnce = true;
                }
            }
        }
    }

    public int getScaledScrollX() {
        // scale is a double, so maxWidth / scale is not truncated; scrollX 200, maxWidth 1000 and
        // scale 2 give 100000.
        return (int) ((this.getScrollX()) * (double) (maxWidth / scale));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children draw, so the indicator lies on top; adding scrollX keeps it at
        // pivotX on screen while the content moves.
        if (indicatorRect != null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            int xNew = this.getScrollX();
            xNew += pivotX;
            if (useHandDrawable) {
                xNew -= 5;
                // 10 px wide around the pivot when the hand drawable is used, and 4 px wide for
                // the plain bar.
                indicatorDrawRect.set(xNew, indicatorRect.top, xNew + 10, indicatorRect.bottom);
                handDrawable.setBounds(indicatorDrawRect);
            } else {
                xNew -= 2;
                indicatorDrawRect.set(xNew, indicatorRect.top, xNew + 4, indicatorRect.bottom);
                canvas.drawRect(indicatorDrawRect, indicatorPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pressCount++;
            released = false;
            scrolledFar = false;
            // Posts the long-press check on every press, using the system long-press timeout.
            this.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            released = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void finishScroll() {
        touching = false;
        // Makes lastScrollX differ from the real position, so the next computeScroll reports to
        // observers even without movement.
        lastScrollX--;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views keep getting their touches.
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorRect = new Rect(pivotX - 5, 0, pivotX + 5, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, events are consumed with no scrolling, and computeScroll also
        // stops reporting.
        if (!touchEnabled)
            return true;

        int action = event.getAction();

        // The handler gets a press on down and a drag on each move while touching; a release on up
        // or cancel goes only to a touch in progress that has been dragged.
        if (touchHandler != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
                downX = (int) event.getX();
                touchHandler.onPress();
                userScrolling = false;
                dragged = true;
            } else if (action == MotionEvent.ACTION_MOVE && touching) {
                touching = true;
                downX = (int) event.getX();
                touchHandler.onDrag();
                userScrolling = false;
                dragged = true;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && touching) {
                if (dragged)
                    touchHandler.onRelease();
                downX = (int) event.getX();
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // Observers are told a scroll may start on every press, with the user-scroll flag
            // passed as false.
            for (ScrollObserver sc : listeners) {
                sc.onScrollStart(this, this.getScrollX(), this.getScrollY(), false);
            }
        }

        // With interception disabled, events are consumed here and the base class never scrolls.
        if (!interceptEnabled)
            return true;

        return super.onTouchEvent(event);
    }

    public interface ScrollListener {

    }
}
