/*
 * Makes a click behave exactly like the system back action by calling
 * SortMediaActivity.onBackPressed.
 */
package app.editor;

import android.view.View;

import com.dordavia.SortMediaActivity;

public class SortMediaBackListener implements View.OnClickListener {
    public final SortMediaActivity activity;

    public SortMediaBackListener(SortMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
