/*
 * Maps milliseconds to pixels at thumbSize per second. prepareLine sets duration and lineWidth and
 * must run before items are laid out, because layoutItem scales each item's start and end by
 * lineWidth / duration to get its rect. Thumbnails are taken synchronously, one per thumbSize-wide
 * cell, and drawn under the bars. While editing, a touch can drag an end of the selected bar and
 * report to rangeCallback; otherwise a release selects the bar under x and tells listener.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.VirtualVideo;

import java.util.ArrayList;

import app.dialog.ui.ClipInfo;
import app.dialog.ui.ProgressCallback;

/**
 * The thumbnail strip of a video on a timeline, with a bar per item (its time range) above it.
 * Times are ms; one thumbnail (thumbSize px square) stands for a second. Items are added, moved,
 * selected and removed by id; a tap on a bar tells listener, a drag of the selected bar's
 * ends tells rangeCallback.
 */
public class ThumbNailLine extends View {
    /** Told when an item's bar is tapped. */
    public interface Listener {
        void onItemClick(int id);
    }

    /** Edge padding on each side of the strip, px. */
    public int edgePadding;
    /** Items can be selected by a tap. */
    public boolean selectable;
    /** An item is being edited: the selected bar is drawn with its handles. */
    public boolean editing;
    /** Bars are drawn. */
    public boolean showBars = true;
    /** Thumbnails are taken at exact frames (false: nearest key frame). */
    public boolean exactFrames;
    /** The video the thumbnails come from. */
    public VirtualVideo video;
    public Listener listener;
    /** Told while an end of the selected bar is dragged (editing): its id and new range, then apply() on release. */
    public ProgressCallback rangeCallback;
    /** The end being dragged: 0 none, 1 start, 2 end. */
    private int dragEdge;

    /**
     * setItems stores new ClipInfo objects built from the given ones, not the given objects
     * themselves.
     */
    public final ArrayList<ClipInfo> items = new ArrayList<>();
    /**
     * -1 means nothing is selected; removeItem and clearSelection reset it to -1.
     */
    public int selectedId = -1;
    /**
     * prepareLine keeps this at least 1, and layoutItem clamps it as well before dividing.
     */
    public int duration;
    public int currentTime;
    public int scrollX;
    /** The width of the strip's visible window (both halves around the pivot), px. */
    public int windowWidth;
    /**
     * Fixed once from the display density at 40 dp, so 120 px at density 3.
     */
    public final int thumbSize;
    /**
     * Zero until prepareLine runs, so items laid out before then all collapse to 1 px bars at
     * edgePadding.
     */
    private int lineWidth;
    private final ArrayList<Bitmap> thumbs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThumbNailLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbSize = Math.round(40 * density);
        edgePadding = Math.round(4 * density);
    }

    /** Follows the timeline's scroll position. */
    public void setScrollPosition(int scrollX) {
        this.scrollX = scrollX;
        invalidate();
    }

    /** Replaces the items. */
    public void setItems(ArrayList<ClipInfo> list) {
        items.clear();
        for (ClipInfo info : list) {
            items.add(new ClipInfo(info));
        }
        // Renumbers every index and recomputes every rect from the new times.
        relayoutItems();
        invalidate();
    }

    /** Moves item id to start..end and returns it (null when there is no such item). */
    public ClipInfo moveItem(int id, int start, int end) {
        ClipInfo info = find(id);
        if (info != null) {
            info.start = start;
            info.end = end;
            // Only this item's rect is recomputed; its index is unchanged.
            layoutItem(info);
            invalidate();
        }
        return info;
    }

    /** The strip's width in px. */
    public int getLineWidth() {
        return lineWidth;
    }

    /** The time under the pivot. */
    public void setCurrentTime(int timeMs) {
        currentTime = timeMs;
        invalidate();
    }

    /**
     * Lays the strip out for a video of durationMs (pivotX is the left space before time 0) and
     * takes its thumbnails from video. Returns {width, height} in px.
     */
    public int[] prepareLine(int durationMs, int pivotX) {
        duration = Math.max(durationMs, 1);
        // One thumbSize per second, computed in long to avoid overflow: 12500 ms at 120 px gives
        // 1500 px.
        lineWidth = Math.max(1, (int) ((long) duration * thumbSize / 1000));
        // Old bitmaps are recycled before new ones are taken, so a repeated prepareLine never
        // holds both sets.
        recycleThumbs();
        if (video != null) {
            // Ceiling division gives a partial last second its own cell: 1500 px at 120 px gives
            // 13 thumbnails.
            int count = (lineWidth + thumbSize - 1) / thumbSize;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
                // Asks for the time of cell i's left edge in seconds; with 1500 px over 12500 ms,
                // cell 3 asks for 3.0 s. Each snapshot runs on the calling thread.
                video.getSnapshot(getContext(), i * thumbSize * (duration / 1000f) / lineWidth, bitmap, exactFrames);
                thumbs.add(bitmap);
            }
        }
        // Items are laid out again because lineWidth may have changed.
        relayoutItems();
        // The height adds edgePadding * 2 above the thumbnails for the bar band.
        return new int[]{lineWidth, thumbSize + edgePadding * 2};
    }

    /** Sets the visible window width (px). */
    public void setWindowWidth(int width) {
        windowWidth = width;
    }

    /** Lays every item's bar out from its times again. */
    public void relayoutItems() {
        for (int i = 0; i < items.size(); i++) {
            // index matches the list position only as of the last relayoutItems; removeItem does
            // not renumber.
            items.get(i).index = i;
            layoutItem(items.get(i));
        }
    }

    /** Selects item id. */
    public void selectItem(int id) {
        selectedId = id;
        invalidate();
    }

    /** Adds an item from start to end (ms). */
    public void addItem(int start, int end, String text, int id) {
        ClipInfo info = new ClipInfo(start, end, id);
        // The item is appended, so its index is the old size.
        info.index = items.size();
        items.add(info);
        layoutItem(info);
        invalidate();
    }

    /** Removes item id. */
    public void removeItem(int id) {
        ClipInfo info = find(id);
        if (info != null) {
            items.remove(info);
        }
        // The selection is cleared whenever the removed id was selected, even if no item had that
        // id.
        if (selectedId == id) {
            selectedId = -1;
        }
        invalidate();
    }

    /** Selects item id, redrawn when redraw. */
    public void selectItem(int id, boolean redraw) {
        selectedId = id;
        if (redraw) {
            invalidate();
        }
    }

    /** Clears the selection. */
    public void clearSelection() {
        selectedId = -1;
        invalidate();
    }

    /** Frees the thumbnails (and the items when all). */
    public void release(boolean all) {
        // Items survive a partial release, so a later prepareLine can lay them out again.
        recycleThumbs();
        if (all) {
            items.clear();
        }
    }

    public ClipInfo find(int id) {
        for (ClipInfo info : items) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    private void layoutItem(ClipInfo info) {
        // Start and end are scaled by lineWidth / duration and shifted by edgePadding: with
        // lineWidth 1500, duration 12500 and edgePadding 4, the range 5000..7500 ms maps to x
        // 604..904.
        int left = edgePadding + (int) ((long) info.start * lineWidth / Math.max(duration, 1));
        int right = edgePadding + (int) ((long) info.end * lineWidth / Math.max(duration, 1));
        // The bar occupies the top edgePadding * 2 px and is at least 1 px wide, so an empty or
        // reversed range stays visible and can still be hit.
        info.rect.set(left, 0, Math.max(right, left + 1), edgePadding * 2);
    }

    private void recycleThumbs() {
        for (Bitmap bitmap : thumbs) {
            bitmap.recycle();
        }
        thumbs.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < thumbs.size(); i++) {
            Bitmap bitmap = thumbs.get(i);
            // Bitmaps already recycled cannot be drawn and are skipped.
            if (!bitmap.isRecycled()) {
                // Cell i sits i * thumbSize to the right of the padding, just below the bar band.
                canvas.drawBitmap(bitmap, edgePadding + i * thumbSize, edgePadding * 2, paint);
            }
        }
        if (!showBars) {
            return;
        }
        for (ClipInfo info : items) {
            paint.setColor(info.id == selectedId ? Color.YELLOW : Color.CYAN);
            canvas.drawRect(info.rect, paint);
            if (editing && info.id == selectedId) {
                // The handles are edgePadding-wide, full-height strips just outside each end of
                // the selected bar.
                canvas.drawRect(new Rect(info.rect.left - edgePadding, 0, info.rect.left, getHeight()), paint);
                canvas.drawRect(new Rect(info.rect.right, 0, info.rect.right + edgePadding, getHeight()), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The edge drag needs editing, a rangeCallback and a selected item that still exists;
        // otherwise the touch falls through to the tap handling below.
        ClipInfo selected = find(selectedId);
        if (editing && rangeCallback != null && selected != null) {
            int x = (int) event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Picks the nearer end, the right one on a tie, and accepts it only within half a
                // thumbnail: for a bar at 604..904 with thumbSize 120, a down at 880 grabs the end
                // and a down at 750 grabs nothing.
                int edge = Math.abs(x - selected.rect.right) <= Math.abs(x - selected.rect.left) ? 2 : 1;
                dragEdge = Math.abs(x - (edge == 2 ? selected.rect.right : selected.rect.left)) <= thumbSize / 2 ? edge : 0;
                if (dragEdge != 0) {
                    // Consuming the down keeps the gesture's MOVE and UP events coming here.
                    return true;
                }
            } else if (dragEdge != 0) {
                // Inverts layoutItem's mapping and clamps the result to 0..duration: x 904 with
                // edgePadding 4, lineWidth 1500 and duration 12500 gives 7500 ms.
                int time = Math.max(0, Math.min(duration, (int) ((long) (x - edgePadding) * duration / Math.max(lineWidth, 1))));
                // Each moved end is clamped against the other, so a start dragged past the end
                // stops there and the range never reverses; the other end keeps its time.
                moveItem(selected.id, dragEdge == 1 ? Math.min(time, selected.end) : selected.start,
                        dragEdge == 2 ? Math.max(time, selected.start) : selected.end);
                // selected is the same object that moveItem changed, so the new times are
                // reported.
                rangeCallback.onProgressChanged(selected.id, selected.start, selected.end);
                // Only ACTION_UP ends the drag and commits it through apply.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dragEdge = 0;
                    rangeCallback.apply();
                }
                return true;
            }
        }
        if (selectable && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            for (ClipInfo info : items) {
                // The hit test uses x only, with both ends of the rect included; where bars
                // overlap, the first item in list order wins.
                if (x >= info.rect.left && x <= info.rect.right) {
                    selectItem(info.id);
                    if (listener != null) {
                        listener.onItemClick(info.id);
                    }
                    return true;
                }
            }
        }
        // A selectable strip consumes every event so that its ACTION_UP arrives; otherwise View's
        // default handling decides.
        return selectable || super.onTouchEvent(event);
    }
}
