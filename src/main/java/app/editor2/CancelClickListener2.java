/*
 * Handles the cancel click of a TimelineEditFragment: it leaves editing mode, pauses playback,
 * then calls onItemSelected with the fragment's current timelineItemView.
 */
package app.editor2;

import android.view.View;

public class CancelClickListener2 implements View.OnClickListener {

    public CancelClickListener2(TimelineEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        TimelineEditFragment timelineEditFragment = owner;
        timelineEditFragment.isEditing = false;
        timelineEditFragment.pausePlayback();
        TimelineEditFragment timelineEditFragment2 = owner;
        timelineEditFragment2.onItemSelected(timelineEditFragment2.timelineItemView);
    }

    public final TimelineEditFragment owner;

}
