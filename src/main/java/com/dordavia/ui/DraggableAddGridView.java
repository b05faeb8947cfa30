/*
 * Shows a single horizontal row of media items that can be scrolled, flung and reordered by
 * long-press drag, with transition buttons in the gaps between items and a trailing sort button.
 * The first itemCount children wrap adapter views, the children after them are AddItemView gap and
 * sort views, and childIndexes runs parallel to all children. Touches go from onTouchEvent through
 * onDragMove and the long-press task to onDrop, which reorders the adapter, scenes and child views
 * together and reports the move to the activity. All positions derive from scrollX via
 * getPointForIndex, and scrollTask reruns onLayout every 25 ms while scrolling settles or a drag
 * is active.
 */
package com.dordavia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dordavia.EditPreviewActivity;
import com.dordavia.EditPreviewCallback;
import com.dordavia.Simple_SelectMediaActivity;

import app.editor.ExportNotifier;
import app.download.sticker.MediaGridAdapter3;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"WrongCall"})
public class DraggableAddGridView extends ViewGroup {

    // Cast to MediaGridAdapter3 wherever it is used; while it is null, onLayout does nothing.
    public DraggableGridView.GridAdapter adapter;
    public DataObserver observer;

    // Set to itemCount in the rebuild branch of onLayout, so every item sits in row 0;
    // getPointForIndex divides by it.
    public int columns;
    public int itemHeight;

    // Square footprint used for hit rows and for the dragged view; starts at 90 dp, and loadDimens
    // replaces it with the larger of itemWidth and itemHeight.
    public int itemSize;

    // Horizontal content offset in pixels, subtracted from every item x; it may go negative or
    // past maxScroll by up to half the view width while overscrolled, and clampScroll pulls it
    // back.
    public int scrollX = 0;

    // Last per-move delta, reused by scrollTask as pixels per tick and halved each tick.
    public float flingVelocity = 0;
    public Handler handler = new Handler();

    // Child index of the item being dragged, or -1 when no drag is active; many branches key off
    // the -1.
    public int dragPosition = -1;
    public int dragOffsetX;
    public int dragOffsetY;
    // Last touch point; onDragMove overwrites it on every move, so after the first move it no
    // longer holds the down position.
    public int touchDownX = -1;
    public int touchDownY = -1;
    // Index the dragged item will land at, updated as the finger crosses item boundaries; -1 means
    // no move.
    public int dropPosition = -1;
    // x of the original ACTION_DOWN, used to scroll the dropped or dragged item back under where
    // the finger first pressed.
    public int pressX = -1;

    public DragListener dragListener;

    // Cleared once a scroll moves more than 2 px; the long-press task only starts a drag while it
    // is still true.
    public boolean allowClick = true;
    public boolean touching = false;
    public boolean dragging;
    // Set by the long-press task so that the next onMeasure recomputes scrollX for the compact
    // drag spacing.
    public boolean needsRelayout;
    // True once a move exceeds the touch threshold; ACTION_UP treats the gesture as a tap only
    // while it stays false.
    public boolean moved = false;
    // When true, no trailing view is created after the last item, and maxScroll gains one gap of
    // room.
    public boolean rightAligned;
    // Kept the same length as the children by addView and removeViewAt: the slot a child is
    // currently animated to during a drag, or -1 for its own index.
    public ArrayList<Integer> childIndexes = new ArrayList<>();
    // Offset that scrollTask applies once scrolling has come to rest; 0 means none is queued.
    public int pendingScroll = 0;
    public AdapterView.OnItemClickListener itemClickListener;
    // itemCount as of the last full rebuild in onLayout; while it differs, onLayout recreates and
    // rebinds children instead of only repositioning them. DataObserver sets it to 0.
    public int cachedCount;
    // Number of adapter items, refreshed by DataObserver.onChanged; children from this index on
    // are AddItemView views.
    public int itemCount;

    // Receives drag start and drag end; when it is null, no long-press task is posted.
    public DraggableGridView.DragListener longPressListener;
    public int screenDensity;
    public int gap;
    // Width of the space between items where the transition buttons sit, four times gap.
    public int stride;

    // Disables the gap and sort views and blocks transition clicks.
    public boolean readOnly;

    // Starts the scrollTask loop half a second after construction and enables custom drawing order
    // so the dragged child can draw above the others. itemWidth and itemHeight stay 0 here until
    // loadDimens sets them.
    public DraggableAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler.removeCallbacks(scrollTask);
        handler.postAtTime(scrollTask, SystemClock.uptimeMillis() + 500);
        setChildrenDrawingOrderEnabled(true);

        // The layout editor preview has no real display metrics, so a fixed 160 dpi is used there.
        screenDensity = isInEditMode() ? 160 : CoreUtils.getMetrics().densityDpi;

        itemSize = CoreUtils.dpToPixel(90);        //item图标边长
        gap = CoreUtils.dpToPixel(5);             //图标间隔
        stride = gap * 4;
        paddingLeft = CoreUtils.dpToPixel(5);
        paddingTop = CoreUtils.dpToPixel(5);

    }

    /**
     * 处理激活状态
     *
     * @param pressed true 激活背景
     */
    public final void setPressedItem(boolean pressed) {
        // pointToPosition returns -1 for touches outside any child, and getChildAt then yields
        // null, hence the check.
        View view = this.getChildAt(pointToPosition(touchDownX, touchDownY));
        if (view != null) {
            view.setPressed(pressed);
        }
    }

    //处理拖动   滑动无拖动
    public void onDragMove(int x, int y) {
        // Positive when the finger moves left; it serves both as the scroll step and as the fling
        // velocity.
        int deltaX = touchDownX - x;

        if (dragPosition != -1) {
            View view = getChildAt(dragPosition);

            // The dragged view follows the finger horizontally only; its top stays pinned at 0.
            view.layout(x - dragOffsetX, 0, x - dragOffsetX + itemSize, 0 + itemSize);

            int dropPosColumn = getColumnAt(scrollX + y);
            // Probes a quarter item width on either side of the finger; when the two probes hit
            // different items, the finger is on the boundary between them.
            int leftHit = dropPosColumn != -1 ? pointToPosition(x - itemWidth / 4, y) : -1;
            int rightHit = dropPosColumn != -1 ? pointToPosition(x + itemWidth / 4, y) : -1;
            int target = -1;
            if ((leftHit != -1 || rightHit != -1) && leftHit != rightHit) {
                // Only the left probe hit, so the finger is past the last item, and the boundary
                // is taken as just after it.
                if (rightHit <= -1 && leftHit > -1) {
                    rightHit = leftHit + 1;
                }

                // rightHit is the boundary the finger sits on, and target is the final index of the
                // dragged item. Moving right, the vacated slot shifts everything left by one. For
                // example, with dragPosition 1 and probes hitting 2 and 3, rightHit is 3 and target is 2.
                if (dragPosition < rightHit) {
                    target = rightHit - 1;
                } else {
                    target = rightHit;
                }
            }

            // Keeps the drop index inside the item range, so the dragged item can never land on a
            // gap or sort view.
            if (target >= itemCount) {
                target = itemCount - 1;
            }

            // Re-animates only when the target changes, so repeated moves over the same boundary
            // do not restart the animations.
            if (dropPosition != target && target != -1) {
                for (int i = 0; i < itemCount; i++) {
                    View nextView = this.getChildAt(i);

                    if (i != dragPosition) {
                        int start = i;
                        int end = i;

                        // Items between the old and new position shift one slot toward the vacated
                        // slot. With dragPosition 1 and target 3, items 2 and 3 move to slots 1
                        // and 2; with dragPosition 3 and target 1, items 1 and 2 move to slots 2
                        // and 3.
                        if (dragPosition < target && i >= dragPosition + 1 && i <= target) {
                            start = i;
                            end = i - 1;
                        } else if (target < dragPosition && i >= target && i < dragPosition) {
                            start = i;
                            end = i + 1;
                        }

                        // An item already animated in this drag starts from the slot it was last
                        // moved to, not from its own index, so a reversal animates back from where
                        // the item currently appears.
                        if (childIndexes.get(i) != -1) {
                            start = childIndexes.get(i);
                        }


                        if (start != end) {

                            Point startPoint = getPointForIndex(start);
                            Point endPoint = getPointForIndex(end);

                            // Offsets are relative to the view's actual layout position; the extra
                            // gap undoes the gap by which onLayout raises each item.
                            Point startOffset = new Point(startPoint.x - nextView.getLeft(), startPoint.y - nextView.getTop() - gap);
                            Point endOffset = new Point(endPoint.x - nextView.getLeft(), endPoint.y - nextView.getTop() - gap);

                            AlphaAnimation alpha = new AlphaAnimation(1, 1);
                            alpha.setDuration(150);

                            // Fill-after keeps each item at its end offset after the 150 ms
                            // animation, because its layout position stays unchanged until the
                            // drop.
                            AnimationSet animSet = new AnimationSet(true);
                            animSet.setFillEnabled(true);
                            animSet.setFillAfter(true);

                            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, startOffset.x, Animation.ABSOLUTE, endOffset.x, Animation.ABSOLUTE, startOffset.y, Animation.ABSOLUTE, endOffset.y);
                            translate.setDuration(150);

                            animSet.addAnimation(alpha);
                            animSet.addAnimation(translate);

                            nextView.clearAnimation();
                            nextView.startAnimation(animSet);

                            // Records the slot this child now appears at, used as the start offset
                            // on the next target change.
                            childIndexes.set(i, end);

                        }
                    }
                }

                dropPosition = target;
            }

            // Restarts the auto-scroll loop so it can scroll while the finger sits near an edge.
            handler.removeCallbacks(scrollTask);
            handler.post(scrollTask);
        } else {
            // No item is being dragged, so the move scrolls the strip instead.
            scrollX += deltaX;
            clampScroll();
            // More than 2 px of scroll stops the gesture from starting a long-press drag.
            if (Math.abs(deltaX) > 2) {
                allowClick = false;
            }
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }

        touchDownX = x;
        touchDownY = y;
        // The last delta becomes the fling velocity that scrollTask picks up after release.
        flingVelocity = deltaX;
        if (flingVelocity != 0) {
            setPressedItem(false);
        }
    }

    // Ends a drag. When a target was chosen, it reorders the adapter, the views and scenes, and
    // tells the activity; otherwise it snaps the dragged view back. In either case it resets the
    // touch state and restarts scrollTask so any overscroll settles.
    public final void onDrop(boolean performClick) {
        dragging = false;

        if (dragPosition != -1) {
            View view = getChildAt(dragPosition);
            if (dropPosition != -1) {
                if (adapter != null) {
                    ((MediaGridAdapter3) adapter).moveItem(dragPosition, dropPosition);
                }

                // Animations are cleared first so the views lose the fill-after offsets set in
                // onDragMove.
                ArrayList<View> tempViews = new ArrayList<>();

                for (int i = 0; i < itemCount; i++) {
                    getChildAt(i).clearAnimation();
                    tempViews.add(getChildAt(i));
                }

                // Removes every child, gap and sort views included; only the item views are added
                // back below.
                removeAllViews();
                final int to = dropPosition;
                // Walks the dragged entry to its target by adjacent swaps and applies each swap to
                // scenes too, so both lists end in the same order. With dragPosition 1 and
                // dropPosition 3, the entry swaps to 2 and then to 3, and dragPosition ends equal
                // to the new index.
                while (dragPosition != dropPosition) {
                    if (dropPosition == tempViews.size()) {
                        tempViews.add(tempViews.remove(dragPosition));
                        dragPosition = dropPosition;
                    } else if (dragPosition < dropPosition) {
                        Collections.swap(tempViews, dragPosition, dragPosition + 1);
                        Collections.swap(scenes, dragPosition, dragPosition + 1);
                        dragPosition++;
                    } else if (dragPosition > dropPosition) {
                        Collections.swap(tempViews, dragPosition, dragPosition - 1);
                        Collections.swap(scenes, dragPosition, dragPosition - 1);
                        dragPosition--;
                    }
                }

                // dragListener is cast to EditPreviewCallback; the reordered scenes replace the
                // activity's list before the activity is told which index received the moved
                // scene.
                EditPreviewActivity activity = ((EditPreviewCallback) dragListener).activity;
                activity.sceneList = scenes;
                activity.onSceneMoved(to);
                // Re-adding in the new order resets each slot index to -1 and rebinds each view
                // for its new position.
                for (int i = 0; i < tempViews.size(); i++) {
                    childIndexes.set(i, -1);
                    this.addView(tempViews.get(i));
                    ((MediaGridAdapter3) adapter).getView(i, tempViews.get(i), this);
                }

                onLayout(true, getLeft(), getTop(), getRight(), getBottom());


                // Scrolls so that the dropped item's slot sits under the original press point,
                // then clamps into 0..maxScroll. For example, itemSize 270, stride 60, new index 2
                // and pressX 200 give 660 - 200 = 460.
                scrollX = (itemSize + stride) * dragPosition - pressX;
                if (scrollX < 0) {
                    scrollX = 0;
                }
                if (scrollX > Math.max(maxScroll(), 0)) {
                    scrollX = Math.max(maxScroll(), 0);
                }
                clampScroll();
            } else {
                // No target was reached, so the dragged view returns to its own slot.
                Point pt = getPointForIndex(dragPosition);
                view.layout(pt.x, pt.y, pt.x + itemSize, pt.y + itemSize);
            }

            // Clearing the animation removes the fade applied by startDragAnimation.
            view.clearAnimation();

            if (view instanceof ImageView) {
                (((ImageView) view)).setAlpha(255);
            }

            // The dragged item, at its final index, becomes the checked one.
            if (adapter != null) {
                ((MediaGridAdapter3) adapter).checkedIndex = dragPosition;
                ((MediaGridAdapter3) adapter).notifyDataSetChanged();
            }
            if (performClick) {
                performItemClick(view);
            }
        }

        // allowClick stays false until the next ACTION_DOWN sets it again.
        touching = false;
        allowClick = false;
        dropPosition = -1;
        dragPosition = -1;
        handler.removeCallbacks(scrollTask);
        handler.post(scrollTask);
        setPressedItem(false);
    }

    /**
     * 获得坐标的view位置
     *
     * @param x int
     * @param y int
     * @return int child index, or -1
     */
    public int pointToPosition(int x, int y) {
        // While dragging, items sit back to back, so the column is found by stepping through
        // itemWidth. For example, with gap 15, itemWidth 200, scrollX 0 and x 450, the offset goes
        // 435, 235, 35, giving column 2.
        int col;
        if (dragging) {
            int offset = x + scrollX - gap;
            col = 0;
            while (true) {
                if (offset < 0) {
                    col = -1;
                    break;
                }
                if (offset < itemWidth) {
                    break;
                }
                offset -= itemWidth;
                col++;
            }
        } else {
            // getPositionAt may return itemCount + n for the gap after item n, so the result can
            // name an AddItemView child.
            col = getPositionAt(x + scrollX);
        }
        int row = getColumnAt(y);

        if (col == -1 || row == -1) {
            // touch is outside the grid
            return -1;
        }

        // columns equals itemCount and the row is normally 0, so this is usually just the column.
        int index = row * columns + col;

        return index < getChildCount() ? index : -1;
    }

    // A null view, as from a touch outside every child, matches neither type and is ignored.
    public final void performItemClick(View clickedView) {
        if (clickedView instanceof ItemWrapper) {
            int position = findChildIndex(clickedView);
            if (position >= 0 && itemClickListener != null) {
                // The listener receives the inner adapter view and the child position, with no
                // parent view and an id of -1.
                itemClickListener.onItemClick(null, ((ItemWrapper) clickedView).view, position, -1);
            }
        } else {
            if (clickedView instanceof AddItemView && !readOnly) {
                int index = this.findChildIndex(clickedView);
                clearSelection();
                EditPreviewActivity activity = ((EditPreviewCallback) dragListener).activity;
                // index - itemCount is the item before this gap, and insertion goes just after it.
                // With itemCount 4 and index 5, the transition index is 1 and insertPosition is 2.
                activity.insertPosition = index - itemCount + 1;
                activity.onTransitionClick(index - itemCount);
            }
        }

    }

    // Works in two modes. When cachedCount equals itemCount, the children already exist and are
    // only moved to their current positions. Otherwise item views are bound from the adapter, gap
    // and sort views are created, and cachedCount is updated.
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Point pt;
        int start;

        if (adapter == null) {
            return;
        }
        if (cachedCount == itemCount) {
            try {
                for (int i = 0; i < itemCount; i++) {
                    // The dragged view is positioned by onDragMove and is left where the finger
                    // put it.
                    if (i == dragPosition) {
                        continue;
                    }
                    pt = this.getPointForIndex(i);
                    View v = getChildAt(i);
                    // Each item box is widened by gap and raised by gap; ItemWrapper insets its
                    // content by the padding fields.
                    v.layout(pt.x, pt.y - gap, pt.x + itemWidth + gap, pt.y + itemHeight);
                }

                // Gap views are shown only in the spaced layout; the compact drag layout leaves no
                // room for them, so they are hidden while dragging.
                if (!dragging) {
                    for (int i = itemCount; i < getChildCount(); i++) {
                        pt = getPointForIndex(i - itemCount);
                        View add = getChildAt(i);

                        add.setVisibility(View.VISIBLE);

                        // Gap view n spans the stride after item n, overlapping the item by 5 dp
                        // and reaching 8 dp past the gap.
                        int offsetLeft = pt.x + itemWidth - CoreUtils.dpToPixel(5);
                        int offsetRight;
                        if (rightAligned) {
                            offsetRight = pt.x + itemWidth + stride + CoreUtils.dpToPixel(8);
                        } else {
                            offsetRight = pt.x + itemWidth + stride + CoreUtils.dpToPixel(8);
                        }
                        add.layout(offsetLeft, pt.y - gap, offsetRight, pt.y + itemHeight);
                    }
                } else {
                    for (int i = itemCount; i < getChildCount(); i++) {
                        getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // layout failures are ignored
            }
        } else {
            // Everything is laid out in one row, with one column per item.
            columns = itemCount;
            start = 0;
            for (int i = start; i < itemCount; i++) {
                ItemWrapper wrapper = null;
                // Existing children are reused; a slot already taken by an AddItemView is skipped
                // rather than rebound.
                if (i < getChildCount()) {
                    if (getChildAt(i) instanceof AddItemView) {
                        continue;
                    }
                    wrapper = (ItemWrapper) getChildAt(i);
                }
                // An existing wrapper is passed as the recycled view and its inner view is kept;
                // the returned view is used only to build a new wrapper.
                View child = ((MediaGridAdapter3) adapter).getView(i, wrapper, this);

                if (wrapper == null) {
                    wrapper = new ItemWrapper(getContext(), child);
                    this.addView(wrapper);
                } else {
                    child = wrapper.view;
                }

                // Each item view is measured to exactly itemWidth by itemHeight.
                LayoutParams params = child.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                int resolvedWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0, params.width);
                int resolvedHeightSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY), 0, params.height);
                child.setLayoutParams(params);
                child.measure(resolvedWidthSpec, resolvedHeightSpec);
                pt = this.getPointForIndex(i);
                wrapper.layout(pt.x, pt.y - gap, pt.x + itemWidth + gap, pt.y + itemHeight);
            }

            if (!dragging) {

                // Runs through itemCount inclusive: lower indices get transition gap views, and
                // index itemCount gets the trailing sort view unless rightAligned is set.
                for (int i = 0; i <= itemCount; i++) {
                    if (rightAligned && i == itemCount) {
                        continue;
                    }

                    // Existing trailing views are looked up after the item children; when none
                    // exists, a fresh layout is inflated.
                    AddItemView add = i < getChildCount() ? (AddItemView) getChildAt(itemCount + i) : null;
                    View view = add != null ? add.itemView : LayoutInflater.from(getContext()).inflate(R.layout.item_add_view, null);
                    if (add == null) {
                        // No new gap view is made after the last item; index itemCount becomes
                        // type 2 (sort) and the others type 0 (transition).
                        if (i == itemCount - 1) {
                            continue;
                        }
                        if (i == itemCount) {
                            add = new AddItemView(getContext(), view, 2);
                        } else {
                            add = new AddItemView(getContext(), view, 0);
                        }
                        this.addView(add);
                    }
                    // The last two indices get an item-sized box, and gap views get a stride-wide
                    // box.
                    if (i == itemCount - 1 || i == itemCount) {
                        view.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                        view.measure(itemWidth, itemHeight);
                    } else {
                        // A transition title appears only when scene i has a transition and
                        // another scene follows it; otherwise the none string is shown.
                        if (i < scenes.size()) {
                            Transition transition = scenes.get(i).getTransition();
                            boolean nextNull = i + 1 != 0 && i + 1 < scenes.size();
                            add.setTitle(transition != null && nextNull ? transition.getTitle() : getResources().getString(R.string.none));
                        }

                        view.setLayoutParams(new LayoutParams(stride, itemHeight));
                        view.measure(stride, itemHeight);
                    }

                    pt = this.getPointForIndex(i);
                    add.layout(pt.x + itemWidth - CoreUtils.dpToPixel(5), pt.y - gap, pt.x + itemWidth + stride + CoreUtils.dpToPixel(8), pt.y + itemHeight);
                    // In read-only mode, the gap and sort views are disabled and made unclickable.
                    if (readOnly) {
                        add.setEnabled(false);
                        add.setClickable(false);
                    }
                }
            }

            // Marks the rebuild as done so later layouts only reposition, and starts scrollTask so
            // scrolling settles against the new content width.
            cachedCount = itemCount;
            handler.postDelayed(scrollTask, 25);
        }

    }

    // Height is always itemHeight plus one gap above and below, whatever the spec; width follows
    // the spec unless it is unspecified, and then it is one item width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // After a long press the strip switches to compact spacing, so scrollX is recomputed to
        // keep the pressed item under pressX. For example, itemSize 270, dragPosition 2 and pressX
        // 200 give 340, which is then clamped into 0..maxScroll.
        if (needsRelayout) {
            scrollX = itemSize * dragPosition - pressX;
            if (scrollX < 0) {
                scrollX = 0;
            }
            if (scrollX > Math.max(maxScroll(), 0)) {
                scrollX = Math.max(maxScroll(), 0);
            }
            clampScroll();
        }
        needsRelayout = false;

        int width = itemWidth;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            MeasureSpec.getSize(heightMeasureSpec);
        }

        this.setMeasuredDimension(width, itemHeight + gap * 2);
    }

    // Consumes every event. A down arms the long-press task, moves either drag the picked item or
    // scroll, and up or cancel ends the gesture with a tap, a drop or a drag-end notice.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressActive = false;
                dragging = false;
                allowClick = true;
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                pressX = touchDownX;
                touching = true;
                moved = false;

                dragPosition = -1;
                setPressedItem(true);
                // A long-press drag needs at least two children and a listener to report to.
                if (getChildCount() > 1 && longPressListener != null) {
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Restores the dragged view to full opacity before it is dropped.
                if (-1 != dragPosition) {
                    startDragAnimation(false);
                }

                // A long press that was not followed by movement past the threshold only reports
                // drag end: no drop, reorder or tap happens.
                if (longPressActive && longPressListener != null) {
                    longPressListener.onDragEnd();
                } else {
                    // An unmoved gesture is a tap on whatever child lies under the last touch
                    // point.
                    if (!moved) {
                        View dragPos = DraggableAddGridView.this.getChildAt(pointToPosition(touchDownX, touchDownY));
                        performItemClick(dragPos);
                    }

                    onDrop(false);
                    removeCallbacks(longPressTask);
                }


                dragging = false;
                longPressActive = false;
                needsRelayout = false;
                dragPosition = -1;
                this.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                // The threshold is measured from the last point onDragMove recorded, not from the
                // down point, because onDragMove overwrites touchDownX.
                if (Math.abs(ev.getX() - touchDownX) > 20 || Math.abs(ev.getY() - touchDownY) > 15) {
                    longPressActive = false;
                    needsRelayout = false;
                    moved = true;
                    // The gesture counts as a drag only if the long-press task has already picked
                    // an item.
                    dragging = dragPosition != -1;
                    removeCallbacks(longPressTask);
                }

                // Moves are ignored while a long press is active and the finger has not yet passed
                // the threshold.
                if (!longPressActive) {
                    onDragMove((int) ev.getX(), (int) ev.getY());
                }
                break;
        }

        return true;
    }

    // Every child gets a matching childIndexes entry of -1, keeping the two lists the same length.
    @Override
    public void addView(View child) {
        super.addView(child);
        childIndexes.add(-1);
    }

    // Allows overscroll up to half the view width past either end, with a hard clamp and zero
    // velocity beyond that. Inside that band, an offset within 3 px of the edge snaps to it;
    // otherwise, once the finger is up, a third of the overshoot is removed per call, so -90
    // becomes -60. Returns whether scrollX changed, which scrollTask uses to decide whether to
    // keep running.
    public boolean clampScroll() {
        int old = this.scrollX;
        int stretch = getWidth() / 2;
        int max = Math.max(maxScroll(), 0);
        if (scrollX < -stretch) {
            scrollX = -stretch;
            flingVelocity = 0;
        } else if (scrollX > max + stretch) {
            scrollX = max + stretch;
            flingVelocity = 0;
        } else if (this.scrollX < 0) {
            if (scrollX >= -3) {
                scrollX = 0;
            } else if (!touching) {
                scrollX = scrollX - scrollX / 3;
            }
        } else if (this.scrollX > max) {
            if (this.scrollX > max + 3) {
                if (!touching) {
                    scrollX = scrollX + (max - scrollX) / 3;
                }
            } else {
                scrollX = max;
            }
        }
        return old != this.scrollX;
    }

    // Unselects the views at child indices itemCount to 2*itemCount - 1; indices past the last
    // child yield null and are skipped.
    public void clearSelection() {
        for (int i = 0; i < itemCount; i++) {
            AddItemView add = (AddItemView) getChildAt(itemCount + i);
            if (add != null) {
                add.setSelected(false);
            }
        }
    }

    // Auto-scrolls near the edges while dragging, otherwise applies the fling velocity
    public Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // While dragging, a finger within a third of an item of either edge scrolls 20 px per
            // tick toward that edge.
            if (dragPosition != -1) {
                int touchSlop = itemSize / 3;
                if (touchDownX < touchSlop && scrollX > 0) {
                    scrollX -= 20;
                } else if (touchDownX > getRight() - getLeft() - touchSlop && scrollX < maxScroll()) {
                    scrollX += 20;
                }
            } else if (flingVelocity != 0 && !touching) {
                // After release, the velocity is added each tick and then halved, and it drops to
                // 0 below 0.25: 40 becomes 20, 10, 5 and so on.
                scrollX += flingVelocity;
                flingVelocity *= 0.5D;
                if (Math.abs(flingVelocity) < 0.25D) {
                    flingVelocity = 0;
                }
            }

            // Stops rescheduling only when no item is dragged and clampScroll changed nothing; a
            // queued pendingScroll is applied first and keeps the loop going one more round.
            if (!DraggableAddGridView.this.clampScroll() && DraggableAddGridView.this.dragPosition == -1) {
                if (pendingScroll != 0) {
                    scrollX = pendingScroll;
                    pendingScroll = 0;
                    handler.postDelayed(this, 25);
                    return;
                }
            } else {
                handler.postDelayed(this, 25);
            }

            // Every run that does not apply a pending offset lays the children out again with the
            // current scrollX.
            DraggableAddGridView.this.onLayout(true, DraggableAddGridView.this.getLeft(), DraggableAddGridView.this.getTop(), DraggableAddGridView.this.getRight(), DraggableAddGridView.this.getBottom());
        }
    };

    // True from the moment the long press fires until the finger moves past the threshold or
    // lifts.
    public boolean longPressActive = false;

    // Runs after the system long-press timeout unless movement or release removes it first.
    public Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressActive = true;
            needsRelayout = true;
            // Only a press that has not scrolled may start a drag, and only on an item, never on a
            // gap or sort view.
            if (allowClick) {
                int position = pointToPosition(touchDownX, touchDownY);
                if (position < itemCount && position != -1) {
                    dragPosition = position;
                    View view = startDragAnimation(true);

                    if (longPressListener != null) {
                        longPressListener.onDragStart(dragPosition, view);
                    }
                }
            }

            // The layout switches to compact drag spacing even when no item was picked.
            dragging = true;
            removeCallbacks(this);
        }
    };


    // Click listeners set on the strip are discarded; taps are delivered through performItemClick
    // instead.
    @Override
    public void setOnClickListener(OnClickListener listener) {

    }

    // Linear search by identity; returns -1 when the view is not a child.
    public int findChildIndex(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    // Maps a horizontal offset to an item index, or to itemCount + index for the add view after an item
    public int getPositionAt(int y) {
        // The parameter is a horizontal offset despite its name. With gap 15, itemWidth 200,
        // stride 60 and itemCount 3, 470 reduces to 455 and then 195 in slot 1, giving item 1; 230
        // reduces to 215, inside the first stride, giving child 3, the gap after item 0.
        y -= gap;
        for (int i = 0; itemWidth >= 0; ) {
            if (y < itemWidth) {
                return i >= itemCount ? -1 : i;
            } else if (y < itemWidth + stride) {
                // A gap index equal to the child count has no view, so -1 is returned.
                return (i + itemCount) == getChildCount() ? -1 : i + itemCount;
            }
            y -= itemWidth + stride;
            i++;
        }
        return -1;
    }

    // Steps down in itemSize rows after the top gap, and a value above the gap returns -1. With
    // gap 15 and itemSize 270, 300 gives 285 and then 15 in row 1.
    public int getColumnAt(int x) {
        x -= gap;
        for (int i = 0; x >= 0; i++) {
            if (x < itemSize) {
                return i;
            }
            x -= itemSize;
        }
        return -1;
    }

    // y is always gap because there is one row. With itemWidth 200, stride 60, scrollX 100 and pos
    // 2, x is 420 normally and 300 while dragging.
    public Point getPointForIndex(int pos) {
        int x = 0;
        int y = gap;
        int col = pos % columns;
        int row = pos / columns;
        if (dragging) {
            x = pos * itemWidth - scrollX;
        } else {
            x = pos * (itemWidth + stride) - scrollX;
        }

        return new Point(x, y);
    }

    public interface DragListener {

    }

    // Until this runs, itemWidth and itemHeight are 0. itemSize becomes the larger dimension so
    // hit rows and the dragged view cover the whole item.
    public void loadDimens() {

        itemWidth = java.lang.Math.round(getResources().getDimension(R.dimen.priview_item_width_plus));
        itemHeight = java.lang.Math.round(getResources().getDimension(R.dimen.priview_item_height_plus));
        itemSize = Math.max(itemWidth, itemHeight);
    }

    // Negative when the content fits in the view; callers clamp it with Math.max(…, 0). Not
    // dragging and not right-aligned, 5 items with itemWidth 200, stride 60 and width 1000 give
    // 1300 - 1000 - 60 = 240, dropping the stride because no gap follows the last item.
    public int maxScroll() {
        if (dragging) {
            return itemCount * itemWidth - getWidth();
        } else {
            if (rightAligned) {
                return (itemWidth + stride) * itemCount - getWidth() - stride + gap;
            } else {
                return (itemWidth + stride) * itemCount - getWidth() - stride;
            }
        }
    }

    public int paddingLeft;
    public int paddingTop;
    public int itemWidth;

    // Kept in the same order as the item views; onDrop swaps it alongside them and hands it to the
    // activity.
    public ArrayList<Scene> scenes = new ArrayList<>();

    // Draws the dragged child last so it stays above the others, shifting the ones after it down
    // by one. With 4 children and dragPosition 1, the order is 0, 2, 3, 1.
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

    // Removes the matching childIndexes entry so the indices stay aligned with the children.
    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        childIndexes.remove(index);
    }

    // Holds one adapter view and returns false from touch handling, so touches reach the strip's
    // own onTouchEvent.
    public class ItemWrapper extends ViewGroup {

        public View view;

        public ItemWrapper(Context context, View view) {
            super(context);
            this.view = view;
            addView(view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    break;
            }

            return false;
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {

            // Insets the content by the padding fields inside the box that onLayout gives the
            // wrapper.
            view.layout(paddingLeft, paddingTop, paddingLeft + itemWidth, paddingTop + itemHeight);
        }
    }

    // Trailing view built around an inflated layout: type 0 is the transition gap button, type 1
    // shows the extra icon and opens media selection, and type 2 is the sort button. Only types 1
    // and 2 attach a click listener to the inner view.
    public class AddItemView extends ViewGroup implements OnClickListener {

        public View itemView;
        public TextView titleView;
        public ImageView addIcon;
        public int type;
        public boolean selected;

        public AddItemView(Context context, View view, int type) {
            super(context);
            this.type = type;
            this.itemView = view;
            titleView = view.findViewById(R.id.tvTransitionTitle);
            addIcon = view.findViewById(R.id.ivAddItem);
            if (type == 1) {
                view.findViewById(R.id.ivExtraItem).setVisibility(VISIBLE);
                view.findViewById(R.id.ivAddItem).setVisibility(GONE);
                view.findViewById(R.id.tvTransitionTitle).setVisibility(GONE);
                view.setOnClickListener(this);
            } else if (type == 2) {

                ImageView ivItemSort = view.findViewById(R.id.ivExtraItem);
                view.findViewById(R.id.ivAddItem).setVisibility(GONE);
                view.findViewById(R.id.tvTransitionTitle).setVisibility(GONE);
                view.findViewById(R.id.tvItemSort).setVisibility(VISIBLE);
                ivItemSort.setBackgroundResource(R.drawable.edit_sort_button);
                ivItemSort.setVisibility(VISIBLE);
                view.setOnClickListener(this);
            }
            this.addView(view);
        }

        public void setTitle(String title) {
            titleView.setText(title);
            this.invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Never consumes touches, leaving them to the strip.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Also enables or disables the add icon so its drawable state follows.
            super.setEnabled(enabled);
            if (itemView != null && addIcon != null) {
                addIcon.setEnabled(enabled);
            }
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {

            if (type == 1) {
                itemView.layout(paddingLeft, paddingTop, itemWidth, paddingTop + itemHeight);
            } else if (type == 2) {
                itemView.layout(0 + paddingLeft, 0 + paddingTop, 0 + itemWidth, 0 + itemHeight + paddingTop);
            } else {
                // Type 0 content starts one gap left of this view's own left edge.
                itemView.layout(-gap, paddingTop, itemWidth, paddingTop + itemHeight);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // Only the transition type swaps the add icon between pressed and normal backgrounds;
            // other types ignore selection.
            if (type != 1 && type != 2) {
                this.selected = selected;
                if (selected) {
                    addIcon.setBackgroundResource(R.drawable.item_edit_add_press);
                } else {
                    addIcon.setBackgroundResource(R.drawable.item_edit_add_normal);
                }
                this.invalidate();
            }
        }

        @Override
        public void onClick(View v) {
            EditPreviewCallback callback = (EditPreviewCallback) DraggableAddGridView.this.dragListener;
            if (type == 1) {
                EditPreviewActivity activity = callback.activity;
                // -1 marks an append rather than an insert between scenes.
                activity.insertPosition = -1;
                if (activity.useExternalPicker) {
                    ExportNotifier.getInstance().notifyDetached(callback.activity);
                } else {
                    // at most 25 media items can be added
                    int remaining = 25 - activity.sceneList.size();
                    // The remaining count is what the media picker receives below.
                    if (remaining == 0) {
                        activity.showMessage(activity.getString(R.string.media_un_exceed_num, 25));
                    } else {
                        Simple_SelectMediaActivity.appendMedia(activity, true,
                                activity.getIntent().getBooleanExtra("lottie_image", false), remaining, 10);
                    }
                }
            } else if (type == 2) {
                EditPreviewActivity activity = callback.activity;
                activity.sortChanged = false;
                activity.openSort();
            }
        }
    }

    // Resets cachedCount so the next onLayout takes the rebuild path; onChanged also refreshes
    // itemCount from the adapter.
    public class DataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            cachedCount = 0;
            DraggableAddGridView.this.itemCount = ((MediaGridAdapter3) adapter).getCount();
            DraggableAddGridView.this.requestLayout();
        }

        @Override
        public void onInvalidated() {
            cachedCount = 0;
            DraggableAddGridView.this.requestLayout();
        }

    }

    // Anchors the drag: the finger's offset from the item's slot, less 5 px, is stored for
    // onDragMove, so the view is laid out 5 px right of and below its slot. With animate, the view
    // fades to transparent over 150 ms and fill-after keeps it that way; without it, an opaque
    // animation replaces the fade and restores full opacity.
    public View startDragAnimation(boolean animate) {
        View view = getChildAt(dragPosition);

        Point pt = getPointForIndex(dragPosition);
        dragOffsetX = touchDownX - pt.x - 5;
        dragOffsetY = touchDownY - pt.y - 5;


        view.layout(touchDownX - dragOffsetX, touchDownY - dragOffsetY, touchDownX - dragOffsetX + itemSize, touchDownY - dragOffsetY + itemSize);

        AlphaAnimation alpha;

        if (animate) {
            alpha = new AlphaAnimation(1, 0);
        } else {
            alpha = new AlphaAnimation(1, 1);
        }

        alpha.setDuration(150);
        alpha.setFillEnabled(true);
        alpha.setFillAfter(true);

        view.clearAnimation();
        view.startAnimation(alpha);

        view.setPressed(false);

        return view;
    }

}
