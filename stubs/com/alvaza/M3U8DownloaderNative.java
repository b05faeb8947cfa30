// Stands in for the native library libm3u8downloader.so, which this host lacks: every call
// answers "unavailable" (no handle, nothing opened, nothing downloaded).
package com.alvaza;

/**
 * The native side of M3U8DownloaderImpl, unavailable here.
 */
final class M3U8DownloaderNative {

    private M3U8DownloaderNative() {
    }

    /** No native state: handle 0. */
    static long nativeInit(Object weakThis) {
        return 0L;
    }

    static void nativeFinalize(long handle) {
    }

    static boolean OpenM3U8(long handle, String uri) {
        return false;
    }

    static void CloseM3U8(long handle) {
    }

    static boolean IsOpened(long handle) {
        return false;
    }

    /** No stream is open, so no duration. */
    static double Duration(long handle, int streamId) {
        return 0;
    }

    static boolean StartDownload(long handle, String savePath, double startTs, double progressStep) {
        return false;
    }

    static void StopDownload(long handle) {
    }

    /** Nothing more to read. */
    static boolean PlaylistEof(long handle) {
        return true;
    }
}
