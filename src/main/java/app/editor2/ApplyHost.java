/*
 * Adapts GraffitiFragment for the subtitle-style listeners. After the base builds its views,
 * onViewCreated copies them into the fields those listeners read and takes the edit state. Under
 * VideoEditAloneActivity it also takes a change marker and the preview. It then sets the add,
 * delete and colour handlers.
 */
package app.editor2;

import android.os.Bundle;
import android.view.View;

import com.alvaza.VirtualVideoView;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.List;

import app.editor.util.EditHolder;

/**
 * The graffiti panel as its add/complete, delete and colour listeners see it
 * (SubtitleActionClickListener, SubtitleDeleteClickListener, ColorChangeListener), plus the
 * edited-clip list its "apply" dialog (ApplyDialogClickListener) stores into the edit state.
 * Mounted like GraffitiFragment; its add, delete and colour controls use those listeners.
 */
public class ApplyHost extends GraffitiFragment {
    /** A drawing is in progress (cancelled before the next add/complete). */
    public boolean isDrawing;
    /** Panel areas: the finished-item bar, the painting tools, the add/complete row, the edit bar. */
    public View doneLayout, paintLayout, actionLayout, editBar;
    /** Told when the panel enters (false) or leaves editing. */
    public PanelListener panelListener;
    /** The clips the apply dialog stores as EditState.editVideos. */
    public EditHolder holder;
    public List<?> clips;
    /** A VideoEditAloneActivity.ModifyListenerImpl, marking the project changed. */
    public Object callback;
    /** The preview redrawn after apply. */
    public VirtualVideoView timeline;

    /** Told of the panel's edit state. */
    public interface PanelListener {
        void onEditStateChanged(boolean editing);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first because recycleParentView, colorLayout, addLayout and editorState must
        // exist before they are copied into the fields below.
        super.onViewCreated(view, savedInstanceState);
        doneLayout = recycleParentView;
        paintLayout = colorLayout;
        actionLayout = addLayout;
        editBar = findView(R.id.btn_edit_item);
        holder = editorState;
        // Under any other activity callback and timeline stay null, so code using them has to
        // check.
        if (getActivity() instanceof VideoEditAloneActivity) {
            VideoEditAloneActivity activity = (VideoEditAloneActivity) getActivity();
            callback = new VideoEditAloneActivity.ModifyListenerImpl(activity);
            timeline = activity.videoView;
        }
        // Set after super, so these handlers are the ones left on the add, delete and colour
        // controls.
        addButton.setOnClickListener(new SubtitleActionClickListener(this));
        deleteView.setOnClickListener(new SubtitleDeleteClickListener(this));
        colorPicker.colorListener = new ColorChangeListener(this);
    }
}
