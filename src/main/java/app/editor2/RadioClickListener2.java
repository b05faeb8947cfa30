/*
 * Handles a reset click: it checks the RadioPanelFragment's default button, whose view must be a
 * RadioButton, then calls the panel callback's onSelectionReset.
 */
package app.editor2;

import android.view.View;
import android.widget.RadioButton;

public class RadioClickListener2 implements View.OnClickListener {

    public RadioClickListener2(RadioPanelFragment fragment) {
        panel = fragment;
    }

    @Override
    public void onClick(View view) {
        RadioPanelFragment fragment = panel;
        ((RadioButton) fragment.getChildView(fragment.defaultButtonId)).setChecked(true);
        fragment.callback.onSelectionReset();
    }

    public final RadioPanelFragment panel;

}
