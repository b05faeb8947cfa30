package app.utils;

/** app.editor.util.PathUtils under the name the exporter imports. */
public class PathUtils extends app.editor.util.PathUtils {
}
