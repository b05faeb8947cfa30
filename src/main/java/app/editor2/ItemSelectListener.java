/*
 * When a clip is picked, pauses the player if it is playing, moves the player and the progress to
 * just after the clip start, and stores a new ClipItem3 built from it as the selection before
 * showing it.
 */
package app.editor2;

import app.editor.listener.ActionListener;
import app.editor.model.ClipItem3;

public class ItemSelectListener implements ActionListener {
    public final EditorPanel owner;

    public ItemSelectListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int position, Object item) {
        ClipItem3 cur = (ClipItem3)item;
        if(owner.player.isPlaying()) {
            owner.player.pause();
        }

        // The cast applies before adding one: a start of 1500.7 seeks to 1501.
        owner.player.seekTo((int) cur.start + 1);
        owner.setProgress((int) cur.start + 1);

        owner.selectedItem = new ClipItem3((ClipItem3)item);
        owner.showItem((ClipItem3)owner.selectedItem);
    }


}
