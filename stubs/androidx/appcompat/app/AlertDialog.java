// Stand-in for androidx.appcompat.app.AlertDialog (not served here): Android's own AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** A platform alert dialog; show, findViewById, getButton, setTitle, setIcon, setView come from it. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Fills a new dialog as its setters are called; create() hands it out. */
    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            this(context, 0);
        }

        /** themeResId 0 takes the context theme's alertDialogTheme. */
        public Builder(Context context, int themeResId) {
            dialog = new AlertDialog(context, themeResId);
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * Hands out the dialog made in the constructor every time; androidx's create() builds a
         * new dialog from the stored settings on each call.
         */
        public AlertDialog create() {
            return dialog;
        }
    }
}
