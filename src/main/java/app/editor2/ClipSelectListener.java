/*
 * Responds to a timeline selection only while the menu layout is hidden. It pauses playback, finds
 * the clip by the selected view's id, and highlights that clip in the clip bar. It then stores a
 * new ClipInfo built from the clip as the panel's selection and refreshes it.
 */
package app.editor2;

import android.view.View;

import app.dialog.ui.ClipInfo;
import app.dialog.ui.TimelineView;

public class ClipSelectListener implements TimelineView.SelectionListener {
    public final EditorPanel panel;

    public ClipSelectListener(EditorPanel panel) {
        this.panel = panel;
    }


    @Override
    public void onSelected(TimelineView timelineView) {

        // selection is only handled while the menu layout is not shown
        if (panel.menuLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (panel.controller != null) {
            panel.controller.pause();
        }
        int selectedId = timelineView.getId();
        // findClipIndex gives -1 for an id it does not know, and the selection is then ignored.
        int position = panel.findClipIndex(selectedId);
        ClipInfo info = position != -1 ? panel.clips
                .get(position) : null;
        if (info != null) {
            panel.clipBar.selectItem(selectedId, true);
            panel.selectedClip = new ClipInfo(info);
            panel.refreshSelection(true);
        }
    }
}
