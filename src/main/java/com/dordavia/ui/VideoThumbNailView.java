/*
 * Holds one clip's thumbnail cells in frames and, once split, a list of Segments. Each Segment
 * owns some of those cells, a range on the split timeline and a trim range in the media. addFrame
 * records a cell and takes its bitmap on one background thread, posting the result to the UI
 * thread into frameBitmaps under the cell's index. Drawing looks bitmaps up by that index and
 * shows grey until one arrives. size, duration and media must be set before the first setPosition,
 * which builds the unsplit segment from them.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;

import app.editor.segment.FrameBitmap;
import app.editor.segment.Segment;
import app.editor.segment.SegmentFrame;
import app.editor.segment.SplitMarker;
import app.editor.util.LayoutSizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The split panel's thumbnail strip of one clip. SplitPanel fills the frames (addFrame) and sizes;
 * setPosition splits the clip there into segments that lie GAP px apart, each keeping its own
 * media trim. Frame pictures are grabbed from video in the background.
 */
public class VideoThumbNailView extends View {
    /** Space between two segments on the strip, px. */
    public static final int GAP = 40;

    public VirtualVideo video;
    public MediaObject media;
    public int frameCount;
    public int duration;
    public int frameInterval;
    public int thumbWidth;
    public int thumbHeight;
    public int lastFrameTime;
    /** Width and height of the unsplit strip, px. */
    public int[] size = new int[2];

    public ArrayList<Segment> segments = new ArrayList<>();
    /**
     * This segment is drawn at alpha 100 instead of 255.
     */
    public Segment draggedSegment;
    public ArrayList<SplitMarker> markers = new ArrayList<>();
    /**
     * Filled only by runnables posted to the UI thread, the same thread onDraw reads it on.
     */
    public HashMap<Integer, FrameBitmap> frameBitmaps = new HashMap<>();
    /** Every frame added, in order; its index is its key in frameBitmaps. */
    public ArrayList<SegmentFrame> frames = new ArrayList<>();

    /**
     * A single worker thread takes snapshots one at a time, in the order the cells were added.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoThumbNailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp, also copied into the static LayoutSizes.thumbHeight.
        thumbHeight = (int) (50 * getResources().getDisplayMetrics().density);
        LayoutSizes.thumbHeight = thumbHeight;
        setWillNotDraw(false);
    }

    /** Adds the cell showing the clip at timeMs (the first cell starts a new strip) and grabs its picture in the background. */
    public void addFrame(int timeMs, Rect src, Rect dest, boolean first, boolean last) {
        if (first) {
            // A first cell clears frames but not frameBitmaps, so an earlier strip's bitmaps stay
            // under their indexes until they are replaced.
            frames.clear();
        }
        // The cell's list position is also the key its bitmap is stored under.
        final int index = frames.size();
        // The rects are copied, so the caller may go on changing its own.
        frames.add(new SegmentFrame(index, new Rect(src), new Rect(dest), first, last));
        // These are copied into finals so the background task uses the values current at this
        // call, even if video or the sizes change later.
        final VirtualVideo source = video;
        // Clamped to at least 1 because createBitmap rejects a zero width or height.
        final int w = Math.max(1, thumbWidth);
        final int h = Math.max(1, thumbHeight);
        final int time = timeMs;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The time is passed in seconds; if the grab fails or there is no video, the
                // bitmap is recycled instead of stored.
                if (source != null && source.getSnapshot(getContext(), time / 1000f, bitmap)) {
                    // Posting back keeps every write to frameBitmaps on the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            frameBitmaps.put(index, new FrameBitmap(time, bitmap));
                            invalidate();
                        }
                    });
                } else {
                    bitmap.recycle();
                }
            }
        });
    }

    /** The picture of frame index, or null while it is not grabbed. */
    public Bitmap getBitmap(int index) {
        FrameBitmap frameBitmap = frameBitmaps.get(index);
        return frameBitmap == null ? null : frameBitmap.bitmap;
    }

    /** The length of the split timeline, ms: the sum of the segments, or the clip when unsplit. */
    public int getContentWidth() {
        if (segments.isEmpty()) {
            return duration;
        }
        int total = 0;
        for (Segment segment : segments) {
            total += segment.duration();
        }
        return total;
    }

    /** The segment under strip x (edges included), or null in a gap. */
    public Segment segmentAt(int x) {
        for (Segment segment : segments) {
            // Both edges are inclusive; when x lies on two bounds, list order decides.
            if (segment.bounds.left <= x && x <= segment.bounds.right) {
                return segment;
            }
        }
        return null;
    }

    /**
     * Splits the clip at timeMs of the split timeline: the segment there becomes two, and every
     * segment after it moves GAP px right.
     */
    public void setPosition(int timeMs) {
        // The first split builds one segment covering the whole strip and clip from size, duration
        // and media, holding every cell.
        if (segments.isEmpty()) {
            Segment whole = new Segment();
            whole.bounds.set(0, 0, size[0], size[1]);
            whole.startTime = 0;
            whole.endTime = duration;
            float speed = media == null ? 1f : media.getSpeed();
            // The media trim start is scaled by 1000 and rounded to ms: 1.5 gives 1500.
            whole.trimStart = media == null ? 0 : Math.round(media.getTrimStart() * 1000);
            // Timeline ms times speed gives media ms: 10000 ms at speed 2 spans 20000 ms of media.
            whole.trimEnd = whole.trimStart + Math.round(duration * speed);
            whole.frames.addAll(frames);
            segments.add(whole);
        }
        Segment seg = null;
        for (Segment segment : segments) {
            // The time must lie strictly inside a segment, so a time on an existing boundary or
            // outside the clip splits nothing and the method returns.
            if (segment.startTime < timeMs && timeMs < segment.endTime) {
                seg = segment;
            }
        }
        if (seg == null) {
            return;
        }
        float speed = media == null ? 1f : media.getSpeed();
        // The split's pixel position is proportional within the segment: bounds 0..600 over
        // 0..10000 ms, split at 2500 ms, give x 150.
        int x = seg.bounds.left + (int) ((long) (timeMs - seg.startTime) * seg.bounds.width() / seg.duration());
        Segment right = new Segment();
        right.startTime = timeMs;
        right.endTime = seg.endTime;
        // The right part's media start advances by the elapsed timeline time times speed:
        // trimStart 1500, split 2500 ms in at speed 2, gives 6500.
        right.trimStart = seg.trimStart + Math.round((timeMs - seg.startTime) * speed);
        right.trimEnd = seg.trimEnd;
        // The right part starts GAP px to the right of the split point.
        right.bounds.set(x + GAP, seg.bounds.top, seg.bounds.right + GAP, seg.bounds.bottom);
        ArrayList<SegmentFrame> left = new ArrayList<>();
        for (SegmentFrame frame : seg.frames) {
            Rect d = frame.destRect;
            if (d.left < x) {
                // Cells starting left of x stay in the left part; a cell straddling x is marked
                // last but keeps its rect, and the clip at draw time cuts it at x.
                left.add(d.right > x ? new SegmentFrame(frame.index, frame.srcRect, d, frame.first, true) : frame);
            }
            // Cells ending right of x move GAP px into the right part; a straddling cell therefore
            // appears in both parts and is marked first on the right.
            if (d.right > x) {
                Rect moved = new Rect(d);
                moved.offset(GAP, 0);
                right.frames.add(new SegmentFrame(frame.index, frame.srcRect, moved, d.left < x || frame.first, frame.last));
            }
        }
        for (Segment later : segments) {
            // This runs before seg.endTime is cut, so it compares against the old end and moves
            // neither seg nor the new right part, which is not yet in the list.
            if (later.startTime >= seg.endTime) {
                later.bounds.offset(GAP, 0);
                for (SegmentFrame frame : later.frames) {
                    frame.destRect.offset(GAP, 0);
                }
            }
        }
        // Only now is seg shrunk to the left part, with its media end set to where the right part
        // starts.
        seg.frames = left;
        seg.endTime = timeMs;
        seg.trimEnd = right.trimStart;
        seg.bounds.right = x;
        // Inserted directly after seg so the list stays in timeline order.
        segments.add(segments.indexOf(seg) + 1, right);
        markers.add(new SplitMarker(timeMs));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before any split, every cell is drawn clipped to the whole strip.
        if (segments.isEmpty()) {
            drawFrames(canvas, frames, new Rect(0, 0, size[0], size[1]));
            return;
        }
        for (Segment segment : segments) {
            // The paint's alpha applies to the bitmaps too, and it is reset afterwards for later
            // drawing.
            paint.setAlpha(segment == draggedSegment ? 100 : 255);
            drawFrames(canvas, segment.frames, segment.bounds);
        }
        paint.setAlpha(255);
    }

    /** Draws the cells clipped to bounds; a cell without its picture yet is grey. */
    public void drawFrames(Canvas canvas, ArrayList<SegmentFrame> cells, Rect bounds) {
        // save and restore limit the clip to this call.
        canvas.save();
        canvas.clipRect(bounds);
        for (SegmentFrame frame : cells) {
            Bitmap bitmap = getBitmap(frame.index);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, frame.srcRect, frame.destRect, paint);
            } else {
                // A grey placeholder shows until the background grab posts the cell's bitmap.
                paint.setColor(Color.GRAY);
                canvas.drawRect(frame.destRect, paint);
            }
        }
        canvas.restore();
    }
}
