/*
 * Reacts to player info events on the video edit screen and returns false for every event.
 */
package app.editor;

import android.content.pm.ActivityInfo;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.utils.Log;
import com.dordavia.VideoEditActivity;
import com.dordavia.ui.HighLightSeekBar;

/**
 * VideoEditActivity 播放器信息监听器
 */
public class VideoEditInfoListener implements PlayerControl.OnInfoListener {
    public final VideoEditActivity activity;
    
    public VideoEditInfoListener(VideoEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onInfo(int what, int arg1, Object data) {
        switch (what) {
            case 2:
                // Requests portrait only while the flag is set, then clears it, so later events of
                // this kind change nothing.
                if (activity.forcePortrait) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.forcePortrait = false;
                }
                break;
            case VirtualVideo.INFO_WHAT_GET_VIDEO_HIGHTLIGHTS:
                // Highlight positions arrive as an int array; the bar stores them and redraws, and
                // a null payload is ignored.
                if (data != null) {
                    HighLightSeekBar bar = activity.highlightBar;
                    bar.highlights = (int[]) data;
                    bar.invalidate();
                }
                break;
            case 4:
                // Logs the first-frame event under the activity's tag.
                Log.d(activity.logTag, "First frame");
                break;
        }
        return false;
    }
}
