/*
 * Copies the picked swatch colour into the paint view's strokeColor field; the position argument
 * is not used.
 */
package app.editor2;

import com.dordavia.ui.ColorPicker;

/** A swatch chosen in the graffiti colour strip becomes the stroke colour. */
public class GraffitiColorListener implements ColorPicker.OnColorChangeListener {
    public final GraffitiFragment panel;

    public GraffitiColorListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onColorChanged(int color, int position) {
        panel.paintView.strokeColor = color;
    }
}
