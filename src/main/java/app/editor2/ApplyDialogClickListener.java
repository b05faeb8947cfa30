/*
 * Dialog button handler that closes the dialog, stores the host's clip list as the edit state's
 * videos, marks the activity as modified when a callback exists, and then refreshes the timeline.
 */
package app.editor2;

import android.content.DialogInterface;

import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.util.EditState;

public class ApplyDialogClickListener implements DialogInterface.OnClickListener
{
    public final ApplyHost host;

    public ApplyDialogClickListener(ApplyHost host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        ((EditState) host.holder).editVideos = host.clips;
        if (host.callback != null)
            ((VideoEditAloneActivity.ModifyListenerImpl) host.callback).activity.modifyState = 1;
        host.timeline.refresh();
    }
}
