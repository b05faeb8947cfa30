package com.alvaza;

import java.lang.ref.WeakReference;

/**
 * Thin wrapper that forwards each call to native code with the handle from nativeInit.
 */
public class M3U8DownloaderImpl implements AlvaZaHelper.M3U8Downloader {
    private AlvaZaHelper.DownloadListener downloadListener;
    /**
     * Zero means no native state. finalize sets it to zero after freeing, so a second finalize
     * frees nothing.
     */
    private long nativeHandle;

    private static native void CloseM3U8(long j);

    private static native double Duration(long j, int i);

    private static native boolean IsOpened(long j);

    private static native boolean OpenM3U8(long j, String str);

    private static native boolean PlaylistEof(long j);

    private static native boolean StartDownload(long j, String str, double d, double d2);

    private static native void StopDownload(long j2);

    private static native void nativeFinalize(long j);

    private static native long nativeInit(Object obj);

    public M3U8DownloaderImpl() {
        this.nativeHandle = 0L;
        // Only a weak reference goes to native code, so the native side does not keep this object
        // reachable and finalize can still run.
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
            // Frees the native state once. The finally block makes sure super.finalize runs even
            // if freeing throws.
            if (this.nativeHandle != 0) {
                nativeFinalize(this.nativeHandle);
                this.nativeHandle = 0L;
            }
        } finally {
            super.finalize();
        }
    }
}
