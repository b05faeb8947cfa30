/*
 * Holds the state every timeline panel shares and routes the host's top-bar calls to hooks: onSure
 * runs confirm and onBack runs cancelEdit, both empty here, so each subclass decides what done and
 * back mean. hideNavButtons is copied from embedded in onCreate, and the empty view is looked up
 * only once the view exists, so subclasses must call super in both.
 */
package app.editor2;

import android.os.Bundle;
import android.view.View;

import com.alvaza.models.Scene;
import com.dordavia.demo.VideoEditAloneActivity;

import java.util.ArrayList;

import app.editor.TimelineController;

/**
 * Base of the timeline panels (collage, graffiti): the host sets the player, the scenes and the
 * edit listener; the host's top bar (VideoEditAloneActivity.onExportClick / onBackPressed) calls
 * onSure (confirm) and onBack (cancelEdit).
 */
public class TimelineBaseFragment extends PanelBaseFragment {
    /** Told when the panel starts or ends editing an item. */
    public interface PanelListener {
        /**
         * Every method has an empty default, so an implementer overrides only the signals it
         * needs.
         */
        default void setShown(boolean shown) {
        }

        default void onChanged(boolean editing) {
        }

        default void setInteractionEnabled(boolean enabled) {
        }
    }

    /** Same as embedded: the host shows its own bar. */
    public boolean hideNavButtons;
    public View emptyView;
    public String pageTitle;
    public String tagName;
    public PanelListener progressPanel;
    /** The preview's height when the panel was made, px. */
    public int playerHeight;
    public TimelineController player;
    public ArrayList<Scene> sceneHolder;
    public VideoEditAloneActivity.PanelListener editListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied once, so a later change to embedded does not reach hideNavButtons.
        hideNavButtons = embedded;
    }

    /** Takes tvTitle as the empty view (shown while there are no items) unless one was set. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (emptyView == null) {
            emptyView = view.findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.tvTitle);
        }
    }

    /** The top bar's "done". */
    public void confirm() {
    }

    /** The top bar's "back". */
    public void cancelEdit() {
    }

    public void onSure() {
        confirm();
    }

    public void onBack() {
        cancelEdit();
    }
}
