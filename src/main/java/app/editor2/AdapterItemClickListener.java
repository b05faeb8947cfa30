package app.editor2;

import app.editor.listener.ActionListener;

/** A tap on a panel's item: pauses the host's player, makes the item current and opens its editor. */
public class AdapterItemClickListener implements ActionListener<Object> {
    public final BaseSubtitleFragment fragment;

    public AdapterItemClickListener(BaseSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(int position, Object item) {
        if (fragment.host != null && fragment.host.isPlaying()) {
            fragment.host.pause();
        }
        fragment.currentItem = item;
        fragment.openEditor();
    }
}
