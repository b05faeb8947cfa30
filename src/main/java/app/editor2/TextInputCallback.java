/*
 * Receives the text typed in an input dialog, marks the input as no longer showing and passes the
 * text, which must be a String, to the panel's handler.
 */
package app.editor2;

import app.editor.listener.ActionListener;

public class TextInputCallback implements ActionListener {
    public final EditorPanel panel;

    public TextInputCallback(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAction(int index, Object value) {
        panel.isInputShowing = false;
        String text = (String) value;
        panel.inputHandler.onInput(text);
    }
}
