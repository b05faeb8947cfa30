/*
 * Closes the dialog on any button and does nothing else; the fragment passed to the constructor is
 * not kept.
 */
package app.editor2;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener {
    public DismissOnClickListener(FilterManagerFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
