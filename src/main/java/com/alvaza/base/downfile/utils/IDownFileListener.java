/*
 * Declares the callbacks a download reports to; every one carries the id the download was made
 * with, so one listener can serve several downloads at once.
 */
package com.alvaza.base.downfile.utils;

/**
 * Callbacks of one DownLoadUtils download, on the main looper, under the id the download was
 * made with. A listener without onFailed (not an IDownListener) gets Canceled for a failure.
 */
public interface IDownFileListener {

    /** progress is 0..100. */
    void onProgress(long id, int progress);

    /** The whole file is at localPath. */
    void Finished(long id, String localPath);

    void Canceled(long id);
}
