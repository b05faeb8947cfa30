/*
 * Sets the same state the add button sets when a drawing starts, strokeColor -1 and
 * selectPosition(-1), so no swatch in the strip stays highlighted.
 */
package app.editor2;

import android.view.View;

/** The default-colour button: strokes go back to white and no swatch is selected. */
public class GraffitiDefaultColorListener implements View.OnClickListener {
    public final GraffitiFragment panel;

    public GraffitiDefaultColorListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.paintView.strokeColor = -1;
        panel.colorPicker.selectPosition(-1);
    }
}
