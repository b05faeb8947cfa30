// Stand-in for ExoPlayer's ExoPlayer interface under the name app.player.Playback (ExoPlayer 2, not
// served here): its full event listener.
package app.player;

import com.google.android.exoplayer2.ExoPlayer;

import app.player.selection.TrackSelections;
import app.player.tracks.TrackGroups;

/** The player contract; only its listener is named under this name. */
public interface Playback {

    /** Every player event; the stand-in player reports state changes only. */
    interface EventListener extends ExoPlayer.EventListener {
        void onPositionDiscontinuity();

        void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerError(PlayerError error);

        void onTimelineChanged(Timeline timeline, Object manifest);
    }
}
