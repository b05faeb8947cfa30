/*
 * Builds an on-screen-display overlay for a recorder host view, keeps it positioned as the host
 * rotates, and renders it into a bitmap with a normalized placement rectangle for compositing.
 * Subclasses supply the overlay view through getOSDView and redraw it in onRefreshOSDView. attach
 * wraps that view in a RotateRelativeLayout inside the host, and applyOrientation re-lays it out
 * for each rotation from ratio fields shared with captureOsdBitmap. attach must run before
 * captureOsdBitmap, because capture divides by the host size and margin ratios that attach
 * records. Posted work runs on a main-looper handler, and detach removes the layout and recycles
 * the reused bitmap.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvaza.base.lib.ui.RotateRelativeLayout;

public abstract class OSDBuilder {
    private final String TAG = "OSDBuilder";

    /**
     * Placement used only while useCustomRect is false; placeInRect and the WRAP_CONTENT layout
     * params read it.
     */
    private int gravity = Gravity.BOTTOM | Gravity.LEFT;
    /**
     * The four ratios are fractions of the host width and height. They are loaded from primaryRect
     * or secondaryRect, and in gravity mode they are re-measured from the view's laid-out bounds.
     */
    private float leftRatio = .1f;
    private float topRatio = .9f;
    private float rightRatio = 1f;
    private float bottomRatio = 1f;
    private boolean useCustomRect = false;
    /**
     * applyOrientation uses primaryRect for 0 and 180 degrees and secondaryRect for 90 and 270;
     * attach picks one through its primary flag.
     */
    private RectF primaryRect = new RectF(.25f, .4f, .75f, .6f);
    private RectF secondaryRect = new RectF(.4f, .25f, .6f, .75f);
    /**
     * Offsets and sizes start at 1, which keeps the divisions in updateRatiosDelayed and
     * captureOsdBitmap from dividing by zero before attach sets real values.
     */
    private int hostOffsetX = 1;
    private int hostOffsetY = 1;
    private int refWidth = 1;
    private int refHeight = 1;
    private int hostWidth = 1;
    private int hostHeight = 1;

    /**
     * Caps the longer side of the capture bitmap in pixels.
     */
    private final int maxSize = 480;
    /**
     * Reused across captures while its size is unchanged; replaced on resize and recycled in
     * detach.
     */
    private Bitmap bitmap;
    private boolean useDensityScaling = true;

    private Handler handler;
    private Context context;
    /**
     * Posted 150 ms after each applyOrientation to reveal the layout; attach, applyOrientation,
     * notifyHostUpdate, detach and cancelPending remove it before laying out again.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotateLayout != null) {
                rotateLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    private RotateRelativeLayout rotateLayout;
    private CameraRecorderBaseView host;
    /**
     * Offset of the custom rect as a fraction of the drawing size; captureOsdBitmap uses these
     * values for the normalized rect's left and top.
     */
    private float marginRatioX = .0f;
    private float marginRatioY = .0f;

    private int osdVisibility = View.VISIBLE;

    public OSDBuilder(Context ctx) {
        this.context = ctx;
        // The handler is bound to the main looper, so runnables posted through it run on the UI
        // thread whichever thread posts them.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only exact 1080p, 720p and 480p sizes, in either orientation, map to a fixed density bucket;
     * any other size falls back to the device's display density. Example: 720x1280 returns
     * DENSITY_XHIGH.
     */
    private int getTargetDensity(int width, int height) {
        if ((width == 1920 && height == 1080)
                || (width == 1080 && height == 1920)) {
            // 1080p
            return DisplayMetrics.DENSITY_XXHIGH;
        }
        if ((width == 1280 && height == 720)
                || (width == 720 && height == 1280)) {
            // 720p
            return DisplayMetrics.DENSITY_XHIGH;
        }
        if ((width == 640 && height == 480)
                || (width == 480 && height == 640)) {
            // 480p
            return DisplayMetrics.DENSITY_HIGH;
        }
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * In gravity mode the target keeps its own size and is only moved, so the child size serves
     * just to compute offsets. The checks run in order and a later match overwrites an earlier
     * one.
     */
    private void placeInRect(Rect target, int child_w, int child_h, View view) {
        final int rw = target.width();
        final int rh = target.height();
        if (!useCustomRect) {
            int left = 0;
            int top = 0;
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                left = (rw - child_w) / 2;
                // Rounds up to the next even value and adds 2 when the value is already even, e.g.
                // 101 becomes 102 and 100 becomes 102.
                left += 2 - left % 2;
            }
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                left = 0;
            }
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                // Keeps a 4 px gap from the far edge, then lowers the value to an even number.
                // Example: rw 1280 and child_w 300 give 976, which becomes 974.
                left = rw - child_w - 4;
                left -= (2 - left % 2);
            }
            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                top = (rh - child_h) / 2;
                top += 2 - top % 2;
            }

            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                top = 0;
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // Vertical counterpart of the right-edge case. Example: rh 720 and child_h 60 give
                // 656, which becomes 654.
                top = rh - child_h - 4;
                top -= (2 - top % 2);
            }
            target.offsetTo(left, top);
        } else {
            // In custom mode the box is rebuilt at the ratio position with the child's size, e.g.
            // rw 1280 and leftRatio 0.1 put it at x 128.
            int left = (int) (rw * leftRatio);
            int top = (int) (rh * topRatio);
            target.set(left, top, left + child_w, top + child_h);
        }
    }

    private void syncVisibility(View view) {
        if (view != null && view.getVisibility() != osdVisibility) {
            view.setVisibility(osdVisibility);
        }
    }

    /**
     * Rescales a pixel size from the display density to dpi with rounding, then rounds up to the
     * next multiple of 4, adding 4 when it is already one. Example: 200 px from 420 to 480 dpi
     * gives 229, then 232.
     */
    private int alignToDensity(int value, int dpi) {
        int toolDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (toolDpi == 0 || dpi == 0 || toolDpi == dpi) {
            return value;
        }

        value = (value * dpi + (toolDpi >> 1)) / toolDpi;
        return value + 4 - value % 4;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getOSDView(Context ctx);

    public abstract void onRefreshOSDView(View view);

    public void onOriChange(View view) {
        if (null != view) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After 500 ms, once layout has placed the view, re-derives the ratios from its real bounds.
     * Example: getLeft 148, hostOffsetX 20 and refWidth 1280 give leftRatio 0.1.
     */
    private void updateRatiosDelayed(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftRatio = (float) ((view.getLeft() - hostOffsetX + .0) / refWidth);
                topRatio = (float) ((view.getTop() - hostOffsetY + .0) / refHeight);
                rightRatio = (float) ((view.getRight() - hostOffsetX + .0) / refWidth);
                bottomRatio = (float) ((view.getBottom() - hostOffsetY + .0) / refHeight);
            }
        }, 500);
    }

    private void cancelPending(Runnable once) {
        handler.removeCallbacks(once);

        if (rotateLayout != null) {
            rotateLayout.removeCallbacks(showRunnable);
        }
    }

    /**
     * Clamps each edge into [0, 1], so a rect.left of -0.2 becomes 0; a null rect falls back to
     * the lower-right quarter.
     */
    private void loadRatios(boolean primary) {
        RectF rect = primary ? primaryRect : secondaryRect;
        if (rect != null) {
            leftRatio = Math.max(0, Math.min(1, rect.left));
            topRatio = Math.max(0, Math.min(1, rect.top));
            rightRatio = Math.max(0, Math.min(1, rect.right));
            bottomRatio = Math.max(0, Math.min(1, rect.bottom));
        } else {
            leftRatio = 0.5f;
            topRatio = 0.5f;
            rightRatio = 1f;
            bottomRatio = 1f;
        }
    }

    /**
     * Returns null until the view has a laid-out size. The returned bitmap is the shared field,
     * overwritten by the next capture and recycled on resize or detach. w and h drive density and
     * gravity placement, dw and dh the custom-rect size and normalized denominators, and sw and sh
     * the case without density scaling; transOrientation swaps each pair.
     */
    public Bitmap captureOsdBitmap(View osdView, int w, int h, int sw,
                                   int sh, boolean transOrientation, int dw, int dh, RectF normalRect) {

        int bw, bh;
        int width = osdView.getWidth();
        int height = osdView.getHeight();

        if (width <= 0 || height <= 0) {
            return null;
        }

        // This default only changes in gravity mode, which is the only mode where it feeds the
        // canvas scale.
        int targetDensity = DisplayMetrics.DENSITY_XHIGH;
        if (useDensityScaling) {
            if (!useCustomRect) {
                targetDensity = getTargetDensity(w, h);
                bw = alignToDensity(width, targetDensity);
                bh = alignToDensity(height, targetDensity);
            } else {
                // Scales the view size by drawing size over host size; the integer math multiplies
                // before dividing. Example: width 200, dw 1920 and hostWidth 960 give 400.
                bw = transOrientation ? (width * dh / hostWidth)
                        : (width * dw / hostWidth);
                bh = transOrientation ? (height * dw / hostHeight)
                        : (height * dh / hostHeight);
            }
        } else {
            bw = transOrientation ? (width * sh / hostWidth)
                    : (width * sw / hostWidth);
            bh = transOrientation ? (height * sw / hostHeight)
                    : (height * sh / hostHeight);
        }

        // The bitmap is limited to maxSize, the normalized rect keeps the unclamped size
        int bitmapW = bw;
        int bitmapH = bh;
        // Keeps the aspect ratio: bw 960 and bh 240 become a 480x120 bitmap, while bw and bh stay
        // unclamped for the normalized rect.
        if (bw > maxSize || bh > maxSize) {
            float ratio = ((float) bw) / (bh + 0.0f);
            if (bw > bh) {
                bitmapW = maxSize;
                bitmapH = (int) (maxSize / ratio);
            } else {
                bitmapW = (int) (maxSize * ratio);
                bitmapH = maxSize;
            }
        }

        // A size change recycles the old bitmap before allocating, so a caller still holding it
        // would draw from a recycled bitmap.
        if (bitmap != null) {
            int bmp_W = bitmap.getWidth();
            int bmp_H = bitmap.getHeight();
            if (bitmapW != bmp_W || bitmapH != bmp_H) {
                bitmap.recycle();
                bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
            }
        } else {
            bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Adds anti-aliasing and bitmap filtering to every paint drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Drawing size in the current orientation; it is the denominator of every normalized
        // coordinate below.
        float dww = (transOrientation ? dh : dw) + 0.f;
        float dhh = (transOrientation ? dw : dh) + 0.f;
        if (useDensityScaling) {
            if (useCustomRect) {
                int left = transOrientation ? (int) (dh * marginRatioX) : (int) (dw * marginRatioX);
                int top = transOrientation ? (int) (dw * marginRatioY) : (int) (dh * marginRatioY);
                float scaleX = (float) bitmapW / (width + 0.0f);
                float scaleY = (float) bitmapH / (height + 0.0f);
                float dwdh = w / (h + 0.0f);

                // This local shadows the field and holds a pixel offset, not a ratio.
                int topRatio = 0;
                // For a square drawing area, the height is widened to the recording aspect and the
                // content is pushed down by half the excess. Example: 1920x1080 with dw = dh =
                // 1080 gives dhh 1920 and an offset of 420.
                if (dw == dh) {
                    float nRealSize = (dwdh * dw);
                    dhh = nRealSize;
                    topRatio = (int) ((nRealSize - dw) / 2);
                }

                // Example: dww 1920, left 192 and bw 384 give a horizontal span of 0.1 to 0.3.
                normalRect.set(
                        (transOrientation ? left : left) / (dww + 0.0f),
                        (topRatio + top) / (dhh + 0.0f),
                        (bw / (dww + 0.0f)) + (transOrientation ? left : left)
                                / (dww + 0.0f),
                        (bh / (dhh + 0.0f)) + (topRatio + top)
                                / (dhh + 0.0f));
                canvas.scale(scaleX, scaleY);

            } else {
                // The search area is the full recording frame, so after placeInRect its left and
                // top are the overlay's pixel position. Example: 1280x720, a 200x60 bitmap and
                // BOTTOM|LEFT give top 654.
                Rect nSurroundArea = new Rect(0, 0, w, h);
                placeInRect(nSurroundArea, bitmapW, bitmapH, osdView);

                float densityScale = (float) targetDensity
                        / (float) bitmap.getDensity();
                // Multiplying by bitmapW / bw also shrinks the drawing when the bitmap was capped
                // at maxSize.
                canvas.scale(densityScale * bitmapW / bw, densityScale * bitmapH / bh);

                normalRect.set((nSurroundArea.left + 0.0f)
                                / (dww), (nSurroundArea.top + 0.0f)
                                / (dhh),
                        (bw / (dww + 0.0f))
                                + (nSurroundArea.left + 0.0f)
                                / (dww),
                        (bh / (dhh + 0.0f))
                                + (nSurroundArea.top + 0.0f)
                                / (dhh));
            }
        } else {
            // Without density scaling, the margins scale with sw and sh instead of dw and dh.
            int left = transOrientation ? (int) (sh * marginRatioX) : (int) (sw * marginRatioX);
            int top = transOrientation ? (int) (sw * marginRatioY) : (int) (sh * marginRatioY);
            normalRect.set(left / (dww + 0.0f), top / (dhh + 0.0f),
                    (bw / (dww + 0.0f)) + left / (dww + 0.0f),
                    (bh / (dhh + 0.0f)) + top / (dhh + 0.0f));
            canvas.scale((float) ((bitmapW + 0.0) / (width + 0.0)),
                    (float) ((bitmapH + 0.0) / (height + 0.0)));
        }
        // Clears to transparent, since a reused bitmap still holds the previous frame.
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        osdView.draw(canvas);
        canvas.save();

        return bitmap;
    }

    /**
     * Returns null, and adds nothing, when the subclass supplies no view. Each call builds a new
     * RotateRelativeLayout and records the host's position and size as the reference for ratios.
     */
    public View attach(CameraRecorderBaseView host, boolean primary, int rotate) {
        this.host = host;
        if (rotateLayout != null) {
            rotateLayout.removeCallbacks(showRunnable);
        }
        View osdView = getOSDView(getContext());
        if (osdView == null) {
            return null;
        }

        loadRatios(primary);

        int left, top, right, bottom;
        rotateLayout = new RotateRelativeLayout(host.getContext());
        hostOffsetX = Math.abs((int) host.getLeft());
        hostOffsetY = Math.abs((int) host.getTop());
        hostWidth = (int) host.getWidth();
        hostHeight = (int) host.getHeight();
        refWidth = hostWidth;
        refHeight = hostHeight;
        if (useCustomRect) {
            // A custom rect sizes the layout from its ratios and the view fills it; gravity mode
            // lets both wrap their content.
            rotateLayout.addView(osdView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            rotateLayout.addView(osdView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        // For 90 and 270 degrees the layout is added hidden before applyOrientation, which finds
        // the host through the view's grandparent and so needs the view attached first.
        if (rotate != 0 && rotate != 180) {
            rotateLayout.setVisibility(View.INVISIBLE);
            host.addView(rotateLayout);
            applyOrientation(rotate, osdView);
        } else {
            // Example: refWidth 1280 with ratios 0.25 and 0.75 gives x 320 to 960, a 640 px wide
            // box.
            left = (int) (refWidth * leftRatio);
            top = (int) (refHeight * topRatio);
            right = (int) (refWidth * rightRatio);
            bottom = (int) (refHeight * bottomRatio);

            FrameLayout.LayoutParams params;
            if (!useCustomRect) {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = gravity;
                updateRatiosDelayed(osdView);
            } else {
                params = new FrameLayout.LayoutParams(right - left, bottom - top);
            }
            if (primary) {
                params.leftMargin = useCustomRect ? left : hostOffsetX;
                params.rightMargin = hostOffsetX;
                params.topMargin = useCustomRect ? top : hostOffsetY;
            } else {
                params.leftMargin = useCustomRect ? left : hostOffsetX;
                params.rightMargin = hostOffsetX;
                params.topMargin = useCustomRect ? top : hostOffsetY;
            }
            params.bottomMargin = hostOffsetY;

            // marginRatioX and marginRatioY end up equal to leftRatio and topRatio, the fractions
            // captureOsdBitmap uses for the normalized offset.
            if (useCustomRect) {
                marginRatioX = params.leftMargin / (hostWidth + 0.0f);
                marginRatioY = params.topMargin / (hostHeight + 0.0f);
                marginRatioX = leftRatio;
                marginRatioY = topRatio;
            }
            host.addView(rotateLayout, params);
        }
        return osdView;
    }


    /**
     * Hides the layout, rotates it, reloads ratios for the rotation, re-reads the host from the
     * view's grandparent, which must be a FrameLayout, and sets new layout params. The reveal
     * runnable is posted 150 ms later.
     */
    public void applyOrientation(int rotate, View osdView) {
        if (rotateLayout != null) {
            rotateLayout.removeCallbacks(showRunnable);

            rotateLayout.setVisibility(View.GONE);
            rotateLayout.setOrientation(rotate);
            if (rotateLayout != null) {
                if (rotate == 0 || rotate == 180) {
                    loadRatios(true);
                } else {
                    loadRatios(false);
                }

                int left, top, right, bottom;
                if (rotate == 0 || rotate == 180) {

                    FrameLayout parent = ((FrameLayout) (osdView.getParent().getParent()));
                    hostOffsetX = Math.abs((int) parent.getLeft());
                    hostOffsetY = Math.abs((int) parent.getTop());

                    hostWidth = (int) parent.getWidth();
                    hostHeight = (int) parent.getHeight();

                    refWidth = hostWidth;
                    refHeight = hostHeight;

                    // At 180 degrees each edge mirrors its opposite: width 1000 with ratios 0.1 to
                    // 0.4 gives left 600 and right 900.
                    if (rotate == 180) {
                        left = (int) (hostWidth * (1 - rightRatio));
                        top = (int) (hostHeight * (1 - bottomRatio));
                        right = (int) (hostWidth * (1 - leftRatio));
                        bottom = (int) (hostHeight * (1 - topRatio));
                    } else {
                        left = (int) (hostWidth * leftRatio);
                        top = (int) (hostHeight * topRatio);
                        right = (int) (hostWidth * rightRatio);
                        bottom = (int) (hostHeight * bottomRatio);
                    }

                    FrameLayout.LayoutParams params;
                    if (!useCustomRect) {
                        params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = gravity;
                        updateRatiosDelayed(osdView);
                    } else {
                        params = new FrameLayout.LayoutParams(right - left, bottom - top);
                    }
                    params.leftMargin = useCustomRect ? left : hostOffsetX;
                    params.rightMargin = hostOffsetX;
                    params.topMargin = useCustomRect ? top : hostOffsetY;
                    params.bottomMargin = hostOffsetY;

                    if (useCustomRect) {
                        marginRatioX = params.leftMargin / (hostWidth + 0.0f);
                        marginRatioY = params.topMargin / (hostHeight + 0.0f);
                    }

                    rotateLayout.setLayoutParams(params);
                    if (rotateLayout.getVisibility() != View.VISIBLE) {
                        rotateLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    FrameLayout parent = ((FrameLayout) (osdView.getParent().getParent()));
                    hostOffsetX = Math.abs((int) parent.getLeft());
                    hostOffsetY = Math.abs((int) parent.getTop());

                    // Width and height are swapped while rotated by 90 or 270 degrees
                    hostHeight = (int) parent.getWidth();
                    hostWidth = (int) parent.getHeight();

                    refWidth = hostWidth;
                    refHeight = hostHeight;

                    // At 90 degrees the axes swap: with ratios 0.1, 0.9, 1, 1 and that 1280x720
                    // parent, left is 1152, right 1280, top 0 and bottom 648; 270 uses the
                    // complementary mapping.
                    if (rotate == 90) {
                        left = (int) (refHeight * topRatio);
                        top = (int) ((1 - rightRatio) * refWidth);
                        right = (int) (refHeight * bottomRatio);
                        bottom = (int) ((1 - leftRatio) * refWidth);
                    } else {
                        left = (int) ((1 - bottomRatio) * refHeight);
                        top = (int) (refWidth * leftRatio);
                        right = (int) ((1 - topRatio) * refHeight);
                        bottom = (int) (refWidth * rightRatio);
                    }

                    FrameLayout.LayoutParams params;
                    // Rotated gravity mode schedules no re-measure, so the ratios stay as loaded
                    // from secondaryRect.
                    if (!useCustomRect) {
                        params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = gravity;

                    } else {
                        params = new FrameLayout.LayoutParams(right - left, bottom - top);
                    }
                    params.leftMargin = useCustomRect ? left : hostOffsetX;
                    params.rightMargin = hostOffsetX;
                    params.topMargin = useCustomRect ? top : hostOffsetY;
                    params.bottomMargin = hostOffsetY;

                    if (useCustomRect) {
                        marginRatioX = leftRatio;
                        marginRatioY = topRatio;
                    }

                    rotateLayout.setLayoutParams(params);
                    if (rotateLayout.getVisibility() != View.VISIBLE) {
                        rotateLayout.setVisibility(View.VISIBLE);
                    }
                }

                syncVisibility(osdView);
            }
            rotateLayout.postDelayed(showRunnable, 150);
        }
    }

    public void refreshOsd(View osdView) {
        onRefreshOSDView(osdView);
    }

    /**
     * Removes the layout only while the parent, the layout and the view are all present and
     * visible; exceptions from removal are printed and swallowed.
     */
    public void detachFrom(View osdView, FrameLayout parent) {
        try {
            if (osdView != null && parent.getVisibility() == View.VISIBLE
                    && rotateLayout != null
                    && rotateLayout.getVisibility() == View.VISIBLE) {
                parent.removeView(rotateLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the bitmap is cleared, the next capture allocates a new one.
     */
    public void detach(View osdView, FrameLayout parent, Runnable once) {
        handler.removeCallbacks(once);
        if (rotateLayout != null) {
            rotateLayout.removeCallbacks(showRunnable);
        }

        detachFrom(osdView, parent);

        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    public abstract void cleanUp();

    /**
     * Re-applies the host's current orientation; it needs both the view and an attached host.
     */
    public void notifyHostUpdate(View osdView, boolean force) {
        if (rotateLayout != null) {
            rotateLayout.removeCallbacks(showRunnable);
        }

        if (osdView != null && host != null) {
            applyOrientation(host.orientation, osdView);
        }
    }

    /**
     * Removing first leaves at most one queued copy of once from this path, and it also cancels
     * any pending reveal.
     */
    public void postRunnable(Runnable once) {
        cancelPending(once);
        handler.post(once);
    }

    /**
     * Told whether the host records a camera (true) or the screen; the overlay is built the same
     * for both.
     */
    public void setCameraMode(boolean cameraMode) {
    }

    /** Starts the host's redraw loop: the updater reposts itself through postDelayed. */
    public void setOsdUpdater(Runnable updater) {
        postRunnable(updater);
    }

    public void setUseDensityScaling(boolean useDensityScaling) {
        this.useDensityScaling = useDensityScaling;
    }

    // The view only gates posting; the runnable runs on the main-thread handler.
    public boolean postDelayed(View who, Runnable once, long delay) {
        if (who != null) {
            handler.removeCallbacks(once);
            return handler.postDelayed(once, delay);
        }
        return false;
    }

    /**
     * Returns to gravity placement; it takes effect on the next attach or orientation change.
     */
    @Deprecated
    public void setOSDGravity(int gravity) {
        this.gravity = gravity;
        this.useCustomRect = false;
    }

    /**
     * The second argument is the rect used for 90 and 270 degrees. Primary ratios load at once and
     * an attached host is re-laid out immediately.
     */
    public void setOSDRect(RectF primRect, RectF who) {
        this.primaryRect = primRect;
        this.secondaryRect = who;
        loadRatios(true);
        useCustomRect = true;

        if (host != null) {
            notifyHostUpdate(host.osdView, host.isRotated90());
        }
    }

    /**
     * The value is stored for later syncVisibility calls and applied at once to the host's overlay
     * view when it differs.
     */
    public void setOSDVisible(int osdVisibility) {
        this.osdVisibility = osdVisibility;
        if (host != null && host.osdView != null
                && host.osdView.getVisibility() != this.osdVisibility) {
            host.osdView.setVisibility(this.osdVisibility);
        }
    }
}
