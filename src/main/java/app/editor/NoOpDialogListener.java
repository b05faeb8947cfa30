/*
 * Dialog click listener that ignores every click and ignores the activity passed to its
 * constructor.
 */
package app.editor;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(BaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
