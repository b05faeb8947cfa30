package app.editor2;

import android.content.DialogInterface;

import com.dordavia.demo.VideoEditAloneActivity;

public class VideoPanelConfirmListener implements DialogInterface.OnClickListener {
    public final AudioTrackFragment panel;

    public VideoPanelConfirmListener(AudioTrackFragment panel) {
        this.panel = panel;
    }

    /**
     * Dismisses first, then notifies the host if there is one; callback (clipTimer) is always
     * called, so it must be set (the host sets it on attach).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (panel.host != null) {
            panel.host.onPanelLeft();
        }
        ((VideoEditAloneActivity.CollageResult) panel.clipTimer).close();
    }
}
