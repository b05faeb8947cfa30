package app.editor.common;

/** The editor's time helpers under the name the filter panel imports. */
public class TimeUtil extends app.editor.util.TimeUtil {
    /** Shared scratch builder (the same one as {@link app.editor.util.TimeUtil#sharedBuilder}). */
    public static StringBuilder builder = sharedBuilder;
}
