/*
 * Forwards a click on the right title bar button to the subtitle fragment's openEditor hook.
 */
package app.editor2;

import android.view.View;

public class OpenPanelClickListener implements View.OnClickListener {
    public final BaseSubtitleFragment fragment;

    public OpenPanelClickListener(BaseSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEditor();
    }
}
