/*
 * Click handler that calls returnPicks on the media selection activity; the clicked view is not
 * inspected.
 */
package app.editor;

import android.view.View;

import com.dordavia.Simple_SelectMediaActivity;

public class RecyclerRefreshListener implements View.OnClickListener {
    public final Simple_SelectMediaActivity activity;

    public RecyclerRefreshListener(Simple_SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnPicks();
    }
}
