/*
 * Adds three static dialog helpers to the inherited ones. Each builds and shows its dialog;
 * showConfirmDialog and showExportDialog also return it so the caller can dismiss or update it.
 */
package app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.ui.ExportProgressDialog;

/**
 * app.editor.util.DialogUtils under the name the exporter imports, with the export's dialogs.
 */
public class DialogUtils extends app.editor.util.DialogUtils {

    /** Shows and returns a two-button dialog (see createDialog). */
    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String negativeText, DialogInterface.OnClickListener negative,
                                           String positiveText, DialogInterface.OnClickListener positive) {
        // createDialog is inherited, so this adds only the show step; the arguments pass straight
        // through in the same order.
        Dialog dialog = createDialog(context, title, message, negativeText, negative, positiveText, positive);
        dialog.show();
        return dialog;
    }

    /** Shows message in an alert with an OK button; the last argument is unused. */
    public static void showAlert(Context context, String title, String message, int unused) {
        // OK has no listener, so the button only dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows and returns the export's progress dialog; listener hears it cancelled. */
    public static ExportProgressDialog showExportDialog(Context context, String message, boolean cancelOnTouchOutside,
                                                        boolean cancelable, DialogInterface.OnCancelListener listener) {
        ExportProgressDialog dialog = new ExportProgressDialog(context);
        // Set before show(), so it is in place when the dialog first appears.
        dialog.message = message;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Back and outside touches reach listener only as far as cancelable and
        // cancelOnTouchOutside allow; a call to cancel() in code also reaches it.
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }
}
