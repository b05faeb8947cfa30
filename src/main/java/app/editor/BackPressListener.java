/*
 * Click handler that sends any click to the selection activity's onBackPressed, so the view acts
 * like the back key.
 */
package app.editor;

import android.view.View;

import com.dordavia.Simple_SelectMediaActivity;

public class BackPressListener implements View.OnClickListener {
    public final Simple_SelectMediaActivity activity;

    public BackPressListener(Simple_SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
