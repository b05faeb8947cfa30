/*
 * Forwards a click on the add button to the owning subtitle fragment, whose onAddClicked hook
 * decides what adding means.
 */
package app.editor2;

import android.view.View;

public class AddItemClickListener implements View.OnClickListener {
    public final BaseSubtitleFragment fragment;

    public AddItemClickListener(BaseSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onAddClicked();
    }
}
