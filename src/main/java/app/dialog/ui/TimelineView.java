/*
 * Drives a repeating tick through handler on the main looper. setTimeline resets position and
 * length and posts ticker, and onDetachedFromWindow cancels it. showFrame decodes and displays a
 * frame file and records its path. setTimeline reads the timeline's duration, so it needs a
 * non-null timeline.
 */
package app.dialog.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.editor.model.Timeline;

/**
 * The animated thumbnail of a timeline: every step ms the PositionTicker picks the clip frame
 * nearest the running position and the UpdateHandler shows its image here.
 */
public class TimelineView extends ImageView {
    /** An UpdateHandler on the main looper. */
    public Handler handler;
    /** A PositionTicker. */
    public Runnable ticker;
    public boolean frameShown;
    public Timeline timeline;
    /** Tick length, ms. */
    public int step = 100;
    /** Running position, ms. */
    public int position;
    /** Play length, ms (the timeline's duration unless set). */
    public int totalDuration;
    /** Show the timeline's thumbnailPath instead of the frames. */
    public boolean useThumbnail;
    /** Path of the frame shown last. */
    public String framePath;

    /** Told when a timeline view is picked. */
    public interface SelectionListener {
        void onSelected(TimelineView timelineView);
    }

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new UpdateHandler(this, Looper.getMainLooper());
        ticker = new PositionTicker(this);
    }

    /** Plays the timeline's frames from its start. */
    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        position = 0;
        totalDuration = timeline.duration;
        // Removing pending ticks first keeps a second setTimeline from running two tick chains at
        // once.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /** A tap on this view tells listener. */
    public void setSelectionListener(SelectionListener listener) {
        setOnClickListener(v -> listener.onSelected(this));
    }

    /** Shows the image at path. */
    public void showFrame(String path) {
        framePath = path;
        // decodeFile gives null for a missing or undecodable file, which clears the image.
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setFrameVisible(boolean visible) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending ticks so none runs after the view has left the window.
        handler.removeCallbacks(ticker);
    }
}
