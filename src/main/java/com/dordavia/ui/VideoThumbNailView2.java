/*
 * A horizontal video timeline view that draws thumbnails, effect ranges and a seek handle, and
 * turns touches into seeks or effect-range drags. Thumbnails load on a single background thread
 * through video.getSnapshot and come back to uiHandler, which stores them in the thumbnails map
 * for onDraw. Most time-to-pixel maps scale time / duration by viewSize[0], while pixelToTime
 * scales by frameCount. So duration, viewSize, frameCount and effect must be set before
 * setEffectRange, layoutSegment or any touch arrives. onTouchEvent reports seeks to the listener
 * and, when a drag ends, to its EffectController.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectType;

import app.editor.controller.EffectController;
import app.editor.handler.ThumbHandler;
import app.editor.model.EffectInfo;
import app.editor.model.EffectSegment;
import app.editor.model.ThumbnailInfo;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoThumbNailView2 extends View {
    /**
     * setPosition moves this segment's right edge to the play position, so the segment grows as
     * playback advances.
     */
    public EffectSegment segment;
    /**
     * Drawn only while showEffect is false, each with the SRC transfer mode.
     */
    public ArrayList<EffectSegment> segments = new ArrayList<>();

    /**
     * setPosition sets this rect, which reaches verticalPadding above and below the thumbnail
     * height.
     */
    public Rect seekHandleRect = new Rect();
    /**
     * Handle for effects that are not REVERSE; isInSeekHandle also hit-tests against this rect.
     */
    public Rect effectHandleRect = new Rect();
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();
    /**
     * setEffectRange and most touch paths read this without a null check.
     */
    public EffectInfo effect;
    public boolean showEffect = false;
    /**
     * Timeline width in [0] and height in [1]; times are divided into [0] to get pixels.
     */
    public int[] viewSize = new int[2];
    /**
     * Divisor in every time/pixel conversion, so it must be non-zero for them to give real pixels.
     */
    public float duration;
    /**
     * Size of each snapshot bitmap; thumbHeight also sets the seek handle's height.
     */
    public int thumbWidth = 90;
    public int thumbHeight = 160;

    /**
     * Built with this view; background snapshot results are posted through it, and it gets message
     * 10 once a thumbnail is ready.
     */
    public final Handler uiHandler = new ThumbHandler(this);
    /**
     * Keyed by position, which is divided by 1000 before it reaches getSnapshot. An entry with a
     * null bitmap marks a load that has started.
     */
    public HashMap<Integer, ThumbnailInfo> thumbnails;

    public VirtualVideo video;
    /**
     * Created on first use in loadThumbnail.
     */
    public ExecutorService executor = null;
    public int gap = 40;
    public int verticalPadding;

    /**
     * Used as the timeline's pixel extent in pixelToTime, in setPosition's seek x and in the
     * dragged range's centre.
     */
    public int frameCount;
    public float offset = 0;
    public float position;
    /**
     * When hasSelection is set, onDraw cuts this rect out of the effect layer, and setPosition
     * moves its right edge to the seek x.
     */
    public Rect selectionRect = new Rect();
    public boolean hasSelection = false;
    /**
     * The first drawn thumbnail, reused for positions whose bitmap is not ready.
     */
    public Bitmap placeholderBitmap;
    public ThumbListener listener;

    public boolean dragging = false;
    // 0 = none, 1 = left reverse handle, 2 = right reverse handle
    public int dragHandle = 0;

    public Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Resources resources = getResources();
    /**
     * The reverse drawables switch to their pressed versions in hitTestReverseHandle and back on
     * ACTION_UP.
     */
    public Drawable effectHandle;
    public Drawable seekHandle;
    public Drawable reverseLeftHandle;
    public Drawable reverseRightHandle;

    public int effectHandleWidth;
    public int effectHandleHeight;
    public int reverseHandleWidth;
    public int reverseHandleHeight;
    public int seekHandleWidth;
    public int seekHandleHeight;
    public PorterDuffXfermode srcXfermode;
    /**
     * A transparent colour with SRC_OUT leaves zero alpha wherever it draws, so inside the saved
     * layer it erases what lies beneath.
     */
    public Paint clearPaint;

    /**
     * Passes style 0 and caches the drawables' intrinsic sizes. setWillNotDraw(false) lets onDraw
     * run. initThumbnails makes the map before any draw or load uses it.
     */
    public VideoThumbNailView2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int color =
                context.getResources().getColor(R.color.color_thumbnail_position_rect);
        positionPaint.setColor(color);
        effectHandle = resources.getDrawable(R.drawable.effect_time_handle);
        seekHandle = resources.getDrawable(R.drawable.thumb_seekbar_handle_n);
        reverseLeftHandle = resources.getDrawable(R.drawable.btn_reverse_left_n);
        reverseRightHandle = resources.getDrawable(R.drawable.btn_reverse_right_n);
        effectHandleWidth = effectHandle.getIntrinsicWidth();
        effectHandleHeight = effectHandle.getIntrinsicHeight();
        seekHandleWidth = seekHandle.getIntrinsicWidth();
        seekHandleHeight = seekHandle.getIntrinsicHeight();
        reverseHandleWidth = reverseLeftHandle.getIntrinsicWidth();
        reverseHandleHeight = reverseLeftHandle.getIntrinsicHeight();

        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0x00000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        setWillNotDraw(false);
        initThumbnails();
    }

    public void setPosition(float p) {
        this.position = p;
        // x scales by frameCount but w by the view width. With duration 10, p 5, frameCount 1000
        // and width 800, x is 500 and w is 400.
        int x = (int) (((float) frameCount) * (p / duration));
        int w = (int) ((p / duration) * ((float) viewSize[0]));
        seekHandleRect.set(x, 0 - verticalPadding, x + seekHandleWidth, thumbHeight + verticalPadding);
        if (segment != null)
            segment.rect.right = w;
        if (hasSelection) {
            selectionRect.right = x;
        }
        invalidate();
    }

    /**
     * The 0.0D terms force double division. With start 2, end 6, duration 10 and width 1000, the
     * range is 200..600 and its centre x is 400.
     */
    public void setEffectRange(float start, float end) {
        int startEffectPixel = (int) ((0.0D + start) / (0.0D + duration) * (double) (viewSize[0]));
        int endEffectPixel = (int) ((0.0D + end) / (0.0D + duration) * (double) (viewSize[0]));
        int effectWidth = (endEffectPixel - startEffectPixel);
        int x = startEffectPixel + (effectWidth / 2);
        // REVERSE puts one handle inside each end of the range, centred vertically. Other types
        // get one handle centred on the range.
        if (effect.type == EffectType.REVERSE) {
            leftHandleRect.left = startEffectPixel;
            leftHandleRect.top = viewSize[1] / 2 - reverseHandleHeight / 2;
            leftHandleRect.right = startEffectPixel + reverseHandleWidth;
            leftHandleRect.bottom = viewSize[1] / 2 + reverseHandleHeight / 2;
            rightHandleRect.left = endEffectPixel - reverseHandleWidth;
            rightHandleRect.top = leftHandleRect.top;
            rightHandleRect.right = endEffectPixel;
            rightHandleRect.bottom = leftHandleRect.bottom;
        } else {
            effectHandleRect.left = x - effectHandleWidth / 2;
            effectHandleRect.top = viewSize[1] / 2 - effectHandleHeight / 2;
            effectHandleRect.right = x + effectHandleWidth / 2;
            effectHandleRect.bottom = viewSize[1] / 2 + effectHandleHeight / 2;
        }
        // The times and the pixel rect are stored together, so onDraw and the touch code see the
        // same range.
        effect.start = start;
        effect.end = end;
        effect.rect.set(startEffectPixel, 0, endEffectPixel, viewSize[1]);
        invalidate();
    }

    /**
     * Only the first call for a position starts a load; calls made while it loads change nothing.
     */
    public final void loadThumbnail(final int position, final Rect srcRect, final Rect dstRect, final boolean isStart, final boolean isEnd) {
        ThumbnailInfo info = thumbnails.get(position);
        Bitmap bitmap = info != null ? info.bitmap : null;
        // Already loaded: just ask the handler to redraw.
        if (bitmap != null) {
            uiHandler.sendEmptyMessage(10);
        } else if (thumbnails.get(position) == null) {
            putThumbnail(position, srcRect, dstRect, isStart, isEnd, bitmap);
            if (executor == null) {
                // Double-checked creation on a shared class lock, so one executor is made even if
                // two threads race here.
                synchronized (ExecutorService.class) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                }
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Each snapshot gets a fresh thumbWidth x thumbHeight bitmap.
                    final Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                    if (video != null && (video.getSnapshot(getContext(), position / 1000F, bitmap))) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs through uiHandler, so the map is changed there and not on
                                // the executor thread.
                                putThumbnail(position, srcRect, dstRect, isStart, isEnd, bitmap);
                                uiHandler.sendEmptyMessage(10);
                            }
                        });
                    } else {
                        // On failure the marker stays in the map, so later calls for this position
                        // do nothing until initThumbnails replaces the map.
                        bitmap.recycle();
                    }
                }
            });
        }
    }

    /**
     * Same scaling as setEffectRange; the rect fills the full view height.
     */
    public void layoutSegment(EffectSegment segment) {
        int left = (int) ((0.0D + segment.start) / (0.0D + duration) * viewSize[0]);
        int right = (int) ((0.0D + segment.end) / (0.0D + duration) * viewSize[0]);
        segment.rect.set(left, 0, right, viewSize[1]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Adds anti-alias and bitmap filtering to every paint, so scaled thumbnails draw smoothly.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Map order is arbitrary; each bitmap goes to its own destRect.
        for (Map.Entry<Integer, ThumbnailInfo> entry : thumbnails.entrySet()) {
            ThumbnailInfo info = entry.getValue();
            if (info != null && info.bitmap != null && !info.bitmap.isRecycled()) {
                canvas.drawBitmap(info.bitmap, null, info.destRect, null);
                if (placeholderBitmap == null) {
                    placeholderBitmap = info.bitmap;
                }
                continue;
            }
            // Thumbnail not loaded yet: draw the first loaded one in its place
            if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
                canvas.drawBitmap(placeholderBitmap, null, info.destRect, null);
            }
        }

        // Overlays go to an offscreen layer, so the SRC fills and clearPaint's erasing touch only
        // the overlays and not the thumbnails.
        int count = canvas.saveLayer(0, 0, viewSize[0], getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0x00000000);
        if (showEffect) {
            fillPaint.setColor(effect.color);
            canvas.drawRect(effect.rect, fillPaint);
            if (effect.type == EffectType.REVERSE) {
                reverseLeftHandle.setBounds(leftHandleRect);
                reverseLeftHandle.draw(canvas);
                reverseRightHandle.setBounds(rightHandleRect);
                reverseRightHandle.draw(canvas);
            } else if (effect.type != EffectType.NONE) {
                effectHandle.setBounds(effectHandleRect);
                effectHandle.draw(canvas);
            }
        } else {
            for (EffectSegment seg : segments) {
                fillPaint.setColor(seg.color);
                // The SRC mode stays on fillPaint after this, so later effect fills also draw with
                // SRC.
                fillPaint.setXfermode(srcXfermode);
                canvas.drawRect(seg.rect, fillPaint);
            }
        }
        if (hasSelection) {
            canvas.drawRect(selectionRect, clearPaint);
        }
        // Composites the layer back over the thumbnails.
        canvas.restoreToCount(count);
        // Drawn after the layer, so the selection cut never hides the seek handle.
        seekHandle.setBounds(seekHandleRect);
        seekHandle.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int left;
        int right;
        int x;
        // The action is not masked, so pointer-down and pointer-up events match no branch.
        int action = event.getAction();
        float xPos = event.getX();
        float yPos = event.getY();
        int xInt = (int) xPos;
        float touchPositionTime = pixelToTime(xInt);
        // listener must be an EffectController.SeekListener, because it is cast to one.
        if (action == MotionEvent.ACTION_DOWN) {
            // For REVERSE, a touch that misses both handles falls through to a plain seek.
            if (effect.type == EffectType.REVERSE) {
                this.dragHandle = hitTestReverseHandle(xInt);
                if (this.dragHandle != 0) {
                    return true;
                }
            } else if (isInSeekHandle(xInt)) {
                dragging = true;
                return true;
            }
            ((EffectController.SeekListener) listener).onPositionChanged(touchPositionTime);
            setPosition(touchPositionTime);
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Dragging a reverse handle moves only that edge; the other edge comes from
            // effect.rect.
            if (dragHandle != 0) {
                left = effect.rect.left;
                right = effect.rect.right;
                if (dragHandle == 1) {
                    int touchPixel = (int) ((0.0D + (double) touchPositionTime) / (0.0D + (double) duration) * ((double) viewSize[0]));
                    if (touchPixel < 0) {
                        left = 0;
                    } else {
                        left = touchPixel;
                    }
                    // Keeps the left handle clear of the right one. With a handle width of 60 and
                    // the right handle at 500, left stops at 440, so the handles meet at 500.
                    if (left > rightHandleRect.left - reverseHandleWidth) {
                        left = rightHandleRect.left - reverseHandleWidth;
                    }
                    leftHandleRect.left = left;
                    leftHandleRect.right = left + reverseHandleWidth;
                } else {
                    x = (int) ((0.0D + (double) touchPositionTime) / (0.0D + (double) duration) * ((double) viewSize[0]));
                    if (x > viewSize[0]) {
                        right = viewSize[0];
                    } else {
                        right = x;
                    }
                    // The mirror clamp keeps the right edge at least one handle width past the
                    // left handle.
                    if (right < leftHandleRect.right + reverseHandleWidth) {
                        right = leftHandleRect.right + reverseHandleWidth;
                    }
                    rightHandleRect.left = right - reverseHandleWidth;
                    rightHandleRect.right = right;
                }
                effect.rect.set(left, 0, right, viewSize[1]);
                // pixelToTime divides by frameCount, so these times use that scale.
                effect.start = pixelToTime(left);
                effect.end = pixelToTime(right);
                invalidate();
                return true;
            } else if (dragging) {
                int rangeWidth;
                if (effect != null) {
                    // A NONE effect collapses every effect rect to empty while dragging.
                    if (effect.type == EffectType.NONE) {
                        effect.rect.set(0, 0, 0, 0);
                        effectHandleRect.set(0, 0, 0, 0);
                        leftHandleRect.set(0, 0, 0, 0);
                        rightHandleRect.set(0, 0, 0, 0);
                    } else {
                        // The dragged effect covers a fifth of the view, centred on the touch
                        rangeWidth = viewSize[0] / 5;
                        // Centres a range of rangeWidth pixels on the touch. With frameCount 1000, duration
                        // 10 and a touch at 0.5, the centre is 50 and x is -50, so the clamp below
                        // moves it to 0..200.
                        x = (int) (frameCount * ((0.0D + (double) touchPositionTime) / (0.0D + (double) duration)) - ((double) (rangeWidth / 2)));
                        int rangeEnd = x + rangeWidth;
                        if (x < 0) {
                            rangeEnd = rangeWidth + 0;
                            x = 0;
                        }
                        // At the right edge the range is shifted left to keep its full width rangeWidth.
                        if (rangeEnd > viewSize[0]) {
                            rangeEnd = viewSize[0];
                            x = rangeEnd - rangeWidth;
                        }
                        // The handle is centred on the range's centre.
                        effectHandleRect.left = (x + (rangeWidth / 2)) - (effectHandleWidth / 2);
                        effectHandleRect.top = viewSize[1] / 2 - effectHandleHeight / 2;
                        effectHandleRect.right = (x + (rangeWidth / 2)) + (effectHandleWidth / 2);
                        effectHandleRect.bottom = (viewSize[1] / 2) + (effectHandleHeight / 2);
                        effect.rect.set(x, 0, rangeEnd, viewSize[1]);
                        float start = pixelToTime(x);
                        float end = pixelToTime(rangeEnd);
                        effect.start = start;
                        effect.end = end;
                    }
                    invalidate();
                }
                return true;
            } else {
                ((EffectController.SeekListener) listener).onPositionChanged(touchPositionTime);
                setPosition(touchPositionTime);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Only a finished drag makes the controller refresh and seek to its current effect's
            // start in milliseconds.
            if (dragging || dragHandle != 0) {
                EffectController controller = ((EffectController.SeekListener) listener).controller;
                controller.refreshEffect();
                controller.editorHost.seekTo(controller.seekTarget, TimeUtil.toMs(controller.currentEffect.start));
            }
            // Puts the unpressed handle drawables back after any release.
            reverseLeftHandle = resources.getDrawable(R.drawable.btn_reverse_left_n);
            reverseRightHandle = resources.getDrawable(R.drawable.btn_reverse_right_n);
            dragHandle = 0;
            invalidate();
            dragging = false;
        }
        // ACTION_DOWN and drag moves have already returned true; every other path returns the
        // superclass result.
        return super.onTouchEvent(event);
    }

    public float pixelToTime(int pixel) {
        // Clamps the pixel to 0..getWidth()-seekHandleWidth, then scales by duration / frameCount.
        // With frameCount 1000, duration 10, width 1040 and handle 40, pixel 1200 gives 10 and -5
        // gives 0.
        float time = (float) (((0.0D + (double) Math.min(pixel < 0 ? 0 : pixel, getWidth() - seekHandleWidth)) / (0.0D + (double) frameCount)) * (double) duration);
        return time;
    }

    /**
     * Replaces any entry at this position. It is called first with a null bitmap as a marker, then
     * with the snapshot, which the executor thread hands to the UI thread.
     */
    public final void putThumbnail(Integer position, Rect srcRect, Rect dstRect, boolean isStart, boolean isEnd, Bitmap bitmap) {
        // A new ThumbnailInfo each call, so the marker and the loaded entry are separate objects.
        ThumbnailInfo info = new ThumbnailInfo(position, srcRect, dstRect, isStart, isEnd);
        info.bitmap = bitmap;
        thumbnails.put(position, info);
    }

    public boolean isInSeekHandle(int x) {
        // Inclusive bounds on x only; the touch's y is ignored.
        return x >= effectHandleRect.left && x <= effectHandleRect.right;
    }

    public final void initThumbnails() {
        // Dropping the map forgets every marker. Snapshots still running later put their results
        // into the new map.
        thumbnails = new HashMap<Integer, ThumbnailInfo>();
    }

    public final int hitTestReverseHandle(int x) {
        // The left handle is tested first, so it wins where the two rects overlap. A hit also
        // swaps in the pressed drawable.
        if (x >= leftHandleRect.left && x <= leftHandleRect.right) {
            reverseLeftHandle = resources.getDrawable(R.drawable.btn_reverse_left_p);
            return 1;
        } else if (x < rightHandleRect.left || x > rightHandleRect.right) {
            return 0;
        } else {
            reverseRightHandle = resources.getDrawable(R.drawable.btn_reverse_right_p);
            return 2;
        }
    }

    /**
     * An empty type; onTouchEvent casts the listener to EffectController.SeekListener.
     */
    public interface ThumbListener {
    }
}
