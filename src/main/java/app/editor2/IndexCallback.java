package app.editor2;

import app.editor.listener.ActionListener;

public class IndexCallback implements ActionListener {
    public final EditorView panel;

    public IndexCallback(EditorView panel) {
        this.panel = panel;
    }

    @Override
    public void onAction(int index, Object value) {
        // Selects the item at the reported index; value is ignored.
        panel.selectItem(index);
    }
}
