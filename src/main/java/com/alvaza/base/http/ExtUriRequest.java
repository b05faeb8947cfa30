/*
 * Holds a URL and a request body built once at construction; newRequest wraps both in a fresh
 * OkHttp builder each time, so one ExtUriRequest can be sent more than once with different
 * headers.
 */
package com.alvaza.base.http;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST to a URL with either a JSON body or form fields.
 */
public class ExtUriRequest {

    public final String url;
    public final RequestBody body;

    /** POSTs the JSON text as application/json. */
    public ExtUriRequest(String url, String jsonBody) {
        this.url = url;
        this.body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody);
    }

    /** POSTs the pairs as form fields, in order. */
    public ExtUriRequest(String url, NameValuePair... params) {
        this.url = url;
        FormBody.Builder form = new FormBody.Builder();
        // A null array passed explicitly gives an empty form rather than failing.
        if (params != null) {
            for (NameValuePair param : params) {
                form.add(param.getKey(), param.getValue());
            }
        }
        this.body = form.build();
    }

    /** A request builder for this POST with each pair set as a header (a later pair replaces an earlier one of the same name). */
    public Request.Builder newRequest(List<NameValuePair> headers) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (NameValuePair header : headers) {
                // header() replaces any value already set under the name, unlike addHeader, which
                // would add a second one.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}
