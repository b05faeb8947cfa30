// Stand-in for ExoPlayer's Timeline under the name app.player.Timeline (ExoPlayer 2, not served here).
package app.player;

/** The structure of the media being played. */
public class Timeline {
}
