/*
 * Cancels the edit preview. It shows dialog 5 when the screen continues into VideoEditActivity and
 * dialog 1 when clips were edited.
 */
package app.editor;

import android.app.Activity;
import android.view.View;

import com.dordavia.EditPreviewActivity;

public class ExportClickListener2 implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public ExportClickListener2(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // openMode.toVideoEdit is checked before clipsEdited, so dialog 5 wins when both hold.
        if (activity.openMode.toVideoEdit) {
            activity.onCreateDialog(5).show();
            return;
        }
        if (activity.clipsEdited) {
            activity.onCreateDialog(1).show();
            return;
        }
        // Reached only when neither flag is set: the activity finishes with RESULT_CANCELED, no
        // data and no transition.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
