package app.editor2;

/** Holds the type of a timeline panel's result callback. */
public class ClipEditFragment {
    /** Gets the collage panel's result (VideoEditAloneActivity.CollageResult). */
    public interface ClipTimer extends AudioTrackFragment.Callback {
    }
}
