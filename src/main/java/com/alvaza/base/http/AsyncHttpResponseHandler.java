/*
 * Bridges OkHttp's background callbacks to a looper: sendResponse and sendFailure run on the
 * network thread, and only the posted onSuccess and onFailure run on the looper.
 */
package com.alvaza.base.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives the result of an HTTP request on the looper it was made with (the main looper by
 * default): onStart before the request goes out, then onSuccess with the body text of a 2xx reply,
 * or onFailure.
 */
public class AsyncHttpResponseHandler {

    private final Handler handler;

    public AsyncHttpResponseHandler() {
        this(Looper.getMainLooper());
    }

    public AsyncHttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void onStart() {
    }

    public void onSuccess(String content) {
    }

    /** The request failed; content is the reply body when the server answered, else null. */
    public void onFailure(Throwable error, String content) {
    }

    /** Reads and closes the reply, then posts onSuccess (2xx) or onFailure to the looper. */
    public void sendResponse(Response response) {
        // The try-with-resources closes the body on every path, including a failed read.
        try (ResponseBody body = response.body()) {
            String text = body != null ? body.string() : "";
            if (response.isSuccessful()) {
                // The text is read in full on the network thread before posting, so onSuccess does
                // no I/O.
                handler.post(() -> onSuccess(text));
            } else {
                // A non-2xx reply, say 404, reaches onFailure with an IOException "HTTP 404" and
                // the reply body as content.
                sendFailure(new IOException("HTTP " + response.code()), text);
            }
        } catch (IOException e) {
            sendFailure(e, null);
        }
    }

    /** Posts onFailure to the looper. */
    public void sendFailure(Throwable error, String content) {
        handler.post(() -> onFailure(error, content));
    }
}
