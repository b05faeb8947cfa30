/*
 * A dialog button listener whose click does nothing; the toning reset dialog uses it for its
 * cancel button.
 */
package app.editor2;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(FilterConfigFragment panel) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
