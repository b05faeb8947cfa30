package app.editor.utils;

/** app.editor.util.TimeUtil under the name some listeners import. */
public class TimeUtil extends app.editor.util.TimeUtil {
}
