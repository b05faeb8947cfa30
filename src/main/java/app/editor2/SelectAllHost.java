package app.editor2;

/**
 * A music list with a "select all" box (SelectAllCheckListener checks or unchecks every item of
 * adapter).
 */
public class SelectAllHost extends LocalMusicFragment {
}
