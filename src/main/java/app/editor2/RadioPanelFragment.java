/*
 * Holds the state its listeners share. selectedId starts at -1, defaultButtonId is what the reset
 * restores, and playbackHost and callback are left for the host to set.
 */
package app.editor2;

import android.view.View;
import android.widget.RadioGroup;

import app.editor.EditorPlaybackHost;

/**
 * A panel whose two radio groups act as one choice (RadioClickListener keeps selectedId and
 * refreshes the editor); its reset button (RadioClickListener2) checks defaultButtonId again.
 */
public class RadioPanelFragment extends BaseFragment {
    /** Told when the choice is put back to the default. */
    public interface Callback {
        void onSelectionReset();
    }

    public RadioGroup primaryGroup;
    public RadioGroup secondaryGroup;
    public int selectedId = -1;
    public int defaultButtonId;
    public EditorPlaybackHost playbackHost;
    public Callback callback;

    public View getChildView(int id) {
        return findView(id);
    }
}
