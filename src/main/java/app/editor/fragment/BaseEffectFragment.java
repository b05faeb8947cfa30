/*
 * Holds the shared state of panels that apply items to the editor's preview: the tapped row,
 * whether the panel is resumed, and whether playback finished. Subclasses implement applyFilter
 * and override the empty hooks.
 */
package app.editor.fragment;

import android.content.Context;

import app.editor2.PanelBaseFragment;

/**
 * Base of the effect and filter list panels: the selected row, the host's playback callback and
 * the player's position reports.
 */
public abstract class BaseEffectFragment extends PanelBaseFragment {

    /** The editing screen's playback: is it playing, and start it. */
    public interface EditorCallback {
        boolean hasPendingWork();

        void startWork();
    }

    public int selectedIndex;
    /** Same as isActive. */
    public boolean active;
    /** Set when the player reached the end. */
    public boolean completed;
    /** Url of the item being downloaded, if any. */
    public String downloadUrl;
    public EditorCallback editorCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host activity implements EditorCallback; otherwise it stays null.
        if (context instanceof EditorCallback) {
            editorCallback = (EditorCallback) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // active is true exactly between onResume and onPause.
        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    /** Applies the item at index to the preview. */
    public abstract void applyFilter(int index);

    /** A row was tapped. */
    public void onFilterSelected(int index) {
    }

    public void clearFilterItems() {
    }

    /** The player is at position seconds. */
    public void onPositionChanged(float position) {
        // Any position report means playback moved, so completed is cleared; panels that override
        // this call super.
        completed = false;
    }
}
