/*
 * Handles the loading dialog's Cancel button: closes the dialog, shows the reload layout so the
 * user can retry, and cancels the running fetch with interruption allowed.
 */
package app.music;

import android.content.DialogInterface;
import android.view.View;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final MusicOnlineFragment fragment;

    public CancelClickListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.dismiss();
        fragment.reloadLayout.setVisibility(View.VISIBLE);
        fragment.fetchTask.cancel(true);
    }
}
