/*
 * Info callback for the filter config player that hands the video's highlight positions to the
 * seek bar; all other info codes are ignored.
 */
package app.editor;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.dordavia.MediaFilterConfigActivity;

public class MediaFilterConfigHighlightListener implements PlayerControl.OnInfoListener {
    public final MediaFilterConfigActivity activity;

    public MediaFilterConfigHighlightListener(MediaFilterConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        switch (what) {
            case VirtualVideo.INFO_WHAT_GET_VIDEO_HIGHTLIGHTS:
                // The payload must be an int[] for this cast; invalidate redraws the bar with it.
                activity.seekBar.highlights = (int[]) obj;
                activity.seekBar.invalidate();
                break;
        }
        return false;
    }
}
