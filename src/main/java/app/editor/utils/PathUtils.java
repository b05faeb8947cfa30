package app.editor.utils;

/** app.editor.util.PathUtils under the name some screens import. */
public class PathUtils extends app.editor.util.PathUtils {
}
