/*
 * Info callback for the filter player that gives the video's highlight positions to the seek bar
 * and ignores every other info code.
 */
package app.editor;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.dordavia.MediaFilterActivity;

public class MediaFilterHighlightListener implements PlayerControl.OnInfoListener {
    public final MediaFilterActivity activity;

    public MediaFilterHighlightListener(MediaFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        switch (what) {
            case VirtualVideo.INFO_WHAT_GET_VIDEO_HIGHTLIGHTS:
                // The payload must be an int[] for this cast; invalidate makes the bar redraw with
                // it.
                activity.seekBar.highlights = (int[]) obj;
                activity.seekBar.invalidate();
                break;
        }
        return false;
    }
}
