/*
 * Toggles the crop screen's preview. A click while playing stops playback; otherwise the preview
 * view's state bitmap is cleared after a 500 ms delay posted on that view.
 */
package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * CropRotateMirrorActivity 播放点击监听器
 */
public class CropPlayClickListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;
    
    public CropPlayClickListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.player.isPlaying()) {
            activity.stopPlayback();
        } else {
            // Posting on the view runs the clear on the main thread, after the delay.
            activity.previewView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.previewView.setStatebmp(null);
                }
            }, 500);
        }
    }
}
