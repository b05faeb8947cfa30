/*
 * Adds getEditHolder to the common host so panels reach the shared edit state.
 */
package app.editor.util;

/** An editing screen that gives its panels the edit state (the same state as the session host). */
public interface ActivityHost extends app.editor.common.ActivityHost {
    EditHolder getEditHolder();
}
