/*
 * Adds no drawing or touch handling to View; it supplies the inflation constructor and the
 * listener contract through which range edits are reported, with all times in ms.
 */
package app.dialog.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base view of the range seek bars: two handles bound a range, an indicator marks the play position. */
public class BaseRangeSeekBar extends View {

    /**
     * This (Context, AttributeSet) form is the constructor that layout inflation calls.
     */
    public BaseRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the handles and indicator as the user drags them. */
    public interface OnRangeChangeListener {
        /** A drag began on the target (a handle or the indicator). */
        void onTouchDown(int target);

        /** The indicator moved to time (ms). */
        void onSeek(long time);

        /** The range is now left..right (ms), the indicator at indicator (ms). */
        void onRangeChanged(long left, long right, long indicator);
    }
}
