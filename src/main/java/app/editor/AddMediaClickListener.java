/*
 * Handles the add-media button of EditPreviewActivity. With an external picker it hands off
 * through ExportNotifier.notifyDetached. Otherwise it opens the media selector for however many
 * slots are left, or shows a limit toast when none are.
 */
package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.EditPreviewActivity;
import com.dordavia.Simple_SelectMediaActivity;

import java.util.Objects;

public class AddMediaClickListener implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public AddMediaClickListener(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.useExternalPicker) {
            ExportNotifier.getInstance().notifyDetached(activity);
        } else {
            Objects.requireNonNull(activity.mediaConfig);
            Objects.requireNonNull(activity.mediaConfig);
            // 25 is the most media items a project may hold
            int remaining = 25 - activity.mediaList.size();
            // With 25 items, remaining is 0 and the toast names the limit; with 20 items, the
            // selector is launched allowing 5 more.
            if (remaining == 0) {
                Object[] objArr = new Object[1];
                Objects.requireNonNull(activity.mediaConfig);
                objArr[0] = 25;
                activity.showToast(activity.getString(
                        R.string.media_un_exceed_num, objArr));
            } else {
                // The lottie_image extra from the intent that started the editor is forwarded to
                // the selector.
                boolean isLottie = activity.getIntent().getBooleanExtra("lottie_image", false);
                Simple_SelectMediaActivity.launch(activity,
                        true,
                        isLottie, remaining, 10);
            }
        }
    }
}
