/*
 * Goes up one folder when the path text is tapped, loading the directory that ends at the text's
 * last slash.
 */
package app.editor;

import android.view.View;

import com.dordavia.SightseeingFileActivity;

/**
 * SightseeingFileActivity 路径文本点击监听器
 */
public class SightseeingPathClickListener implements View.OnClickListener {
    public final SightseeingFileActivity activity;
    
    public SightseeingPathClickListener(SightseeingFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String parentPath = activity.pathText.getText().toString();
        // Keeps the trailing slash. For example, /a/b/c loads /a/b/, and text with no slash loads
        // an empty path.
        activity.loadDirectory(parentPath.substring(0,
                parentPath.lastIndexOf("/") + 1));
    }
}
