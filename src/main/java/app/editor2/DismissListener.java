/*
 * Dialog button handler whose only action is to dismiss the clicked dialog.
 */
package app.editor2;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(DialogOwner owner) { }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
