package app.editor;

import android.view.View;

import com.dordavia.MoreMusicActivity;

public class MoreMusicConfirmListener implements View.OnClickListener {
    public final MoreMusicActivity activity;

    public MoreMusicConfirmListener(MoreMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirm does nothing here but hand off to the activity's confirm().
        activity.confirm();
    }
}
