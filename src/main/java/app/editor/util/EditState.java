package app.editor.util;

// shell: filled by Category editor, part 1: VideoEditAloneActivity with subtitles, stickers, effects and dewatermark/mosaic

/** The editing project's state shared by the editor's panels. */
public class EditState {
    /** The project shows its media over a background. */
    public boolean extBackgroundMode;
    /** Every media of the project is muted. */
    public boolean allMediaMute;
}
