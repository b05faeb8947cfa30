/*
 * Runs one download on its own thread. run tries fetch up to retryCount extra times and then posts
 * a single outcome to the listener on the main thread. fetch streams the body into the .tmp file
 * and posts throttled progress as it goes. RUNNING keeps live instances so forceCancelAll can
 * reach them. setCancel sets a flag that the copy loop and the posts check, and it cancels the
 * current OkHttp call so a blocked read ends.
 */
package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a local file over HTTP on a background thread. The file is written beside
 * the target as "&lt;localPath&gt;.tmp" and renamed when complete, so a partial download never sits
 * at localPath. Progress, completion, failure and cancel reach the listener on the main looper.
 */
public class DownLoadUtils {

    /**
     * One client shared by every download, so all of them use its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Synchronized because callers add and cancel entries while download threads remove
     * themselves.
     */
    private static final Set<DownLoadUtils> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long id;
    private final String url;
    private final String localPath;
    private int interval = 1;
    private int itemTime;
    private int retryCount;
    private boolean post;
    /**
     * Written from the caller's thread and read by the download thread and by main-thread posts.
     */
    private volatile boolean canceled;
    /**
     * Holds the attempt in progress so setCancel can cancel it from another thread; each retry
     * replaces it.
     */
    private volatile Call call;

    public DownLoadUtils(Context context, long id, String url, String localPath) {
        this.id = id;
        this.url = url;
        this.localPath = localPath;
    }

    /** Smallest progress step, in percent, between two onProgress reports (default 1). */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** Shortest time, in ms, between two onProgress reports (default 0). */
    public void setItemTime(int itemTime) {
        this.itemTime = itemTime;
    }

    /** true fetches with POST (empty body), false with GET (the default). */
    public void setMethod(boolean post) {
        this.post = post;
    }

    /** Extra attempts after a failed one, progress step and report time (see setInterval, setItemTime). */
    public void setConfig(int retryCount, int interval, int itemTime) {
        this.retryCount = retryCount;
        this.interval = interval;
        this.itemTime = itemTime;
    }

    /** Starts the download in the background. */
    public void DownFile(IDownFileListener listener) {
        // Registered before the thread starts, so forceCancelAll reaches it even before fetching
        // begins.
        RUNNING.add(this);
        new Thread(() -> run(listener), "DownLoadUtils " + id).start();
    }

    /** Stops this download; the listener gets Canceled. */
    public void setCancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            // Cancelling the call makes a blocked execute or read throw IOException, which fetch
            // catches.
            current.cancel();
        }
    }

    /** Cancels every download still running. */
    public static void forceCancelAll() {
        // Iterates over a copy because finishing threads remove themselves from RUNNING during the
        // loop.
        for (DownLoadUtils download : new ArrayList<>(RUNNING)) {
            download.setCancel();
        }
    }

    private void run(IDownFileListener listener) {
        int result = -1;
        // The loop stops at the first success (0), on cancel, or after retryCount + 1 attempts.
        // With retryCount 2, a server that answers 404 each time is asked three times, and the
        // code ends as 404.
        for (int attempt = 0; attempt <= retryCount && !canceled && result != 0; attempt++) {
            result = fetch(listener);
        }
        // Removed before the result is posted, so a later forceCancelAll no longer reaches this
        // instance.
        RUNNING.remove(this);
        final int code = result;
        mainHandler.post(() -> {
            // Checked when the post runs, so a cancel that arrives after the last attempt still
            // reports Canceled.
            if (canceled) {
                listener.Canceled(id);
            } else if (code == 0) {
                listener.Finished(id, localPath);
            } else if (listener instanceof IDownListener) {
                ((IDownListener) listener).onFailed(id, code);
            } else {
                // Listeners without onFailed learn of a failure through Canceled.
                listener.Canceled(id);
            }
        });
    }

    /** One attempt: 0 when the file is in place, -1 on a network error, else the HTTP status. */
    private int fetch(IDownFileListener listener) {
        File tmp = new File(localPath + ".tmp");
        Request.Builder builder = new Request.Builder().url(url);
        if (post) {
            // A null media type with an empty array gives a zero-length POST body.
            builder.post(RequestBody.create(null, new byte[0]));
        }
        call = CLIENT.newCall(builder.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status ends the attempt before any .tmp file is opened, and that
                // status becomes the attempt's result.
                return response.code();
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and progress then stays 0.
            long total = body.contentLength();
            long done = 0;
            // Starting at -itemTime lets the first report pass the time check immediately.
            long lastTime = -itemTime;
            int lastProgress = 0;
            File parent = tmp.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                // The cancel flag is tested after each read, so a cancel stops the copy within one
                // buffer.
                for (int n; (n = in.read(buffer)) != -1 && !canceled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, 4,096,000 of 8,192,000 bytes gives 50. The multiplication runs
                    // in long, so large files do not overflow.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    long now = SystemClock.uptimeMillis();
                    // A report is posted only when progress has risen by at least interval points
                    // and itemTime ms have passed. With interval 5, readings of 3 and then 5 give
                    // a single report at 5.
                    if (progress - lastProgress >= interval && now - lastTime >= itemTime) {
                        lastProgress = progress;
                        lastTime = now;
                        // Each post carries the progress of its own read. A report that runs after
                        // a cancel is dropped.
                        mainHandler.post(() -> {
                            if (!canceled) {
                                listener.onProgress(id, progress);
                            }
                        });
                    }
                }
            }
            // The rename happens after the output stream has closed, so localPath appears only
            // once the copy is complete.
            if (!canceled && tmp.renameTo(new File(localPath))) {
                return 0;
            }
        } catch (IOException e) {
            // a network error, or the cancel closing the call
        }
        // Reached after a network error, a cancel or a failed rename; any partial file is removed.
        tmp.delete();
        return -1;
    }
}
