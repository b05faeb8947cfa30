/*
 * Dialog button handler that does nothing, so a button such as Cancel only closes the dialog; the
 * adapter argument is ignored.
 */
package app.ads.nativead;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(VideoListAdapter adapter) {
        super();
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
    }

}
