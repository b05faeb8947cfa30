/*
 * Makes a click act like the system back key by forwarding it to the activity that hosts the local
 * media fragment.
 */
package app.editor2;

import android.view.View;

public class BackPressClickListener implements View.OnClickListener {
    public final LocalMediaFragment panel;

    public BackPressClickListener(LocalMediaFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.getActivity().onBackPressed();
    }
}
