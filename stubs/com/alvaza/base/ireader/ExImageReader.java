// Stands in for the camera core's native ImageReader bridge (a JNI library not available here):
// there is no native side to set up, so native_init does nothing.
package com.alvaza.base.ireader;

public class ExImageReader {

    /** Sets up the native side of the bridge; nothing to do without the native library. */
    public static void native_init() {
    }
}
