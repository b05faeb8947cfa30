// Stand-in for ExoPlayer's TrackSelectionArray under the name app.player.selection.TrackSelections
// (ExoPlayer 2, not served here).
package app.player.selection;

/** The selected track of each renderer (null = none). */
public class TrackSelections {
    public final int length;
    public final Object[] items;

    public TrackSelections(Object... items) {
        this.items = items;
        this.length = items.length;
    }
}
