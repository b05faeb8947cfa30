/*
 * Routes an item tap through the base's handling, then makes the item current and opens its
 * editor.
 */
package app.editor2;

/**
 * A tap on a panel's item: EditActionListener pauses the host's player and passes the tap on to
 * onAction, which makes the item current and opens its editor.
 */
public class AdapterItemClickListener extends EditActionListener {
    public AdapterItemClickListener(BaseSubtitleFragment fragment) {
        super(fragment);
    }

    @Override
    public void onItemClick(int position, Object item) {
        super.onAction(position, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAction(int position, Object item) {
        // currentItem is set first because openEditor reads it; CaptionEditor applies it to the
        // current caption.
        editor.currentItem = item;
        editor.openEditor();
    }
}
