// Stand-in for ExoPlayer's TrackSelector under the name app.player.tracks.TrackSelector (ExoPlayer 2,
// not served here).
package app.player.tracks;

/** Chooses the tracks a player plays. */
public class TrackSelector {
}
