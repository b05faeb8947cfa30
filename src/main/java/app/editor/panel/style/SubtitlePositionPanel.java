/*
 * Places the current caption at one of several preset positions when a position button is clicked.
 * The listener needs the owner to be a CaptionEditor.PositionHandler, because it casts the owner
 * to get the editor. It stores the clicked id on the editor and asks the editor's positionPanel
 * for a centre based on the caption's display rectangle. It then sets that centre and refreshes
 * the preview. Clicks do nothing when there is no owner or no current caption.
 */
package app.editor.panel.style;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.model.CaptionHolder;
import app.editor2.CaptionEditor;

public class SubtitlePositionPanel {

    public PanelOwner owner;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PanelOwner panelOwner = SubtitlePositionPanel.this.owner;
            if (panelOwner != null) {
                int id = v.getId();
                CaptionEditor editor = ((CaptionEditor.PositionHandler) panelOwner).editor;
                Object current = editor.currentCaption;
                if (current != null) {
                    editor.positionId = id;
                    PointF center = editor.positionPanel.getCenterFor(
                            ((CaptionHolder) current).caption.getCaptionDisplayRectF(), editor.positionId);
                    ((CaptionHolder) editor.currentCaption).caption.setCenter(center);
                    editor.refreshPreview();
                }
            }
        }
    };

    /**
     * Works in coordinates where the frame runs from 0 to 1, and moves the rectangle flush to an
     * edge while keeping the other axis. For example, with left 0.2, right 0.6 and centre x 0.4,
     * the left option gives x = 0.2, so the left edge lands on 0. The right option gives 1 - 0.6 +
     * 0.4 = 0.8, so the right edge lands on 1. Unknown ids centre the caption at (0.5, 0.5).
     */
    public PointF getCenterFor(RectF displayRectF, int selectedId) {
        PointF position = new PointF();
        if (selectedId == R.id.ivSubtitleLeft) {
            position.set(displayRectF.centerX() - displayRectF.left, displayRectF.centerY());
        } else if (selectedId == R.id.ivSubtitleRight) {
            position.set(1 - displayRectF.right + displayRectF.centerX(), displayRectF.centerY());
        } else if (selectedId == R.id.ivSubtitleTop) {
            position.set(displayRectF.centerX(), displayRectF.centerY() - displayRectF.top);
        } else if (selectedId == R.id.ivSubtitleBottom) {
            position.set(displayRectF.centerX(), 1 - displayRectF.bottom + displayRectF.centerY());
        } else if (selectedId == R.id.ivSubtitleVertMid) {
            position.set(displayRectF.centerX(), 0.5f);
        } else if (selectedId == R.id.ivSubtitleHoriMid) {
            position.set(0.5f, displayRectF.centerY());
        } else { // center
            position.set(0.5f, 0.5f);
        }
        return position;
    }

    public interface PanelOwner {
    }
}
