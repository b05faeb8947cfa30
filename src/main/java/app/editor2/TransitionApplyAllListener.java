/*
 * Commits the selected transition, unchecks the apply-to-all box and then tells the transition
 * listener to apply; the box is cleared before onApply runs.
 */
package app.editor2;

import android.view.View;
import android.widget.CheckBox;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class TransitionApplyAllListener implements View.OnClickListener {
    public final TransitionFragment panel;

    public TransitionApplyAllListener(TransitionFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.commitSelection();
        ((CheckBox) panel.findView(R.id.cbTransitionApplyToAll)).setChecked(false);
        panel.transitionListener.onApply();
    }
}
