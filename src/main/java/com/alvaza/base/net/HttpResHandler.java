package com.alvaza.base.net;

import com.alvaza.base.http.AsyncHttpResponseHandler;

/**
 * Response handler for posts whose form fields come as a list (HttpClient.asyncPost(url, handler,
 * list)); it receives the result like any AsyncHttpResponseHandler.
 */
public class HttpResHandler extends AsyncHttpResponseHandler {
}
