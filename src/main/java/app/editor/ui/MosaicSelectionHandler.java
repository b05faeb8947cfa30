/*
 * Handles a pick in the mosaic list. It writes the picked track into the host fragment's
 * currentTrack and, when the host's activity is a TimelineController, seeks that player to the
 * track's start.
 */
package app.editor.ui;

import app.download.sticker.MosaicAdapter;
import app.editor.TimelineController;
import app.editor.fragment.DewatermarkFragment;
import app.editor.listener.ActionListener;
import app.editor.model.PictureTrack;

/**
 * The mosaic list's listener: tells the adapter each track's region kind (through host) and, when a
 * track is picked, makes it current and seeks the player to its start.
 */
public class MosaicSelectionHandler implements MosaicAdapter.SelectionListener, ActionListener<PictureTrack> {
    public final DewatermarkFragment host;

    public MosaicSelectionHandler(DewatermarkFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int position, PictureTrack track) {
        // Set before the seek and even when no seek follows, so the fragment's current track
        // changes in every case.
        host.currentTrack = track;
        // instanceof is false for null, so a detached fragment skips the seek; getStart is cast to
        // int, so a start of 1500.9 seeks to 1500.
        if (host.getActivity() instanceof TimelineController) {
            ((TimelineController) host.getActivity()).seekTo((int) track.getStart());
        }
    }
}
