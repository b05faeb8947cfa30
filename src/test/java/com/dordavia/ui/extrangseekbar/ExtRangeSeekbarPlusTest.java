/*
 * Drives the two-handle range bar through its setters and synthetic touches, then checks which
 * listener calls it makes. The bar is laid out 1000 px wide over a 10000 ms duration, with the
 * range set to 2000–8000 ms. The listener records touch-down targets and seeks as strings in calls
 * and keeps the last reported range, so each test replays a down/move/up sequence and compares
 * both. Positions are built from times with x, and ranges are compared within about one pixel's
 * worth of time.
 */
package com.dordavia.ui.extrangseekbar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import app.dialog.ui.seekbar.BaseRangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-handle range bar (free trim's bar in TrimMediaActivity), driven through its own calls and touches. */
@RunWith(RobolectricTestRunner.class)
public class ExtRangeSeekbarPlusTest {

    private ExtRangeSeekbarPlus bar;
    private final List<String> calls = new ArrayList<>();
    private long[] range;

    @Before
    public void layOut() {
        bar = new ExtRangeSeekbarPlus(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 1000, 100);
        bar.totalDuration = 10000;
        bar.setRightTime(8000);
        bar.setLeftTime(2000);
        bar.rangeChangeListener = new BaseRangeSeekBar.OnRangeChangeListener() {
            public void onTouchDown(int target) {
                calls.add("down " + target);
            }

            public void onSeek(long time) {
                calls.add("seek " + time);
            }

            public void onRangeChanged(long left, long right, long indicator) {
                range = new long[]{left, right, indicator};
            }
        };
    }

    /** The x that a drag maps back to the time (a hair past it, as the bar truncates). */
    private float x(long time) {
        // This inverts the bar's pixel-to-time mapping: the track begins one handle width in, and
        // the extra 0.05 px pushes the point just past the boundary so truncation lands on time
        // rather than one millisecond below it.
        return (float) (bar.handWidth + bar.getTrackWidth() * time / bar.totalDuration) + 0.05f;
    }

    private void touch(int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    private void assertRange(long left, long right, long indicator) {
        // The tolerance is one pixel's worth of time plus one; for example, a 1000 px track over
        // 10000 ms gives ceil(10) + 1 = 11 ms.
        long slack = (long) Math.ceil(bar.totalDuration / bar.getTrackWidth()) + 1;
        assertEquals(left, range[0], slack);
        assertEquals(right, range[1], slack);
        assertEquals(indicator, range[2], slack);
    }

    @Test
    public void theIndicatorSeeksInsideTheRangeOnly() {
        // A down between the handles reports target 3. The move to 6000 seeks, while the move to
        // 9000 lies past the right edge at 8000, produces no call and leaves the indicator at
        // 6000.
        touch(MotionEvent.ACTION_DOWN, x(5000));
        touch(MotionEvent.ACTION_MOVE, x(6000));
        touch(MotionEvent.ACTION_MOVE, x(9000));
        touch(MotionEvent.ACTION_UP, x(9000));
        assertEquals(List.of("down 3", "seek 6000"), calls);
        assertRange(2000, 8000, 6000);
    }

    @Test
    public void aHandleStopsAMinimumGapFromTheOther() {
        // Dragging the right handle toward 1000 halts it at 3000, 1000 ms after the left edge, and
        // that stop is what gets sought; the indicator is reported at 2000.
        touch(MotionEvent.ACTION_DOWN, bar.rightHandleRect.centerX());
        touch(MotionEvent.ACTION_MOVE, x(1000));
        touch(MotionEvent.ACTION_UP, x(1000));
        assertEquals(List.of("down 2", "seek 3000"), calls);
        assertRange(2000, 3000, 2000);

        calls.clear();
        // A touch three handle widths left of the left handle still grabs it (target 1). Moving it
        // to 2500 would leave only 500 ms before the right edge at 3000, so it stays at 2000.
        touch(MotionEvent.ACTION_DOWN, bar.leftHandleRect.left - 3 * bar.handWidth);
        touch(MotionEvent.ACTION_MOVE, x(2500));
        touch(MotionEvent.ACTION_UP, x(2500));
        assertEquals(List.of("down 1", "seek 2000"), calls);
        assertRange(2000, 3000, 2000);
    }
}
