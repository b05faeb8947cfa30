/*
 * Declares an empty interface; it has no methods or constants.
 */
package app.editor.panel.style;

public interface StyleMarker {
}
