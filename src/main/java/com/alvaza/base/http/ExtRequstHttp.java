/*
 * Sends one request and blocks the calling thread until the reply is read, so it belongs off the
 * main thread.
 */
package com.alvaza.base.http;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a request synchronously.
 */
public class ExtRequstHttp {

    /**
     * Sends the request with the given headers and returns the body text of a 2xx reply; any other
     * reply throws IOException. context and extra are not used (callers pass null).
     */
    public static String doMake(Context context, OkHttpClient client, ArrayList<NameValuePair> headers,
                                ExtUriRequest request, Object extra) throws IOException {
        // Closing the response in try-with-resources releases the connection whether the method
        // returns text or throws.
        try (Response response = client.newCall(request.newRequest(headers).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // A reply without a body gives empty text.
            return body != null ? body.string() : "";
        }
    }
}
