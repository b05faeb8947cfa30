/*
 * Opens ExtPhotoActivity from EditPreviewActivity for a result under request code 10, so the
 * chosen photo comes back through the editor's onActivityResult.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import com.dordavia.EditPreviewActivity;
import com.dordavia.ExtPhotoActivity;

import java.util.Objects;

public class AddPhotoClickListener implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public AddPhotoClickListener(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, ExtPhotoActivity.class);
        activity.startActivityForResult(intent, 10);
    }
}
