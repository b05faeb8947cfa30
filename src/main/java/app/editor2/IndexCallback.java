/*
 * Relays an action's index to the editor panel as the selected item; the value that comes with it
 * is ignored.
 */
package app.editor2;

import app.editor.listener.ActionListener;

public class IndexCallback implements ActionListener {
    public final EditorPanel panel;

    public IndexCallback(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAction(int index, Object value) {
        panel.selectItem(index);
    }
}
