/*
 * Lets a panel reach the edit session through its activity without knowing the activity's class.
 */
package app.editor.common;

/** An editing screen that gives its panels the edit session. */
public interface ActivityHost {
    EditSessionHost getSessionHost();
}
