/*
 * Makes a click behave exactly like the system back action by calling
 * MoreMusicActivity.onBackPressed.
 */
package app.editor;

import android.view.View;

import com.dordavia.MoreMusicActivity;

public class MoreMusicBackListener implements View.OnClickListener {
    public final MoreMusicActivity activity;

    public MoreMusicBackListener(MoreMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
