/*
 * Sends every click on the view it is attached to to the editor panel's onToolbarClick, whichever
 * view was clicked.
 */
package app.editor2;

import android.view.View;

public class ToolbarClickListener implements View.OnClickListener {
    public final EditorPanel owner;

    public ToolbarClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onToolbarClick();
    }
}
