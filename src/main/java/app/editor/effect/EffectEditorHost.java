/*
 * Connects the effect list adapter to the EffectEditor. A tap reaches onEffectChanged, which adds
 * an EffectInfo and its segment spanning from the current position to the clip end. revoke pops
 * the latest pair. Both paths then redraw the strip and send the whole effect list to the handler.
 */
package app.editor.effect;

import com.alvaza.models.EffectInfo;

import app.download.sticker.EffectFilterAdapter;
import app.editor.model.EffectItem;
import app.editor.model.EffectSegment;
import app.editor.util.TimeUtil;

/**
 * The effect list's owner: a tapped effect is applied from the current position to the end, the
 * revoke cell undoes the last effect, and the eraser's start time is kept while it is held.
 */
public class EffectEditorHost implements EffectFilterAdapter.EffectHost {
    public final EffectEditor editor;
    public final EffectFilterAdapter adapter;
    /** Where the eraser was pressed (seconds). */
    public float eraseStart;
    /** Handed to FilterRegistry with each downloaded effect. */
    public Object effectConfig;

    public EffectEditorHost(EffectEditor editor, EffectFilterAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
        // Registers itself as the adapter's host, which is how taps on the list reach this class.
        adapter.host = this;
    }

    public Object getEffectConfig() {
        return effectConfig;
    }

    /** Undoes the last effect: its EffectInfo and its segment. */
    public void revoke() {
        // With nothing to undo, the strip and the player are left untouched.
        if (editor.effectInfos.isEmpty()) {
            return;
        }
        editor.effectInfos.remove(editor.effectInfos.size() - 1);
        // Guarded on its own, although both lists grow in pairs in onEffectChanged.
        if (!editor.segments.isEmpty()) {
            editor.segments.remove(editor.segments.size() - 1);
        }
        editor.refreshSegments();
        editor.effectHandler.updateEffects(editor.effectInfos);
    }

    /**
     * A tapped cell (the adapter's selected position) applies its effect from the current position
     * to the end ("none" takes all effects off); other calls (a painted segment's release) only
     * redraw the strip.
     */
    public void onEffectChanged(int position) {
        // Only a call for the currently selected row adds an effect; any other position just
        // redraws the strip.
        if (adapter.selectedPosition == position) {
            EffectItem item = adapter.getItem(position);
            // A null item clears every range and segment at once.
            if (item == null) {
                editor.effectInfos.clear();
                editor.segments.clear();
            } else {
                // Both times pass through TimeUtil.ms2s, so the range runs from the play head to
                // the end of the video.
                float start = TimeUtil.ms2s(editor.player.getCurrentPosition());
                float end = TimeUtil.ms2s(editor.player.getDuration());
                editor.effectInfos.add(new EffectInfo(item.id).setTimeRange(start, end));
                editor.segments.add(new EffectSegment(item.id, start, end, item.color));
            }
            editor.refreshSegments();
            editor.effectHandler.updateEffects(editor.effectInfos);
        }
        editor.thumbNailView.invalidate();
    }
}
