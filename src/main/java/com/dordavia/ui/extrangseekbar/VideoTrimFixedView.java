/*
 * Draws a mini trim track: a horizontally scrolled strip of frame bitmaps under a fixed window in
 * the middle third of the view, dark masks over the outer thirds, two handle drawables on the
 * window edges and a playback selector line. setVideo reads the laid-out size, so it must run
 * after layout; it derives the frame size, the track width and the starting scroll offset.
 * onTouchEvent either moves the selector (dragMode 1) or scrolls the track (dragMode 2) and then
 * invalidates. onDraw clamps the offset and, when a callback is set, reports the trim range or
 * seek time to the activity. A handler message with what 10 calls onFrameThumbIn, which crops the
 * last bitmap in frames and redraws.
 */
package com.dordavia.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.dordavia.TrimMediaActivity;

import app.editor.ui.trim.TrimAnimation;
import app.editor.ui.trim.TrimAnimationListener;
import app.editor.util.TimeUtil;

import java.util.concurrent.ExecutorService;

/**
 * 迷你轨道，视频裁剪
 */
public class VideoTrimFixedView extends View {
    public static final int ZERO = 0;
    public Animation flingAnimation;
    public VelocityTracker velocityTracker;
    /**
     * Video length in milliseconds, set by setVideo and never below 0.
     */
    public long duration;
    public TrimCallback trimCallback;
    public long clipDuration = 1000;//裁剪时长
    public int frameWidth = 90;//帧宽度
    public int frameHeight = 160;
    //收集帧数需要的总长度
    public float totalWidth = ZERO;
    // 帧总个数，用于拖动计算
    public int frameCount = 40;
    public int msPerFrame = 1;
    // 视频时长过短时不需要裁剪
    public boolean trimEnabled = true;
    // 拖动模式：0 无，1 拖动指示器，2 滑动轨道
    public int dragMode = 0;
    public int selectorWidth = 5;// 指示器宽度
    public int handleWidth = 10;//手柄宽度
    public int sideWidth = 0; // 左右两边遮罩的宽度，为视图宽度的 1/3
    public float velocityX = ZERO;//fling速度
    // 遮罩、指示器、手柄、边框
    public Paint maskPaint = new Paint();
    public Paint selectorPaint = new Paint();
    /**
     * Reused on every onDraw so drawing allocates no rectangles.
     */
    public Rect leftMaskRect = new Rect(), rightMaskRect = new Rect(), selectorRect = new Rect(), frontHandleRect = new Rect(), rearHandleRect = new Rect();
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public Rect frameRect = new Rect();
    public VirtualVideo video;
    /**
     * Raw screen X from the last down or move in track-scroll mode; the next move's scroll delta
     * is measured from it.
     */
    public int lastRawX;
    /**
     * Written by onDraw when it had to clamp scrollOffset; onTouchEvent reads it to refuse moves
     * that push further past that edge.
     */
    public boolean atEdge = false;
    //偏移
    public int scrollOffset = 0;
    public ExecutorService executor = null;
    /**
     * Bound to the looper of the thread that builds the view; returning false leaves the message
     * unconsumed.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                onFrameThumbIn();
            }
            return false;
        }
    });
    public SparseArray<Bitmap> frames = new SparseArray<>();

    public Resources resources = getResources();
    public Drawable frontHandle, rearHandle;
    /**
     * Set once the last frame has been cropped, so onFrameThumbIn crops it only once.
     */
    public boolean firstFrameScaled = false;
    public VideoTrimFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(resources.getColor(R.color.transparent_black95));

        selectorPaint.setColor(resources.getColor(R.color.main_orange));
        selectorPaint.setAntiAlias(true);
        frontHandle = resources.getDrawable(R.drawable.trim_front_handle);
        rearHandle = resources.getDrawable(R.drawable.trim_rear_handle);
        // getWidth() is still 0 in the constructor, so sideWidth stays 0 until setVideo recomputes
        // it after layout.
        sideWidth = (int) (getWidth() / 3f);
    }

    /**
     * Sizes the track so the window (sideWidth px) always spans clipDuration. Example: width 900
     * gives sideWidth 300; duration 10000 and clip 2000 give totalWidth 1500; height 160 and ratio
     * 0.75 give frameWidth 120, frameCount int(1 + 12.5) = 13, msPerFrame 769; startTime 4000
     * gives scrollOffset 600.
     */
    public void setVideo(float aspectRatio, VirtualVideo rvv, int clipDurationMS, long startTime) {
        clipDuration = clipDurationMS;
        sideWidth = (int) (getWidth() / 3f);

        // Clamps the frame shape, e.g. a 16:9 ratio of 1.78 becomes 1.33 and 9:16 becomes 0.75.
        final float MIN_RATIO = 3f / 4f;
        final float MAX_RATIO = 4f / 3f;
        aspectRatio = Math.max(MIN_RATIO, Math.min(aspectRatio, MAX_RATIO));

        video = rvv;
        // Falls back to a dimension resource when the view has not been laid out yet.
        frameHeight = getHeight();
        if (frameHeight == 0)
            frameHeight = getResources().getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);

        frameWidth = (int) (frameHeight * aspectRatio);

        duration = Math.max(0, TimeUtil.toMillis(video.getDuration()));
        totalWidth = sideWidth * duration / (clipDuration + 0.0f);

        //总的帧数
        frameCount = (int) (1 + totalWidth / frameWidth);
        // With duration 0, totalWidth is 0, the offset below becomes 0/0 = NaN in float, and the
        // int cast turns that into 0.
        msPerFrame = (int) (duration / frameCount);
        if (duration <= totalWidth)//裁剪时间太短
            trimEnabled = false;

        // initial values
        scrollOffset = (int) (startTime * totalWidth / duration);

        selectorRect.set(0, 0, selectorWidth, frameHeight);
    }

    public interface TrimCallback {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Written as a negation so a NaN totalWidth also stops drawing, as does a track narrower
        // than the window.
        if (!(totalWidth >= sideWidth))
            return;

        // 边界检测，scrollOffset 限定在 [0, totalWidth - sideWidth] 范围内
        if (scrollOffset < ZERO) {
            scrollOffset = ZERO;
            atEdge = true;
        } else if (scrollOffset + sideWidth > totalWidth) {
            scrollOffset = (int) (totalWidth - sideWidth);// 重要：这里是校正 scrollOffset
            atEdge = true;
        } else {
            atEdge = false;
        }
        // Starts one frame to the left because the loop adds frameWidth before each draw; offset 0
        // then puts the first frame at the window's left edge.
        int frameStart = +sideWidth - scrollOffset - frameWidth;
        // While scrolling, the window's left edge maps to the start time: offset 600 of 1500 over
        // 10000 ms gives 4000. The start is pulled back to duration minus clipDuration when the
        // clip would run past the end, and raised to 0 if it goes negative.
        if (trimCallback != null && dragMode == 2) {
            long startTime = (int) (scrollOffset / totalWidth * duration);
            long endTime = startTime + clipDuration;
            if (endTime > duration)
                startTime = duration - clipDuration;
            if (startTime <= 0)
                startTime = 0;
            ((TrimMediaActivity.TrimViewListener) trimCallback).activity.onTrimRangeChanged(startTime, endTime);
            ((TrimMediaActivity.TrimViewListener) trimCallback).activity.seekTo( startTime);
        }
        canvas.setDrawFilter(drawFilter);

        for (int i = 0; i < frames.size(); i++) {
            //must add the first
            frameStart += frameWidth;
            // Frames are placed by index order, not by key; frames wholly left of the view are
            // skipped and the loop stops at the first one past the right edge.
            if (frameStart + frameWidth < 0)
                continue;
            if (frameStart > getWidth())
                break;

            Bitmap bitmap = frames.valueAt(i);

            if (bitmap != null) {
                // Uses the bitmap's own width, so a cropped last frame draws narrower; the height
                // is stretched to frameHeight.
                frameRect.set(frameStart, 0, bitmap.getWidth() + frameStart, frameHeight);
                canvas.drawBitmap(bitmap, null, frameRect, null);
            }
        }


        // 绘制 两边框框
        leftMaskRect.set(0, 0, sideWidth, getHeight());
        // The masks cover [0, sideWidth) and [2*sideWidth, width), leaving the middle third as the
        // trim window.
        rightMaskRect.set(2 * sideWidth, 0, this.getWidth(), getHeight());
        // 蒙板
        canvas.drawRect(leftMaskRect, maskPaint);
        canvas.drawRect(rightMaskRect, maskPaint);
        // Both handles sit just inside the window, one handleWidth wide on each edge.
        frontHandleRect.set(sideWidth, 0, sideWidth + handleWidth, getHeight());
        rearHandleRect.set(2 * sideWidth - handleWidth, 0, 2 * sideWidth, getHeight());
        frontHandle.setBounds(frontHandleRect);
        rearHandle.setBounds(rearHandleRect);
        frontHandle.draw(canvas);
        rearHandle.draw(canvas);

        // 指示器限定在两个手柄之间
        if (selectorRect.left < sideWidth)
            selectorRect.set(sideWidth, ZERO, sideWidth + selectorWidth, frameHeight);
        else if (selectorRect.left > 2 * sideWidth) {
            selectorRect.set(2 * sideWidth - selectorWidth, ZERO, 2 * sideWidth, frameHeight);
        }
        // dragMode == 1 时按指示器位置定位播放时间
        if (trimCallback != null && dragMode == 1) {
            // Maps the selector to a time through the whole track. Example: left 450, sideWidth
            // 300, offset 600 give (150 + 600) / 1500 = 0.5, which is 5000 ms of 10000.
            float percent = (selectorRect.left - sideWidth + scrollOffset)
                    / totalWidth;
            long temp = (long) (percent * duration);
            ((TrimMediaActivity.TrimViewListener) trimCallback).activity.seekTo(temp);
        }
        canvas.drawRect(selectorRect, selectorPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When trimming is off, gestures go to the default View handling and the tracker is never
        // created.
        if (!trimEnabled)
            return super.onTouchEvent(event);

        if (velocityTracker == null) {
            // Retrieve a new VelocityTracker object to watch the
            // velocity of a motion.
            velocityTracker = VelocityTracker.obtain();
        }
        // Add a user's movement to the tracker.
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (trimCallback != null)
                    ((TrimMediaActivity.TrimViewListener) trimCallback).activity.onTrimTouchDown();

                // A press strictly inside the window drags the selector; a press on either mask
                // scrolls the track.
                if (event.getX() < 2 * sideWidth && event.getX() > sideWidth) {
                    dragMode = 1;
                } else {
                    lastRawX = (int) event.getRawX();
                    dragMode = 2;
                }


                cancelFling();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    // 拖动指示器
                    float leftRight = event.getX();
                    selectorRect.set((int) leftRight, ZERO, selectorWidth + (int) leftRight, frameHeight);

                } else if (dragMode == 2) {
                    int rawX = (int) event.getRawX();
                    // 到达边界时只允许向离开边界的方向滑动
                    if (atEdge && !((scrollOffset > 0 && (lastRawX - rawX < 0)) || (scrollOffset <= 0 && lastRawX - rawX > 0))) {
                        break;
                    }

                    // Damped to 0.7, so a finger moving 100 px left advances the offset by 70.
                    scrollOffset += (lastRawX - (int) event.getRawX()) * 0.7;
                    lastRawX = (int) event.getRawX();

                    // Scrolling snaps the selector back to the window's left edge, which is the
                    // reported start time.
                    selectorRect.set(sideWidth, ZERO, sideWidth + selectorWidth, frameHeight);

                    // Compute velocity in pixels per second
                    velocityTracker.computeCurrentVelocity(1000);
                } else {
                    break;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Get current velocity
                velocityX = velocityTracker.getXVelocity();
                // A release of at least 300 px/s in track-scroll mode starts a 2000 ms
                // decelerating animation; the animation is built once and reused, and any running
                // one is cancelled first.
                if (dragMode == 2 && Math.abs(velocityX) >= 300) {
                    if (flingAnimation == null) {
                        flingAnimation = new TrimAnimation(this);
                        flingAnimation.setAnimationListener(new TrimAnimationListener(this));
                        flingAnimation.setInterpolator(new DecelerateInterpolator());
                    }
                    cancelFling();
                    flingAnimation.setDuration(2000);
                    startAnimation(flingAnimation);
                }

                // The tracker is recycled at the end of every gesture, and the next event obtains
                // a fresh one.
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                dragMode = 0;
                break;
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker when the view is detached in the middle of a gesture.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    //cancel Fling
    public final void cancelFling() {
        // Cancels only a fling still running and clears it from the view.
        if (flingAnimation != null) {
            if (!flingAnimation.hasEnded()) {
                flingAnimation.cancel();
                clearAnimation();
            }
        }
    }


    /**
     * Once every expected frame is present, crops the last bitmap so the strip's total width
     * equals totalWidth. Example: 13 frames of 120 px span 1560 px against 1500, so delta is 60
     * and the last frame keeps 60 px. The width never drops below 1, and the source bitmap must be
     * at least w by frameHeight or createBitmap throws.
     */
    private void onFrameThumbIn() {
        if (frames == null)
            return;
        Bitmap bitmap = frames.valueAt(frames.size() - 1);
        if (frames.size() == frameCount && bitmap != null && !firstFrameScaled) {
            //计算宽度的差，来裁剪最后一张位图的宽度
            float delta = this.frameWidth * frameCount - (float)totalWidth;

            int w = (int) (this.frameWidth - (delta > 0f ? delta : 0f));
            if (w <= 0) {
                w = 1;
            }
            Bitmap creatBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, frameHeight);
            frames.setValueAt(frames.size() - 1, creatBitmap);
            firstFrameScaled = true;
        }
        invalidate();
    }
}
