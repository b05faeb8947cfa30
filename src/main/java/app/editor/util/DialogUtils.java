/*
 * Shows the app's toasts and dialogs through static methods, many of them thin aliases. Every
 * loading dialog goes through showLoadingDialog, which keeps at most one of them in the static
 * currentDialog; dismissLoading and its aliases close it and forget it. Alerts are built by
 * createDialog and are either shown at once or returned for the caller to show.
 */
package app.editor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import app.dialog.ui.LoadingDialog;

/**
 * The app's shared dialogs: one loading dialog at a time (currentDialog), short messages and
 * two-button alerts.
 */
public class DialogUtils {
    /** The loading dialog on screen, null when none. */
    public static LoadingDialog currentDialog;

    /**
     * Shows a loading dialog with message in place of the current one and returns it; listener
     * hears a cancel by the back key (when cancelable) or by a touch outside (when that is on).
     */
    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelOnTouchOutside,
                                                  boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Closing the previous dialog first keeps only one loading dialog on screen; otherwise the
        // old one would stay up with no reference left to close it.
        dismissLoading();
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnCancelListener(listener);
        dialog.show();
        // Stored only after show, so if show throws, the previous dialog is already closed and
        // currentDialog stays null.
        currentDialog = dialog;
        return dialog;
    }

    /** A short toast. */
    public static void showToast(Context context, String message) {
        TimeUtil.showToast(context, message);
    }

    /** Closes the shared loading dialog, if one shows. */
    public static void dismissLoading() {
        if (currentDialog != null) {
            // A dialog that is already hidden, for example cancelled by the back key, stays held
            // here until this runs. The check skips dismissing it again, and the reference is
            // cleared either way.
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }
    }

    /** Same as dismissLoading. */
    public static void dismiss() {
        dismissLoading();
    }

    /**
     * Shows message (after title, when there is one) as a toast: a long one when durationMs is
     * over 2 s, else a short one (0 = default).
     */
    public static void showTimedMessage(Context context, String title, String message, int durationMs) {
        // TextUtils.isEmpty treats null and "" alike: with title "Saved" and message "Done" the
        // text is "Saved\nDone", and with a null title it is just "Done".
        String text = TextUtils.isEmpty(title) ? message : title + "\n" + message;
        // Only two lengths exist: 2000 ms or less, including 0 or a negative value, gives the
        // short toast, and 2001 or more gives the long one.
        Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** An alert with a negative and a positive button (a button is left out when its text is null). */
    public static Dialog createDialog(Context context, String title, String message,
                                      String negativeText, DialogInterface.OnClickListener negative,
                                      String positiveText, DialogInterface.OnClickListener positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // A button and its listener are added only when the button has text; with both texts null
        // the alert has no buttons.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        return builder.create();
    }

    /** Same as {@link #showTimedMessage}. */
    public static void showDialog(Context context, String title, String message, int durationMs) {
        showTimedMessage(context, title, message, durationMs);
    }

    /** Shows the shared loading dialog with the text messageRes (closed by dismissLoading). */
    public static LoadingDialog showMessage(Context context, int messageRes) {
        // The flags are fixed: outside touches do nothing, and the back key cancels with no
        // listener. A dialog cancelled that way stays in currentDialog until the next
        // dismissLoading or show. getString throws for an unknown resource id.
        return showLoadingDialog(context, context.getString(messageRes), false, true, null);
    }

    /** Same as {@link #showMessage}. */
    public static LoadingDialog showLoading(Context context, int messageRes) {
        return showMessage(context, messageRes);
    }

    /** Same as {@link #showLoadingDialog}. */
    public static LoadingDialog showProgressDialog(Context context, String message, boolean cancelOnTouchOutside,
                                                   boolean cancelable, DialogInterface.OnCancelListener listener) {
        return showLoadingDialog(context, message, cancelOnTouchOutside, cancelable, listener);
    }

    /** Same as {@link #showMessage}. */
    public static LoadingDialog showProgress(Context context, int messageRes) {
        return showMessage(context, messageRes);
    }

    /** Same as dismissLoading. */
    public static void dismissProgress() {
        dismissLoading();
    }

    /** Shows an alert with a positive and a negative button (a button is left out when its text is null). */
    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positive,
                                       String negativeText, DialogInterface.OnClickListener negative) {
        // showAlertDialog takes positive before negative and createDialog takes them the other way
        // round; this call swaps them back, so each text stays with its own listener.
        createDialog(context, title, message, negativeText, negative, positiveText, positive).show();
    }

    /** An alert with a negative and a positive button; cancelable, and onCancel heard when it is cancelled. */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String negativeText, DialogInterface.OnClickListener negative,
                                           String positiveText, DialogInterface.OnClickListener positive,
                                           boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        Dialog dialog = createDialog(context, title, message, negativeText, negative, positiveText, positive);
        // With cancelable false the back key does not close the dialog, and onCancel then fires
        // only on an explicit cancel call.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }
}
