/*
 * Handles clicks on the video edit screen; each click reads the timeline's currently selected
 * index.
 */
package app.editor;

import android.view.View;

import com.dordavia.VideoEditActivity;

/**
 * VideoEditActivity 点击监听器
 */
public class VideoEditClickListener implements View.OnClickListener {
    public final VideoEditActivity activity;
    
    public VideoEditClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        int selectedIndex = activity.timeline.selectedIndex;
    }
}
