/*
 * Forwards every click to EditPreviewActivity.clickView with null, so the handler never receives
 * the tapped view.
 */
package app.editor;

import android.view.View;

import com.dordavia.EditPreviewActivity;

public class ClickViewListener implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public ClickViewListener(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickView(null);
    }
}
