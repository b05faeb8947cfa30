/*
 * Closes the file browsing screen by finishing its activity when the close button is clicked.
 */
package app.editor;

import android.view.View;

import com.dordavia.SightseeingFileActivity;

/**
 * SightseeingFileActivity 关闭按钮监听器
 */
public class SightseeingCloseListener implements View.OnClickListener {
    public final SightseeingFileActivity activity;
    
    public SightseeingCloseListener(SightseeingFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
