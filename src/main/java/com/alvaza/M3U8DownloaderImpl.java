/*
 * Wraps a native M3U8 playlist downloader behind the AlvaZaHelper.M3U8Downloader interface. The
 * constructor gets a native handle from nativeInit and passes it a weak reference to this object.
 * Each public method then passes that handle and its own arguments to the matching static call on
 * M3U8DownloaderNative, and returns the native result unchanged. The handle is the only state the
 * calls share. finalize releases it and sets it back to zero.
 */
package com.alvaza;

import java.lang.ref.WeakReference;

public class M3U8DownloaderImpl implements AlvaZaHelper.M3U8Downloader {
    private AlvaZaHelper.DownloadListener downloadListener;
    /**
     * Holds the handle that nativeInit returns. Zero means no native object exists, and finalize
     * checks for that before it releases anything.
     */
    private long nativeHandle;

    private static void CloseM3U8(long j) { M3U8DownloaderNative.CloseM3U8(j); }

    private static double Duration(long j, int i) { return M3U8DownloaderNative.Duration(j, i); }

    private static boolean IsOpened(long j) { return M3U8DownloaderNative.IsOpened(j); }

    private static boolean OpenM3U8(long j, String str) { return M3U8DownloaderNative.OpenM3U8(j, str); }

    private static boolean PlaylistEof(long j) { return M3U8DownloaderNative.PlaylistEof(j); }

    private static boolean StartDownload(long j, String str, double d, double d2) { return M3U8DownloaderNative.StartDownload(j, str, d, d2); }

    private static void StopDownload(long j2) { M3U8DownloaderNative.StopDownload(j2); }

    private static void nativeFinalize(long j) { M3U8DownloaderNative.nativeFinalize(j); }

    private static long nativeInit(Object obj) { return M3U8DownloaderNative.nativeInit(obj); }

    public M3U8DownloaderImpl() {
        this.nativeHandle = 0L;
        // A WeakReference is passed so that any reference the native side keeps does not, by
        // itself, keep this object reachable. If it did, finalize could never run to free the
        // handle.
        this.nativeHandle = nativeInit(new WeakReference<>(this));
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public void setOnDownloadListener(AlvaZaHelper.DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public boolean OpenM3U8(String m3u8Uri) {
        return OpenM3U8(this.nativeHandle, m3u8Uri);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public void CloseM3U8() {
        CloseM3U8(this.nativeHandle);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public boolean IsOpened() {
        return IsOpened(this.nativeHandle);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public double Duration(int streamId) {
        return Duration(this.nativeHandle, streamId);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public boolean StartDownload(String savePath, double startTs, double progressStep) {
        // savePath, startTs and progressStep are passed to the native side unchanged, and the
        // boolean result is whatever the native side reports.
        return StartDownload(this.nativeHandle, savePath, startTs, progressStep);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public void StopDownload() {
        StopDownload(this.nativeHandle);
    }

    @Override // com.alvaza.AlvaZaHelper.M3U8Downloader
    public boolean PlaylistEof() {
        return PlaylistEof(this.nativeHandle);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        try {
            // The zero check, together with the reset to zero after nativeFinalize, means a second
            // finalize call does not release the native object again.
            if (this.nativeHandle != 0) {
                nativeFinalize(this.nativeHandle);
                this.nativeHandle = 0L;
            }
        } finally {
            // super.finalize sits in finally so it still runs when the native release throws.
            super.finalize();
        }
    }
}
