/*
 * Unchecks the apply-to-all box and asks the transition listener to reset; the box is cleared
 * first, before onReset runs.
 */
package app.editor2;

import android.view.View;
import android.widget.CheckBox;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class TransitionResetClickListener implements View.OnClickListener {
    public final TransitionFragment panel;

    public TransitionResetClickListener(TransitionFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ((CheckBox) panel.findView(R.id.cbTransitionApplyToAll)).setChecked(false);
        panel.transitionListener.onReset();
    }
}
