/*
 * A host callback that the recorder consults before retrying a dropped live stream.
 */
package com.alvaza.recorder;

/**
 * Asked off the main thread whether a broken live push may be pushed again.
 */
public interface IAnchor {

    boolean canRepush();
}
