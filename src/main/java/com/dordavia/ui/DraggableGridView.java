/*
 * Shows adapter items in a scrollable grid (VERTICAL, several columns) or a single scrolling row
 * (HORIZONTAL, the default), each item wrapped in a CellView, and lets the user reorder them by
 * long-press dragging. Touch events set touchX/touchY and schedule longPress, which picks
 * dragPosition. ACTION_MOVE then goes to dragTo, which either scrolls or moves the dragged cell,
 * while shiftItems animates the others into their would-be slots. The autoScroll runnable ticks on
 * the handler every 25 ms, handling edge scrolling, fling decay and overscroll spring-back, and
 * calls onLayout directly to redraw. endDrag commits a move to the adapter, the child list and
 * scenes together.
 */
package com.dordavia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;

import app.download.sticker.MediaGridAdapter3;
import app.download.sticker.SceneListAdapter;

import java.util.ArrayList;

/**
 * All state is in public fields shared by the touch handler, both runnables and the layout code,
 * so any of them can change what the next autoScroll tick or layout pass does.
 */
@SuppressLint("WrongCall")
public class DraggableGridView extends ViewGroup {
    /**
     * The code casts this to SceneListAdapter for its count and to MediaGridAdapter3 for views,
     * moves and the checked index.
     */
    public GridAdapter adapter;
    public AdapterObserver adapterObserver;
    /**
     * Whenever these differ, onLayout takes its rebuild path. setAdapter sets lastItemCount to -1
     * and the observer sets it to 0 to force that rebuild.
     */
    public int itemCount, lastItemCount;
    /**
     * In VERTICAL mode onMeasure computes this; in HORIZONTAL mode onLayout sets it to itemCount,
     * so every item falls in row 0.
     */
    public int columns;
    /**
     * Pixels scrolled along the orientation axis. It can go below 0 or past getMaxScrollOffset by
     * up to half the view size, and clampScroll pulls it back.
     */
    public int scrollOffset = 0;
    /**
     * Holds the last finger delta from dragTo; after release autoScroll adds it and halves it each
     * tick. A delta of 16 adds 16, 8, 4, 2, 1, and it is zeroed once it drops below 0.25.
     */
    public float scrollVelocity = 0f;
    public Handler handler = new Handler();
    /**
     * While a cell is dragged, a finger within a third of a cell of either edge scrolls 20 px per
     * tick. Otherwise, once the finger is up, it applies the fling velocity.
     */
    public Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (dragPosition != -1) {
                int touchPos, startZone, viewEnd, viewStart;
                if (orientation == VERTICAL) {
                    touchPos = touchY;
                    startZone = cellSize / 3;
                    viewEnd = getBottom();
                    viewStart = getTop();
                } else {
                    touchPos = touchX;
                    startZone = cellSize / 3;
                    viewEnd = getRight();
                    viewStart = getLeft();
                }
                // With a 600 px long view and cellSize 90, the start zone is below 30 and the end
                // zone is above 570.
                int endZone = viewEnd - viewStart - cellSize / 3;
                if (touchPos < startZone && scrollOffset > 0) {
                    scrollOffset -= 20;
                } else if (touchPos > endZone && scrollOffset < getMaxScrollOffset()) {
                    scrollOffset += 20;
                }
            } else {
                if (scrollVelocity != 0 && !touchActive) {
                    scrollOffset = (int) (scrollOffset + scrollVelocity);
                    scrollVelocity *= 0.5;
                    if (Math.abs(scrollVelocity) < 0.25) {
                        scrollVelocity = 0;
                    }
                }
            }
            // The loop keeps ticking while clampScroll still changes the offset or a drag is in
            // progress. When it has settled, a nonzero pendingScroll is applied once and ticking
            // goes on. Otherwise no new tick is posted until something posts autoScroll again.
            if (!clampScroll() && dragPosition == -1) {
                if (pendingScroll != 0) {
                    scrollOffset = pendingScroll;
                    pendingScroll = 0;
                    handler.postDelayed(this, 25);
                    return;
                }
            } else {
                handler.postDelayed(this, 25);
            }
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
    };
    /**
     * Pixel size of one slot. The constructor sets it to 90 dp and onMeasure recomputes it in
     * VERTICAL mode.
     */
    public int cellSize;
    public int cellGap;
    /**
     * Inset of each item inside its CellView, used by CellView.onLayout.
     */
    public int contentPaddingLeft;
    public int contentPaddingTop;
    /**
     * Set when a move step passes the slop thresholds; it stops ACTION_UP from firing an item
     * click.
     */
    public boolean moved = false;
    /**
     * Posted on ACTION_DOWN after the long-press timeout. It sets dragging even when the drag is
     * disarmed or no cell is under the finger, and starts a drag only when both hold.
     */
    public Runnable longPress = new Runnable() {
        @Override
        public void run() {
            {
                dragging = true;
                if (dragArmed) {
                    int pos = getTouchedPosition();
                    if (pos != -1) {
                        dragPosition = pos;
                        View child = animateDropView(true);
                        if (dragListener != null) {
                            dragListener.onDragStart(dragPosition, child);
                        }
                    }
                }
            }
            // Drops any queued copy of this runnable so a single long press cannot start a drag
            // twice.
            removeCallbacks(this);
        }

    };
    /**
     * When true, the last item cannot be long-pressed, and dragTo moves a drop aimed at the last
     * slot one slot earlier.
     */
    public boolean keepLastFixed;
    public boolean dragging;
    /**
     * endDrag swaps entries here in step with the cells, so it must be set and at least as long as
     * the child list before a drag is dropped on a new slot.
     */
    public ArrayList<Scene> scenes;

    /**
     * Starts the autoScroll loop 500 ms after creation. Outside the layout editor the context is
     * cast to Activity to read the screen density; the editor uses 160.
     */
    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler.removeCallbacks(autoScroll);
        handler.postAtTime(autoScroll, SystemClock.uptimeMillis() + 500);
        setChildrenDrawingOrderEnabled(true);
        if (!isInEditMode()) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            dpi = metrics.densityDpi;
        } else {
            dpi = 160;
        }
        {
            // dip转px
            cellSize = CoreUtils.dpToPixel(90);
            cellGap = CoreUtils.dpToPixel(5);
            contentPaddingLeft = CoreUtils.dpToPixel(5);
            contentPaddingTop = CoreUtils.dpToPixel(5);
        }
    }

    /**
     * Scroll range is content length minus view length plus two gaps. For example, 7 children in 3
     * columns with cellSize 100, height 250 and gap 10 give ceil(7/3)*100 - 250 + 20 = 70. The
     * result can be negative for short content, which clampScroll treats as 0.
     */
    public int getMaxScrollOffset() {
        int total;
        if (orientation == VERTICAL) {
            total = (int) Math
                    .ceil((double) getChildCount() / (double) columns) * cellSize;
            total = total - getHeight();
        } else {
            total = getChildCount() * cellSize;
            total = total - getWidth();
        }
        return total + cellGap * 2;
    }

    /**
     * Plain click listeners are ignored; taps reach callers only through itemClickListener.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        /* Do nothing */
    }

    /**
     * Keeps positionMap one entry per child; -1 means the cell is shown at its own index.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        positionMap.add(-1);
    }

    /**
     * Skips one leading gap, then steps a whole cell at a time; gaps between cells are not
     * counted. With gap 10 and cellSize 100, coord 250 gives 2, and coord 5 gives -1.
     */
    public int indexForCoord(int coord) {
        coord -= cellGap;
        int pos = 0;
        while (coord >= 0) {
            if (coord < cellSize) {
                return pos;
            } else {
                coord -= cellSize;
                pos++;
            }
        }
        return -1;
    }

    /**
     * Hard limits are half the view length beyond either end. Within 3 px of a bound the offset
     * snaps to it; otherwise, while no finger is down, each call removes a third of the overshoot.
     * For example, with max 200 and offset 260 the offset becomes 260 + (200 - 260) / 3 = 240.
     * Returns whether anything changed, which decides whether autoScroll keeps ticking.
     */
    public boolean clampScroll() {
        int oldOffset = scrollOffset;
        int overscroll = ((orientation == VERTICAL) ? getHeight() : getWidth()) / 2;
        int max = Math.max(getMaxScrollOffset(), 0);
        if (scrollOffset < -overscroll) {
            scrollOffset = -overscroll;
            scrollVelocity = 0;
        } else if (scrollOffset > (max + overscroll)) {
            scrollOffset = max + overscroll;
            scrollVelocity = 0;
        } else if (scrollOffset < 0) {
            if (scrollOffset >= -3) {
                scrollOffset = 0;
            } else if (!touchActive) {
                scrollOffset -= scrollOffset / 3;
            }
        } else if (scrollOffset > max) {
            if (scrollOffset <= max + 3) {
                scrollOffset = max;
            } else if (!touchActive) {
                scrollOffset = (max - scrollOffset) / 3 + scrollOffset;
            }
        }
        return (oldOffset != scrollOffset);
    }

    /**
     * Draws the dragged child last so it stays on top. With 4 children and dragPosition 1, the
     * order is 0, 2, 3, 1.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (dragPosition == -1) {
            return i;
        } else if (i == childCount - 1) {
            return dragPosition;
        } else if (i >= dragPosition) {
            return i + 1;
        }
        return i;
    }

    /**
     * Called with a null parent view and id -1.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * The new left edge works out to point.x + 5 (touchX - dragOffsetX), so the cell shifts 5 px
     * from its slot. With animate true it fades to invisible and stays hidden through fillAfter,
     * as at drag start. With animate false an opaque 1-to-1 animation replaces that and shows it
     * again, as on release.
     */
    public View animateDropView(boolean animate) {
        View touchedCell = getChildAt(dragPosition);
        Point point = getPointForPosition(dragPosition);
        dragOffsetX = touchX - point.x - 5;
        dragOffsetY = touchY - point.y - 5;
        touchedCell.layout(touchX - dragOffsetX, touchY - dragOffsetY,
                touchX - dragOffsetX + cellSize, touchY - dragOffsetY
                        + cellSize);
        AlphaAnimation animation;
        if (animate) {
            animation = new AlphaAnimation(1.0f, 0.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 1.0f);
        }
        animation.setDuration(150);

        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        touchedCell.clearAnimation();
        touchedCell.startAnimation(animation);
        touchedCell.setPressed(false);
        return touchedCell;
    }

    /**
     * Detaches the old observer and all children, then sets lastItemCount to -1 so the next
     * onLayout rebuilds every cell from the new adapter.
     */
    public void setAdapter(GridAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        this.removeAllViewsInLayout();
        this.invalidate();
        lastItemCount = 0;
        this.adapter = adapter;
        if (adapter != null) {
            lastItemCount = -1;
            itemCount = ((SceneListAdapter) adapter).getCount();
            adapterObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }

        requestLayout();
    }

    /**
     * Uses the last recorded touch point, so it is only meaningful after a touch has set
     * touchX/touchY.
     */
    public int getTouchedPosition() {
        return positionAtPoint(touchX, touchY);
    }

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    public int orientation = HORIZONTAL;

    /**
     * Animates only; layout bounds do not change until endDrag lays the cells out again.
     */
    public void shiftItems(int target) {
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (j == dragPosition) {
                continue;
            }
            int slot = j;
            // Work out each cell's slot as if the dragged item already sat at target. For example,
            // dragging 1 to 3 moves cells 2 and 3 to slots 1 and 2. positionMap keeps the slot
            // each cell is currently shown in, with -1 meaning its own index, so only cells whose
            // slot changes get animated.
            if ((dragPosition < target) && (j >= dragPosition + 1) && (j <= target)) {
                slot = j - 1;
            } else if ((target < dragPosition) && (j >= target) && (j < dragPosition)) {
                slot = j + 1;
            }
            // Starting from the slot in positionMap makes a cell moved by an earlier call continue
            // from where it is drawn, not from its laid-out place.
            int oldSlot = j;
            if (positionMap.get(j) != -1) {
                oldSlot = positionMap.get(j);
            }
            if (oldSlot != slot) {
                Point oldPoint = getPointForPosition(oldSlot);
                Point newPoint = getPointForPosition(slot);
                // TranslateAnimation ABSOLUTE values are offsets from the view's laid-out
                // position, so both ends are measured from child.getLeft()/getTop().
                Point fromOffset = new Point(oldPoint.x - child.getLeft(), oldPoint.y
                        - child.getTop());
                Point toOffset = new Point(newPoint.x - child.getLeft(), newPoint.y
                        - child.getTop());
                int immediateDuration = 150;
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
                alpha.setDuration(immediateDuration);
                AnimationSet animation = new AnimationSet(true);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, fromOffset.x, Animation.ABSOLUTE, toOffset.x,
                        Animation.ABSOLUTE, fromOffset.y, Animation.ABSOLUTE, toOffset.y);
                translate.setDuration(immediateDuration);
                animation.addAnimation(alpha);
                animation.addAnimation(translate);
                child.clearAnimation();
                child.startAnimation(animation);
                positionMap.set(j, slot);
            }
        }
    }

    /**
     * In VERTICAL mode the column comes from x and the row from the scrolled y, and columns past 4
     * are capped at 4. For example, with cellSize 100, gap 10, 3 columns and scroll 0, point (230,
     * 120) gives column 2 and row 1, so position 5, or -1 if there are only 5 children. In
     * HORIZONTAL mode the scrolled x picks the column.
     */
    public int positionAtPoint(int x, int y) {
        int col, row;
        if (orientation == VERTICAL) {
            col = x < cellGap ? -1 : (x - cellGap) / (cellSize + cellGap);

            row = indexForCoord(y + scrollOffset);
            if (col > 4) {
                col = 4;
            }
        } else {

            col = indexForCoord(x + scrollOffset);
            row = indexForCoord(y);
        }
        if (col == -1 || row == -1) {
            // touch was in the gap between items
            return -1;
        }
        int pos = row * columns + col;
        int count = 0;
        if (pos >= getChildCount()) {
            count = -1;
        } else {
            count = pos;
        }
        return count;
    }

    /**
     * Returns the top-left of a slot in view coordinates after scrolling. In VERTICAL mode with 3
     * columns, cellSize 100, gap 10 and scroll 30, position 4 gives (120, 70). When columns is 0,
     * position is used as both row and column.
     */
    public android.graphics.Point getPointForPosition(int pos) {
        int row = 0;
        int col;
        if (columns > 0) {
            col = 0;
            try {
                col = pos % columns;
                row = pos / columns;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            row = pos;
            col = row;
        }
        int x = 0, y = 0;
        if (orientation == VERTICAL) {
            x = col * (cellSize + cellGap) + cellGap;
            y = row * cellSize - scrollOffset;
        } else {
            x = pos * cellSize - scrollOffset;
            y = cellGap;
        }
        return new Point(x, y);
    }

    /**
     * Unspecified specs fall back to the cell size. In VERTICAL mode the column count grows from 2
     * while the width in dp, less 140, can fit cells of 120, 140, 160 and so on. For example, 1080
     * px at 480 dpi is 360 dp, leaving 220, which gives 4 columns. cellSize is then round(0.9 *
     * 270) = 243, and cellGap is (1080 - 972) / 5 = 21.
     */
    @Override
    public void onMeasure(int wSpec, int hSpec) {
        int w = cellWidth, h = cellHeight;
        if (MeasureSpec.getMode(wSpec) != MeasureSpec.UNSPECIFIED)
            w = MeasureSpec.getSize(wSpec);
        if (MeasureSpec.getMode(hSpec) != MeasureSpec.UNSPECIFIED)
            h = MeasureSpec.getSize(hSpec);
        if (orientation != HORIZONTAL) {
            columns = 2;
            int gapmargin = 140;
            int cellmax = 120;
            float spaceForCells = w / (dpi / 160f) - gapmargin;// 减去留白
            while (spaceForCells > 0) {
                columns += 1;
                spaceForCells -= cellmax;
                cellmax += 20;
            }
            cellSize = w / columns;
            cellSize = Math.round(0.9f * cellSize);
            cellGap = (w - (cellSize * columns)) / (columns + 1);
        } else {
            // A horizontal strip is always one cell plus two gaps tall, whatever the height spec
            // asks.
            h = cellHeight + cellGap * 2;
        }
        this.setMeasuredDimension(w, h);
    }

    public int dpi;
    /**
     * Set on ACTION_DOWN and cleared once a finger scroll moves more than 2 px, or by endDrag.
     * longPress starts a drag only while it is true.
     */
    public boolean dragArmed = true;
    /**
     * True while a finger is down; it holds off fling decay and spring-back in autoScroll and
     * clampScroll.
     */
    public boolean touchActive = false;

    /**
     * Removes the matching positionMap entry so it stays aligned with child indexes.
     */
    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        positionMap.remove(index);
    }

    public ArrayList<Integer> positionMap = new ArrayList<Integer>();

    /**
     * Called by the framework and directly by autoScroll, dragTo and endDrag to apply the current
     * scroll. When the item count changed, it trims extra cells, asks the adapter for each item,
     * reusing an existing CellView as the convert view, and measures each item at exactly
     * cellWidth by cellHeight. It then positions every cell, restarts autoScroll and returns.
     * Otherwise it only repositions cells, skipping the dragged one so it stays where dragTo put
     * it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        if (lastItemCount != itemCount) {
            while (itemCount < getChildCount()) {
                CellView cell = (CellView) getChildAt(getChildCount() - 1);
                if (cell != null)
                    cell.removeAllViews();
                removeViewAt(getChildCount() - 1);
            }
            if (orientation == HORIZONTAL) {
                columns = itemCount;
            }
            for (int i = 0; i < itemCount; i++) {
                CellView cell = null;
                if (i < getChildCount()) {
                    cell = (CellView) getChildAt(i);
                }
                View item = ((MediaGridAdapter3) adapter).getView(i, cell, this);
                if (cell == null) {
                    cell = new CellView(getContext(), item);
                    addView(cell);
                } else {
                    // For an existing cell, the view returned by getView is not used; the cell
                    // keeps its own childView.
                    item = cell.childView;
                }
                LayoutParams params = item.getLayoutParams();
                {
                    params.width = cellWidth;
                    params.height = cellHeight;
                }
                item.setLayoutParams(params);
                int wSpec = ViewGroup.getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(cellWidth,
                                MeasureSpec.EXACTLY), 0, params.width);
                int hSpec = ViewGroup.getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(cellHeight,
                                MeasureSpec.EXACTLY), 0, params.height);
                item.measure(wSpec, hSpec);
                android.graphics.Point xy = getPointForPosition(i);
                if (orientation == HORIZONTAL) {
                    // In HORIZONTAL mode xy.y is cellGap, so the cell spans from the top of the
                    // view to cellGap + cellHeight.
                    cell.layout(xy.x, xy.y - cellGap, xy.x + cellWidth + cellGap,
                            xy.y + cellHeight);
                } else {
                    cell.layout(xy.x, xy.y, xy.x + cellWidth + cellGap, xy.y
                            + cellHeight + cellGap);
                }
            }
            lastItemCount = itemCount;
            handler.postDelayed(autoScroll, 25);
            return;
        }
        // Any exception, such as a missing child at index i, ends this pass without error.
        try {
            for (int i = 0; i < itemCount; i++) {
                if (i == dragPosition) {
                    continue;
                } else {
                    android.graphics.Point xy = getPointForPosition(i);
                    if (orientation == HORIZONTAL) {
                        View cell = getChildAt(i);
                        cell.layout(xy.x, xy.y - cellGap, xy.x + cellWidth + cellGap,
                                xy.y + cellHeight);
                    } else {
                        View cell = getChildAt(i);
                        cell.layout(xy.x, xy.y, xy.x + cellWidth + cellGap, xy.y
                                + cellHeight + cellGap);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public int touchX = -1, touchY = -1;
    /**
     * -1 means no drag or no drop target; targetPosition is the index the dragged item would take.
     */
    public int targetPosition = -1, dragPosition = -1;
    public int dragOffsetX, dragOffsetY;
    public DragListener dragListener;

    /**
     * onDragStart comes from longPress with the index and cell; onDragEnd comes on ACTION_UP or
     * cancel when a long press had fired.
     */
    public interface DragListener {
        void onDragEnd();

        void onDragStart(int pos, View view);
    }

    /**
     * Offset to jump to once scrolling settles. 0 means nothing is pending, so an offset of 0
     * cannot be requested this way.
     */
    public int pendingScroll = 0;

    /**
     * With a target, it first asks the adapter to move the item, then detaches every cell.
     * Adjacent swaps walk the dragged cell, and the matching scene, to the target. For example,
     * dragging 1 to 3 in A B C D E gives A C B D E, then A C D B E. A target equal to the cell
     * count moves it to the end. Without a target, the dragged cell is put back on its slot.
     * checkedIndex takes the final position, and notifyDataSetChanged triggers a full rebuild
     * through the observer.
     */
    public final void endDrag(boolean performClick) {
        if (dragPosition != -1) {
            View dragged = getChildAt(dragPosition);
            if (targetPosition != -1) {
                if (adapter != null)
                    ((MediaGridAdapter3) adapter).moveItem(dragPosition, targetPosition);
                java.util.ArrayList<View> extraCells = new java.util.ArrayList<View>();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).clearAnimation();
                    extraCells.add(getChildAt(i));
                }
                this.removeAllViews();
                while (dragPosition != targetPosition) {
                    if (targetPosition == extraCells.size()) {
                        View v = extraCells.remove(dragPosition);
                        extraCells.add(v);
                        dragPosition = targetPosition;
                    } else if (dragPosition < targetPosition) {
                        java.util.Collections.swap(extraCells, dragPosition,
                                dragPosition + 1);
                        java.util.Collections.swap(scenes, dragPosition,
                                dragPosition + 1);
                        dragPosition++;
                    } else if (dragPosition > targetPosition) {
                        java.util.Collections.swap(extraCells, dragPosition,
                                dragPosition - 1);
                        java.util.Collections.swap(scenes, dragPosition,
                                dragPosition - 1);
                        dragPosition--;
                    }
                }
                for (int j = 0; j < extraCells.size(); j++) {
                    // Once the cells are re-added at their new indexes, each one is shown at its
                    // own slot again.
                    positionMap.set(j, -1);
                    addView(extraCells.get(j));
                    ((MediaGridAdapter3) adapter).getView(j, extraCells.get(j), this);
                }
                onLayout(true, getLeft(), getTop(), getRight(), getBottom());
            } else {
                android.graphics.Point pos1 = getPointForPosition(dragPosition);
                if (orientation == VERTICAL) {
                    dragged.layout(pos1.x, pos1.y, pos1.x + cellSize, pos1.y
                            + cellSize);
                } else {
                    dragged.layout(pos1.x, pos1.y, pos1.x + cellSize, pos1.y
                            + cellSize);
                }
            }
            dragged.clearAnimation();
            if (dragged instanceof ImageView) {
                ((ImageView) dragged).setAlpha(255);
            }
            if (adapter != null) {
                MediaGridAdapter3 gridAdapter = (MediaGridAdapter3) adapter;
                gridAdapter.checkedIndex = dragPosition;//缩小框框微调
                gridAdapter.notifyDataSetChanged();
            }
            if (performClick) {
                performItemClick(dragged);
            }
        }
        touchActive = false;
        dragArmed = false;
        targetPosition = -1;
        dragPosition = -1;
        handler.removeCallbacks(autoScroll);
        handler.post(autoScroll);
        setChildPressed(false);
    }

    /**
     * getChildAt returns null for an index out of range, so a touch off every cell (-1) presses
     * nothing.
     */
    public final void setChildPressed(boolean pressed) {
        View child = getChildAt(getTouchedPosition());
        if (child != null) {
            child.setPressed(pressed);
        }
    }

    /**
     * delta is previous minus new along the axis, so moving the finger up or left scrolls forward.
     * While dragging, the cell follows x with its top fixed at 0 and the drop target is worked
     * out. Otherwise the view scrolls, and a move of more than 2 px disarms the long-press drag.
     * The delta is kept as fling velocity in both cases.
     */
    public void dragTo(int x, int y) {
        int delta = orientation == VERTICAL ? touchY - y : touchX - x;
        if (dragPosition != -1) {
            int left = x - dragOffsetX;
            View cell = getChildAt(dragPosition);
            cell.layout(left, 0, left + cellSize, 0 + cellSize);
            // Only checks that the scrolled y is past the leading gap before any target is looked
            // for.
            int index = indexForCoord(scrollOffset + y);
            int target = -1;
            if (index != -1) {
                int leftHit = positionAtPoint(x - cellSize / 4, y);
                int rightHit = positionAtPoint(x + cellSize / 4, y);
                int hit = rightHit;
                // Probe a quarter cell either side of the finger. If only the left probe lands on
                // a cell, the drop goes one past it, which covers dropping after the last item.
                // For example, dragging item 1 with probes hitting 3 and 4 gives hit = 4. That
                // becomes target 3, because taking item 1 out shifts the later slots down by one.
                if (leftHit == -1 && rightHit == -1 || leftHit == rightHit) {
                    // do nothing if we still haven't hit a valid target
                } else {
                    if (rightHit == -1) {
                        hit = leftHit + 1;
                    }
                    target = hit;
                    if (dragPosition < target) {
                        target -= 1;
                    }
                }
            }
            if (targetPosition != target && target != -1) {
                // With 6 items and keepLastFixed, a target of 5 becomes 4.
                if (keepLastFixed && target == (itemCount - 1)) {
                    target--;
                }
                shiftItems(target);
                targetPosition = target;

            }
            handler.removeCallbacks(autoScroll);
            handler.post(autoScroll);
        } else {
            scrollOffset += delta;
            clampScroll();
            if (Math.abs(delta) > 2) {
                dragArmed = false;
            }
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
        touchX = x;
        touchY = y;
        scrollVelocity = delta;
        if (scrollVelocity != 0) {
            setChildPressed(false);
        }
    }

    /**
     * Size each item is measured and laid out at; onMeasure also uses it as the fallback when a
     * spec is unspecified.
     */
    public int cellWidth;
    public int cellHeight;

    /**
     * Wraps one adapter view and places it inset by the content padding.
     */
    public class CellView extends ViewGroup {

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            childView.layout(contentPaddingLeft, contentPaddingTop,
                    contentPaddingLeft + cellWidth, contentPaddingTop
                            + cellHeight);
        }

        public CellView(Context context, View childView) {
            super(context);
            this.childView = childView;
            this.addView(this.childView);
        }

        public View childView;

        /**
         * Returning false leaves touches unconsumed, so they go on to the grid's own onTouchEvent.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }

    /**
     * Always returns true so the grid receives every event of a gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-1 != dragPosition) {
                    this.animateDropView(false);
                }
                // If the long press fired, only the listener is told. Otherwise a tap with no
                // large move clicks the touched cell, endDrag(false) resets the state, and the
                // pending long press is cancelled.
                if (dragging) {
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                } else {
                    if (!moved) {
                        performItemClick(getChildAt(getTouchedPosition()));
                    }
                    endDrag(false);
                    removeCallbacks(longPress);
                }
                dragging = false;
                dragPosition = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dragArmed = true;
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                touchActive = true;
                moved = false;
                dragPosition = -1;
                setChildPressed(true);
                // A long press is scheduled only when there is something to reorder, and never on
                // the fixed last item.
                if (getChildCount() > 1
                        && (!keepLastFixed || getTouchedPosition() != itemCount - 1)) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dragTo updates touchX/touchY on every call, so these 20 px and 15 px thresholds
                // are measured from the previous processed move, not from the down point.
                if (Math.abs(event.getX() - touchX) > 20
                        || Math.abs(event.getY() - touchY) > 15) {
                    dragging = false;
                    moved = true;
                    removeCallbacks(longPress);
                }
                if (!dragging) {
                    dragTo((int) event.getX(), (int) event.getY());
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Finds the cell's index and reports it with the wrapped item view. A null or non-CellView
     * argument does nothing.
     */
    public void performItemClick(View selectedView) {
        if (selectedView instanceof CellView) {
            int pos = -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == selectedView) {
                    pos = i;
                    break;
                }
            }
            if (pos >= 0) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null,
                            ((CellView) selectedView).childView, pos, -1);
                }
            }
        }
    }

    // 侦听器
    public class AdapterObserver extends DataSetObserver {
        /**
         * Setting lastItemCount to 0 forces the onLayout rebuild path even when the count is
         * unchanged, so every item is fetched again.
         */
        @Override
        public void onChanged() {
            lastItemCount = 0;
            itemCount = ((SceneListAdapter) adapter).getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            lastItemCount = 0;
            requestLayout();
        }
    }


    /**
     * Marker type that setAdapter accepts; it adds nothing to ListAdapter.
     */
    public static interface GridAdapter extends ListAdapter {
    }

}
