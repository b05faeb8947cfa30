/*
 * Builds each POST from its parameters, sends it through one shared OkHttpClient and routes the
 * outcome to a response handler. Every AsyncPost overload turns its fields into an ExtUriRequest
 * and calls send, which merges the default and per-call headers, tags the request with the context
 * and enqueues it. OkHttp calls back on its own threads, and the handler moves the result to its
 * looper. The client's dispatcher is the only record of pending calls, and cancelRequests and
 * shutdown search it.
 */
package com.alvaza.base.http;

import android.content.Context;

import com.alvaza.base.net.HttpResHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends POSTs in the background and hands each reply to its AsyncHttpResponseHandler. Every
 * request carries the headers set with setHeader, then the call's own headers (which win on a
 * name clash). A request is tagged with the Context it was made for, so cancelRequests can find it.
 */
public class AsyncHttpClient {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * volatile and replaced whole by setHeader, so send always copies one complete list, never one
     * being changed.
     */
    private volatile List<NameValuePair> defaultHeaders = new ArrayList<>();

    public AsyncHttpClient() {
    }

    /** Replaces the headers sent with every request. */
    public void setHeader(ArrayList<NameValuePair> headers) {
        // Copies the argument, so later changes to the caller's list do not reach requests.
        defaultHeaders = new ArrayList<>(headers);
    }

    /** POSTs params as form fields. */
    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          ArrayList<NameValuePair> headers, NameValuePair... params) {
        send(context, new ExtUriRequest(url, params), handler, headers);
    }

    /** POSTs the map's entries as form fields. */
    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          ArrayList<NameValuePair> headers, HashMap<String, String> params) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        send(context, new ExtUriRequest(url, pairs.toArray(new NameValuePair[0])), handler, headers);
    }

    /** POSTs the list as form fields. */
    public void AsyncPost(Context context, String url, HttpResHandler handler,
                          ArrayList<NameValuePair> headers, ArrayList<NameValuePair> params) {
        // A null list becomes a null array, which ExtUriRequest turns into an empty form.
        NameValuePair[] fields = params == null ? null : params.toArray(new NameValuePair[0]);
        send(context, new ExtUriRequest(url, fields), handler, headers);
    }

    /** POSTs the JSON text. */
    public void AsyncPostJson(Context context, String url, ArrayList<NameValuePair> headers,
                              AsyncHttpResponseHandler handler, String json) {
        send(context, new ExtUriRequest(url, json), handler, headers);
    }

    /** Cancels the queued and running requests made for this context. */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        Dispatcher dispatcher = client.dispatcher();
        // Queued and running calls are gathered into one list so a single pass covers both.
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            // Compares by identity, so only requests sent with this same Context object are
            // cancelled.
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
    }

    /** Cancels every request; the client stays usable. */
    public void shutdown() {
        client.dispatcher().cancelAll();
    }

    private void send(Context context, ExtUriRequest post, AsyncHttpResponseHandler handler,
                      List<NameValuePair> headers) {
        // Defaults come first, then per-call headers; since newRequest sets each one with
        // header(), a per-call header with the same name as a default replaces it.
        List<NameValuePair> all = new ArrayList<>(defaultHeaders);
        if (headers != null) {
            all.addAll(headers);
        }
        Request request = post.newRequest(all).tag(context).build();
        if (handler != null) {
            // Runs on the calling thread before enqueue, not posted to the handler's looper.
            handler.onStart();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.sendFailure(e, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (handler != null) {
                    handler.sendResponse(response);
                } else {
                    // With no handler the response is still closed so its connection is released.
                    response.close();
                }
            }
        });
    }
}
