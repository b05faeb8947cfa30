// Stand-in for ExoPlayer's ExoPlaybackException under the name app.player.PlayerError (ExoPlayer 2,
// not served here).
package app.player;

/** A playback error. */
public class PlayerError extends Exception {
}
