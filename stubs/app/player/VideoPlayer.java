// Stand-in for ExoPlayer's SimpleExoPlayer under the name app.player.VideoPlayer (ExoPlayer 2, not
// served here): the same MediaPlayer-backed player, with `engine` being the player itself.
package app.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.selection.TrackSelections;

/** The player ExtExoPlayerView holds; ExoPlayerFactory makes every player as one of these. */
public class VideoPlayer extends SimpleExoPlayer {
    /** Renderer type of the one renderer (ExoPlayer's C.TRACK_TYPE_VIDEO). */
    public static final int TRACK_TYPE_VIDEO = 2;

    /** The underlying player: this one. */
    public final VideoPlayer engine = this;

    /** Told the video size and when the first frame is drawn. */
    public interface VideoListener extends SimpleExoPlayer.VideoListener {
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    /** One renderer (video); its selection is set once a source is ready. */
    public TrackSelections getCurrentTrackSelections() {
        return new TrackSelections(getPlaybackState() == STATE_READY ? new Object[]{this} : new Object[1]);
    }

    public int getRendererType(int index) {
        // Any index gives video here; SimpleExoPlayer gives each renderer's own type, audio and
        // text included.
        return TRACK_TYPE_VIDEO;
    }
}
