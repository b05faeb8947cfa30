/*
 * Draws a trim bar for a span of totalDuration. Two handles mark leftTime and rightTime, a thin
 * indicator marks a playback time, the areas outside the handles are dimmed, and optional
 * key-frame times are drawn as circles. A time maps to x as trackWidth * time / totalDuration,
 * where trackWidth is the view width minus two handle widths; touches map back the same way. A
 * touch down picks a target (left handle, right handle or indicator). Moves then update that
 * target and send a seek time to rangeChangeListener, and release or cancel reports the final
 * range.
 */
package com.dordavia.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;

import app.dialog.ui.seekbar.BaseRangeSeekBar;

public class ExtRangeSeekbarPlus extends BaseRangeSeekBar {

    /**
     * 总时长
     */
    public long totalDuration;
    /**
     * 手柄（起始点）时间
     */
    public long leftTime;
    /**
     * 手柄（结束点）时间
     */
    public long rightTime;
    /**
     * 按下时的结束点时间
     */
    public long previousRightTime;

    /**
     * 关键帧时间
     */
    public int[] pointPositions;
    /**
     * 单手柄模式下绘制选区的图片
     */
    public Drawable singleHandleDrawable;

    /**
     * In dual-handle mode onTouchDown, onSeek and onRangeChanged are called with no null check, so
     * this listener must be set before touches arrive.
     */
    public BaseRangeSeekBar.OnRangeChangeListener rangeChangeListener;

    //渐变函数的paint
    public Paint gradientPaint ;
    public Paint thumbPaint;
    public Paint strokePaint;
    public Paint dimPaint;
    public Paint textPaint;

    /**
     * Pixel rectangles derived from the times. Handles span trackTop to trackBottom. selectionRect
     * runs from the left handle's left edge to the right handle's right edge. interceptRect is
     * only recomputed while showIntercept is true.
     */
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();
    public Rect indicatorRect = new Rect();
    public Rect leftDimRect = new Rect();
    public Rect rightDimRect = new Rect();
    public Rect selectionRect = new Rect();

    public Rect interceptRect = new Rect();

    public int progressBarWidth = 10; //指示器宽度
    /**
     * 0 means no handle, 1 the left handle, 2 the right handle. The value decides which handle
     * uses its selected drawable.
     */
    public int selectedHand = 0;
    public int pointWidth = 10; // 关键帧半径
    public int handWidth = 20; // 左右手柄宽度
    /**
     * Smallest distance kept between leftTime and rightTime while a handle is dragged, in the same
     * units as the times.
     */
    public int minGap = 1000;
    public Paint pointPaint = new Paint();
    public boolean showIntercept = false;
    /**
     * 是否为双手柄模式
     */
    public boolean dualHandle = true;
    public int progressOffset = 0;

    public Resources resources;
    /**
     * resources is assigned inside this first field initializer so the next initializer and the
     * constructor can use it. Field initializers run after the superclass constructor, so
     * getResources() is available here.
     */
    public Drawable leftHandDrawable = (resources = getResources()).getDrawable(R.drawable.seekbar_hand_left);
    public Drawable rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);

    /**
     * Makes the selection span progressOffset (a negative offset becomes 0) starting at leftTime.
     * If that would pass totalDuration, the span is shifted to end at totalDuration. Example:
     * totalDuration 10000, leftTime 8000, offset 3000 gives right 10000 and left 7000. The right
     * time is set first because setLeftTime resets any time beyond rightTime to 0.
     */
    public void setProgressOffset(int progressOffset) {
        this.progressOffset = Math.max(0, progressOffset);
        long endTime = (int) (this.leftTime + this.progressOffset);
        if (endTime <= this.totalDuration) {
            setRightTime(endTime);
            setLeftTime(this.leftTime);
        } else {
            setRightTime(this.totalDuration);
            setLeftTime(this.totalDuration - this.progressOffset);
        }
    }

    /**
     * 全局变量：记录触摸的对象
     * 1 代表左手柄
     * 2 代表右手柄
     * 3 代表指示线
     */
    public int touchTarget = 0;


    /**
     * 设置入点时间，以当期时间轴为准
     * @param time
     */
    public void setLeftTime(long time) {
        // Computes the track bounds on first use, before any layout pass has set them.
        if(trackBottom == 0){
            updateTrackBounds();
        }
        // A time after rightTime or below 0 becomes 0 rather than being clamped. Example: width
        // 1040, handWidth 20 (track 1000) and totalDuration 10000; leftTime 2500 puts the left
        // handle at x 250..270. The indicator then jumps to the new left time.
        this.leftTime = (time> rightTime || time < 0) ? 0 : time;
        int x = (int) (getTrackWidth() * leftTime / totalDuration);

        this.leftHandleRect.set(x, trackTop,  x + handWidth, trackBottom);
        this.selectionRect.set(this.leftHandleRect.left,  trackTop,
                this.selectionRect.right, trackBottom);
        updateIndicator(this.leftTime);
    }

    /**
     * 设置结束点时间，以当期时间轴为准
     * @param time
     */
    public void setRightTime(long time) {
        // Clamped to totalDuration, with no lower bound. The right handle is shifted by one handle
        // width, so in the same example rightTime 7500 gives x 770..790 and selectionRect spans
        // 250..790.
        this.rightTime = (time > totalDuration) ? totalDuration : time;
        int x = (int) (handWidth + getTrackWidth() * rightTime / totalDuration);
        this.rightHandleRect.set(x, trackTop, x + handWidth, trackBottom);
        this.selectionRect.set(this.selectionRect.left,  trackTop,
                this.rightHandleRect.right, trackBottom);
        // The indicator is moved to leftTime, not to the new right time.
        updateIndicator(this.leftTime);
    }


    public ExtRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources.getDrawable(R.drawable.edit_duration_bg);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        thumbPaint = new Paint();
        thumbPaint.setColor(resources.getColor(R.color.white));
        thumbPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(resources.getColor(R.color.white));
        strokePaint.setStrokeWidth(3);
        textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setAntiAlias(true);
        dimPaint = new Paint();
        dimPaint.setAntiAlias(true);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(resources.getColor(R.color.transparent_black80));

        handWidth = resources.getDimensionPixelSize(R.dimen.handWidth);
        progressBarWidth = resources.getDimensionPixelSize(R.dimen.progressbarWidth);
        previewHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        seekbarHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);

        // Intercept sizes scale from interceptMarginTop taken as 52 units. A margin of 104 px
        // gives ratio 2, a 168 x 104 px box and 36 px text.
        interceptMarginTop = resources.getDimensionPixelSize(R.dimen.preview_intercept_margintop);
        double ratio = ((double)interceptMarginTop) / 52;
        interceptWidth =  (int)(84 * ratio);
        interceptHeight = (int)(52 * ratio);
        int Size = (int)(18 * ratio);
        textPaint.setTextSize(Size);

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(resources.getColor(R.color.trim_point_color)); //设置关键帧画笔颜色
        pointWidth = resources.getDimensionPixelSize(R.dimen.point_width);
        transparentColor = resources.getColor(R.color.transparent);
    }

    /**
     * Swaps both handle drawables only when the value changes. Nothing is invalidated here, so the
     * new drawables appear on the next redraw.
     */
    public void setSelectedHand(int selectedHand) {
        if (this.selectedHand != selectedHand) {
            this.selectedHand = selectedHand;
            if (this.selectedHand == 1) {
                rightHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_right);
                leftHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_left_selected);
            } else if (this.selectedHand == 2) {
                rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right_selected);
                leftHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_left);
            } else {
                rightHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_right);
                leftHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_left);
            }
        }
    }


    /**
     * selectedHand is left as it is. A later setSelectedHand with that same value therefore will
     * not swap the drawables back.
     */
    public final void showSelectedHands() {
        leftHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_left_selected);
        rightHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_right_selected);
    }

    public int seekbarHeight;
    public int interceptMarginTop;
    public int interceptWidth;
    public int interceptHeight;
    public int previewHeight;
    public int transparentColor;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track bounds are refreshed on every draw, as well as in onLayout.
        updateTrackBounds();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //绘制渐变函数到temp里面
        Rect temp = new Rect(leftHandleRect.right - 10, trackTop, rightHandleRect.left + 10, trackBottom);
        // Both gradient stops are transparentColor, so the strip between the handles, which
        // reaches 10 px under each handle, is filled with that one color.
        LinearGradient linearGradient = new LinearGradient(0, 0, temp.width(), temp.height(),
                transparentColor, transparentColor, Shader.TileMode.MIRROR);
        gradientPaint.setShader(linearGradient);

        //绘制两侧阴影
        double maxBounds = getTrackWidth();
        // The left dim area ends at the left handle's right edge and the right dim area starts at
        // the right handle's left edge. The handles are drawn afterwards, over the dim.
        int distance = CoreUtils.dpToPixel(10);
        leftDimRect.set(0 + getLeft() + distance, trackTop,
                (int) (maxBounds * leftTime / totalDuration) + handWidth, trackBottom);
        rightDimRect.set((int) (handWidth + maxBounds / totalDuration * rightTime),
                trackTop, getRight() - distance, trackBottom);
        canvas.drawRect(leftDimRect, dimPaint);
        canvas.drawRect(rightDimRect, dimPaint);
        canvas.drawRect(temp, gradientPaint);

        // 绘制关键帧
        if (pointPositions != null) {
            int length = pointPositions.length;
            int top = this.trackTop;
            // Circles sit on the vertical middle of the handle rect and are shifted by half a
            // handle width. A point at time 0 is therefore centered on a left handle placed at x
            // 0.
            int centerY = top + leftHandleRect.height()/2;
            for (int i = 0; i < length; i ++){
                int pointX =
                        (int)(handWidth / 2 + maxBounds * ((pointPositions[i] + 0.0) / totalDuration));
                canvas.drawCircle(pointX, centerY, pointWidth, pointPaint);
            }
        }

        // 绘制滑块
        if (dualHandle) {
            leftHandDrawable.setBounds(leftHandleRect);
            leftHandDrawable.draw(canvas);
            rightHandDrawable.setBounds(rightHandleRect);
            rightHandDrawable.draw(canvas);
            // After the handles are drawn, the indicator is pushed right so it never starts before
            // the left handle's right edge. In single-handle mode the limit is the handle's center
            // instead.
            if (indicatorRect.left <
                    leftHandleRect.left + handWidth) {
                indicatorRect.set(leftHandleRect.left + handWidth,
                        this.trackTop, leftHandleRect.left + handWidth + progressBarWidth,
                        this.trackBottom);
            }
        } else {
            singleHandleDrawable.setBounds(selectionRect);
            singleHandleDrawable.draw(canvas);
            if (this.indicatorRect.left <
                    leftHandleRect.left + handWidth/2) {
                this.indicatorRect.set(leftHandleRect.left + handWidth/2,
                        this.trackTop,  leftHandleRect.left + handWidth/2 + progressBarWidth,
                        this.trackBottom);
            }
        }

        //绘制前景
        canvas.drawRect(this.indicatorRect, this.thumbPaint);

        //当展示contains的时候计算区域
        if (showIntercept) {
            // The intercept box is centered on the indicator and hangs down from getTop().
            // Example: indicator left 400, width 10 and interceptWidth 168 give dx 321.
            int indicatorWidth = this.indicatorRect.width();
            int indicatorLeft = this.indicatorRect.left;
            int souce = interceptWidth;
            int dx = indicatorLeft + indicatorWidth/2 - (souce)/2;

            this.interceptRect.set(dx,  getTop(),
                    dx + (int)(interceptWidth),  getTop()+ (int)(interceptHeight));
        }
    }
    @Override
    public void onLayout (boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        updateTrackBounds();
    }
    public int trackTop;
    public int trackBottom;

    /**
     * 让进度条轨道和draw绘制的线段同一条线
     */
    public final void updateTrackBounds(){
        // seekbarHeight and previewHeight are read from the same dimension, so trackTop comes out
        // as 0. trackBottom follows getBottom().
        trackTop = seekbarHeight - previewHeight + 0;
        trackBottom = getBottom() + 0;

    }

    /**
     * Width available for mapping times. A 1040 px view with 20 px handles gives 1000.
     */
    public final double getTrackWidth() {
        return getWidth() - 0.0 + 0 - 2 * handWidth;
    }



    /**
     * 更新并展示指示滑块的位置
     * @param time 绝对个数
     */
    public void updateIndicator(long time) {
        // Skipped when totalDuration is 0 or less, but invalidate still runs. The offset is a full
        // handle width in dual mode and half of one (integer division) in single mode. Time 5000
        // of 10000 on a 1000 px track gives pos 520 in dual mode.
        if (this.totalDuration> 0) {
            double offset = dualHandle ? handWidth : handWidth / 2;
            int pos = (int)
                    (getTrackWidth() * (time / (this.totalDuration + 0.0)) + offset);
            this.indicatorRect.set(pos, trackTop, pos + progressBarWidth, trackBottom);
        }
        invalidate();
    }

    /**
     * Returning the current touch target base on the current state of the seek bar
     *
     * @param normalizedX the x point that was touched
     */
    public final int getTouchTarget(float normalizedX) {
        // Each hit test widens its rect by handWidth on both sides. If both handles are hit, a
        // touch right of the view's middle returns 1 and anything else returns 2. A hit on the
        // indicator, or a touch between the handles, returns 3; anything else returns 0.
        boolean isTouchLeftHand = this.isTouchInRect(normalizedX, this.leftHandleRect);
        boolean isTouchRightHand = this.isTouchInRect(normalizedX, this.rightHandleRect);
        boolean isTouchIndicator = this.isTouchInRect(normalizedX, this.indicatorRect);

        if (isTouchLeftHand && isTouchRightHand) {
            return normalizedX / this.getWidth() > 0.5f ? 1 : 2;
        } else if (isTouchLeftHand) {
            return 1;
        } else if (isTouchRightHand) {
            return 2;
        } else if (isTouchIndicator || (this.leftHandleRect.right < normalizedX
                && normalizedX < this.rightHandleRect.left)) {
            return 3;
        }
        return 0;
    }

    /**
     * Only x is tested; y is ignored.
     */
    public final boolean isTouchInRect(final float x , final Rect rect) {
        return x > rect.left - handWidth
                && x < rect.right + handWidth;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                if (dualHandle) {
                    touchTarget = getTouchTarget(touchX);
                    // With no target, a touch left of the left handle targets it and a touch right
                    // of the right handle targets that one. Any other miss hides the intercept box
                    // and returns false, so the gesture is not consumed.
                    if (touchTarget == 0) {
                        if (leftHandleRect.right < touchX && touchX < rightHandleRect.left) {
                            //点击在两个手柄之间，不改变触摸对象
                        } else if (touchX < leftHandleRect.left) {
                            touchTarget = 1;
                        } else if (touchX > rightHandleRect.right) {
                            touchTarget = 2;
                        } else {
                            showIntercept = false;
                            //击中滚动线，返回false，不处理
                            return false;
                        }
                    }
                    // Touching a handle toggles its selection, so a second down on the selected
                    // handle clears it. Touching the indicator shows the intercept box and clears
                    // the handle selection.
                    if (1 == touchTarget) {
                        if (selectedHand != 1) {
                            setSelectedHand(1);
                        } else {
                            setSelectedHand(0);
                        }
                    } else if (2 == touchTarget) {
                        if (selectedHand != 2) {
                            setSelectedHand(2);
                        } else {
                            setSelectedHand(0);
                        }
                    } else if (3 == touchTarget) {
                        showIntercept = true;
                        setSelectedHand(0);
                    }
                    rangeChangeListener.onTouchDown(touchTarget);
                } else {
                    touchTarget = getTouchTarget(touchX);
                    if (touchTarget == 0) {
                        if (leftHandleRect.right < touchX && touchX < rightHandleRect.left) {
                            //点击在两个手柄之间，不改变触摸对象
                        } else if (touchX < leftHandleRect.left) {
                            touchTarget = 1;
                        } else if (touchX > rightHandleRect.right) {
                            touchTarget = 2;
                        } else {
                            showIntercept = false;
                            //击中滚动线，返回false
                            return false;
                        }
                    }else if(touchTarget == 3){
                        showIntercept = true;
                    }
                    // Single-handle mode records rightTime at down, shows both handles as selected
                    // and redraws. It does not call the listener.
                    previousRightTime = rightTime;
                    showSelectedHands();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move outside the view hides the intercept box and returns false. touchTarget
                // is kept, so a later up still reports the range.
                if (event.getY() > this.getHeight()
                        || 0 > event.getY() || event.getX() < 0
                        || event.getX() > this.getWidth()) {  //手指移出控件范围
                    showIntercept = false;
                    invalidate();
                    return false;
                } else {
                    if (dualHandle) {
                        if (touchTarget != 0) {
                            // One handle width is removed from x before scaling. With a 1000 px
                            // track and totalDuration 10000, x 520 gives 5000.
                            long currentTime = (long) ((event.getX() - handWidth) / getTrackWidth() * totalDuration);

                            if (1 == touchTarget) {
                                // The left handle stops minGap before rightTime and the right
                                // handle minGap after leftTime. For example, rightTime 7500 with
                                // minGap 1000 caps the left time at 6500. A negative left time
                                // still becomes 0 in setLeftTime.
                                if (currentTime > rightTime - minGap) {
                                    currentTime = rightTime - minGap;
                                }
                                setSelectedHand(1);
                                setLeftTime(currentTime);
                            }
                            else if (2 == touchTarget) {
                                if (currentTime < leftTime + minGap) {
                                    currentTime =  leftTime + minGap;
                                }
                                setSelectedHand(2);
                                setRightTime(currentTime);
                            }
                            else if (3 == touchTarget) {
                                // The indicator moves only strictly between the two times. Outside
                                // that range the move is consumed with no seek.
                                if (leftTime < currentTime && currentTime < rightTime) {
                                    updateIndicator(currentTime );
                                }else{
                                    return true;
                                }
                            }

                            // Sends the clamped time for handle drags and the raw time for
                            // indicator drags.
                            rangeChangeListener.onSeek(currentTime );
                        }
                    } else {
                        showSelectedHands();
                    }
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showIntercept = false;
                if (dualHandle) {
                    if (touchTarget != 0) {
                        // Final times are read back from the integer pixel rects, so they carry
                        // rounding. The left time uses the left edge as is, while the right and
                        // indicator times subtract a handle width. With the earlier numbers, 250,
                        // 770 and 520 give 2500, 7500 and 5000.
                        long left = (long) (this.leftHandleRect.left / getTrackWidth() * totalDuration);
                        long right = (long) ((this.rightHandleRect.left - handWidth) / getTrackWidth() * totalDuration);
                        long time = (long) ((this.indicatorRect.left - handWidth) / getTrackWidth() * totalDuration);
                        rangeChangeListener.onRangeChanged(left, right, time);
                    }
                } else {
                    // Single-handle mode puts the unselected drawables back on release;
                    // selectedHand is unchanged.
                    leftHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_left);
                    rightHandDrawable =  resources.getDrawable(R.drawable.seekbar_hand_right);
                }
                invalidate();
                // Cleared so later moves do nothing until the next down picks a target.
                touchTarget = 0;
                break;
            // Any other action is consumed without changes.
            default:
                return true;

        }
        return true;
    }


    /**
     * 按下时的x坐标
     */
    public long touchX;

}
