/*
 * Reacts to each editor action by first pausing the subtitle fragment's host whenever that host
 * reports that it is playing.
 */
package app.editor2;

import app.editor.listener.ActionListener;

public class EditActionListener implements ActionListener {
    public final BaseSubtitleFragment editor;

    public EditActionListener(BaseSubtitleFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onAction(int action, Object arg) {
        if (editor.host.isPlaying()) {
            editor.host.pause();
        }
        onAction(action, arg);
    }
}
