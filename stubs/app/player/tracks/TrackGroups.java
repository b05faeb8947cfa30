// Stand-in for ExoPlayer's TrackGroupArray under the name app.player.tracks.TrackGroups (ExoPlayer 2,
// not served here).
package app.player.tracks;

/** The track groups of the media. */
public class TrackGroups {
}
