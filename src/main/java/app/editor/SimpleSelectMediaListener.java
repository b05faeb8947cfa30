/*
 * Selection change callback that keeps a final reference to the media selection activity it
 * reports to.
 */
package app.editor;

import com.dordavia.Simple_SelectMediaActivity;

import app.download.sticker.SelectedMediaAdapter.OnSelectedChangeListener;

public class SimpleSelectMediaListener implements OnSelectedChangeListener {
    public final Simple_SelectMediaActivity activity;

    public SimpleSelectMediaListener(Simple_SelectMediaActivity activity) {
        this.activity = activity;
    }
}
