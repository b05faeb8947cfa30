/*
 * Handles the add or complete button of the drawing panel and chooses what to do from its current
 * label. The add label ends any drawing in progress and restores the title bar, then clears the
 * graffiti selection and the colour choice and shows an empty paint view ready for strokes. The
 * complete label commits the pending item at the host's current position.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class SubtitleActionClickListener implements View.OnClickListener {
    public final ApplyHost panel;

    public SubtitleActionClickListener(ApplyHost panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.isDrawing) {
            panel.cancelEditing();
        }
        panel.pausePlayback();
        String btn = panel.addButton.getText().toString();
        // Any other label does nothing beyond the cancel and pause above.
        if (btn.equals(panel.getString(R.string.add))) {
            if (panel.panelListener != null) {
                panel.panelListener.onEditStateChanged(false);
            }
            panel.findView(R.id.btnLeft).setVisibility(View.VISIBLE);
            panel.findView(R.id.btnRight).setVisibility(View.VISIBLE);
            panel.findView(R.id.tmpBar).setVisibility(View.VISIBLE);
            panel.isDrawing = false;
            panel.graffitiAdapter.setChecked(-1);
            panel.doneLayout.setVisibility(View.GONE);
            panel.paintLayout.setVisibility(View.VISIBLE);
            panel.thumbNailLine.relayoutItems();
            panel.thumbNailLine.invalidate();
            panel.actionLayout.setVisibility(View.VISIBLE);
            panel.editBar.setVisibility(View.GONE);
            panel.colorPicker.selectPosition(-1);
            panel.paintView.clearStrokes();
            panel.paintView.setVisibility(View.VISIBLE);
            panel.paintView.drawing = true;
            panel.paintView.strokeColor = -1;

        } else if (btn.equals(panel.getString(R.string.complete))) {
            panel.commitPendingItem(panel.host.getCurrentPosition());
        }
    }
}
