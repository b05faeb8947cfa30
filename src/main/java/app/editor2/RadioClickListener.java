/*
 * Click handler that stores the checked radio id in the owner and then refreshes the editor. It
 * takes the primary group's choice first, else the secondary group's, which is -1 when neither
 * group has a checked button.
 */
package app.editor2;

import android.view.View;
import android.widget.RadioGroup;

public class RadioClickListener implements View.OnClickListener {
    public final RadioPanelFragment owner;

    public RadioClickListener(RadioPanelFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        if (owner.primaryGroup.getCheckedRadioButtonId() != -1)
            owner.selectedId = owner.primaryGroup.getCheckedRadioButtonId();
        else
            owner.selectedId = owner.secondaryGroup.getCheckedRadioButtonId();
        owner.playbackHost.refreshEditor();
    }
}
