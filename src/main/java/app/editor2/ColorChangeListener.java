/*
 * Copies the colour chosen in the picker into the paint view's stroke colour; the picked position
 * is ignored.
 */
package app.editor2;

import com.dordavia.ui.ColorPicker;

public class ColorChangeListener implements ColorPicker.ColorListener {
    public final ApplyHost panel;

    public ColorChangeListener(ApplyHost panel) {
        this.panel = panel;
    }

    @Override
    public void colorPicked(int color, int position) {
        panel.paintView.strokeColor = color;
    }
}
