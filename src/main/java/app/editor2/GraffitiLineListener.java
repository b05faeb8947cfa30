/*
 * Maps a bar's id back to its list index by a linear search, then sets the adapter's checked index
 * and calls the list's own item click listener, so both selection paths share one handler. An
 * unknown id does nothing.
 */
package app.editor2;

import com.dordavia.ui.ThumbNailLine;

import app.editor.model.ClipItem2;

/** A tap on a drawing's bar of the graffiti line selects it, as a tap in the list does. */
public class GraffitiLineListener implements ThumbNailLine.Listener {
    public final GraffitiFragment panel;

    public GraffitiLineListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(int id) {
        for (int i = 0; i < panel.items.size(); i++) {
            ClipItem2 item = panel.items.get(i);
            if (item.id == id) {
                panel.graffitiAdapter.checkedIndex = i;
                panel.graffitiAdapter.itemClickListener.onAction(i, item);
                return;
            }
        }
    }
}
