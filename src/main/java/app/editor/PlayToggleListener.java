package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideoView;
import com.dordavia.AEPreviewActivity;

import app.editor.util.PathUtils;

/**
 * 播放控制
 */
public class PlayToggleListener implements View.OnClickListener {
    public final AEPreviewActivity activity;
    public final VirtualVideoView view;

    public PlayToggleListener(AEPreviewActivity activity, VirtualVideoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of an accepted tap are ignored. H is set here and cleared by the
        // delayed runnable.
        if (!activity.H) {
            activity.H = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.H = false;
                }
            }, 500L);

            if (view.isPlaying()) {//如果已经在播放
                activity.s0();
            } else {
                // Starting swaps in the pause drawable before PathUtils updates the button.
                activity.y.start();
                activity.z.setImageResource(R.drawable.pause_btn);
                PathUtils.updatePlayButton(activity, activity.z);
            }
        }
    }
}
