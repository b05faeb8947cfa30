// Stands in for the native renderer's key definitions.
package com.alvaza.internal.editor.modal;

/**
 * Marks editor objects whose properties live in keyed slots. The slot keys are used as plain
 * numbers by the objects themselves, so nothing is declared here.
 */
public interface EditorKeyDefine {
}
