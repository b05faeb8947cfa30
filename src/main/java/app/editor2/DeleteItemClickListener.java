/*
 * Forwards a click on the delete button to the subtitle fragment's onDeleteClicked hook, which
 * carries out the removal.
 */
package app.editor2;

import android.view.View;

public class DeleteItemClickListener implements View.OnClickListener {
    public final BaseSubtitleFragment fragment;

    public DeleteItemClickListener(BaseSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onDeleteClicked();
    }
}
