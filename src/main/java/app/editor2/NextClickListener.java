/*
 * Commits the caption editor's pending value on click. The caption holder, if any, takes the value
 * and the editor's ratio. The ratio controller then applies the value, and the strength bar shows
 * ratio as a percent, e.g. 0.35 gives 35.
 */
package app.editor2;

import android.view.View;

import app.editor.model.CaptionHolder;

public class NextClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (this.owner.captionHolder != null) {
            CaptionHolder holder = (CaptionHolder) this.owner.captionHolder;
            holder.setValue(holder.value = this.owner.pendingValue);
            ((CaptionHolder) this.owner.captionHolder).setRatio(this.owner.ratio);
        }
        this.owner.ratioController.apply(this.owner.pendingValue);
        this.owner.strengthBar.setProgress((int) (this.owner.ratio * 100.0f));
    }

    public NextClickListener(CaptionEditor captionEditorFragment) {
        this.owner = captionEditorFragment;
    }

    public final CaptionEditor owner;
}
