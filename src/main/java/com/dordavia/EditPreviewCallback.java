/*
 * Relays drag events from both draggable grid views of the scene strip to EditPreviewActivity. A
 * drag start pauses the preview, and a drag end does nothing.
 */
package com.dordavia;

import android.view.View;

import com.dordavia.ui.DraggableAddGridView;
import com.dordavia.ui.DraggableGridView;

/**
 * EditPreviewActivity's listener on its scene strip: the strip reaches the activity through it,
 * and a long press starts a drag, lifting the finger ends it.
 */
public class EditPreviewCallback implements DraggableAddGridView.DragListener, DraggableGridView.DragListener {
    public final EditPreviewActivity activity;

    public EditPreviewCallback(EditPreviewActivity activity) {
        this.activity = activity;
    }

    /** The preview pauses while a scene is dragged. */
    @Override
    public void onDragStart(int position, View view) {
        activity.pausePlayback();
    }

    /**
     * Nothing resumes playback on a drop, so the preview stays paused until it is started again.
     */
    @Override
    public void onDragEnd() {
    }
}
