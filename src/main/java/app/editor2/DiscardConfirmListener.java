package app.editor2;

import android.content.DialogInterface;

import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.model.MediaClip;
import app.editor.util.CollageDrawer;

/** "Sure" of the discard-changes dialog: the edited clips are dropped and the panel closes. */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {
    public final AudioTrackFragment fragment;

    public DiscardConfirmListener(AudioTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        for (MediaClip clip : fragment.clipListAdapter.items) {
            CollageDrawer.removeClip(clip);
        }
        ((VideoEditAloneActivity.f) fragment.clipTimer).a();
    }
}
