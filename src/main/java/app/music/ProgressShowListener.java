/*
 * Colors the loading dialog's Cancel button, the button that MusicOnlineFragment registers with
 * the same slot value. This runs on show because the button can only be fetched once the dialog is
 * shown.
 */
package app.music;

import android.content.DialogInterface;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class ProgressShowListener implements DialogInterface.OnShowListener {
    public final MusicOnlineFragment fragment;

    public ProgressShowListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.progressDialog.getButton(-2).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
    }
}
