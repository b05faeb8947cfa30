/*
 * Drives the two states of the graffiti add button, telling them apart by comparing its current
 * text with the localized add and complete strings. Playback is paused first in either state, and
 * a label matching neither string only pauses.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * The graffiti add button: labelled "add" it opens the colour panel and turns drawing on over the
 * preview; labelled "complete" it ends the drawing's span at the current position.
 */
public class GraffitiAddListener implements View.OnClickListener {
    public final GraffitiFragment panel;

    public GraffitiAddListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.pausePlayback();
        String label = panel.addButton.getText().toString();
        if (label.equals(panel.getString(R.string.add))) {
            // A list selection is cancelled first so an existing drawing is not edited while a new
            // one starts.
            if (panel.itemSelected) {
                panel.cancelEditing();
            }
            if (panel.progressPanel != null) {
                panel.progressPanel.onChanged(false);
            }
            panel.addLayout.setVisibility(View.GONE);
            panel.colorLayout.setVisibility(View.VISIBLE);
            panel.colorPicker.selectPosition(-1);
            panel.paintView.clearStrokes();
            // strokeColor -1 together with selectPosition(-1) is the same state the default-colour
            // button sets, so each new drawing starts with no swatch chosen.
            panel.paintView.strokeColor = -1;
            panel.paintView.setVisibility(View.VISIBLE);
            panel.paintView.drawing = true;
        } else if (label.equals(panel.getString(R.string.complete))) {
            panel.commitPendingItem(panel.host.getCurrentPosition());
        }
    }
}
