/*
 * A single static slot: set replaces any earlier session, and the class has no getter.
 */
package com.alvaza.recorder;

/**
 * Holds the current recording session object; clear() drops it.
 */
public class SessionCache {
    private static Object session;

    public static void set(Object o) {
        session = o;
    }

    public static void clear() {
        session = null;
    }
}
