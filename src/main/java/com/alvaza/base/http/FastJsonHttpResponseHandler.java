package com.alvaza.base.http;

/**
 * Response handler typed by the result the caller reads from the JSON reply; it receives the body
 * text like any AsyncHttpResponseHandler.
 */
public class FastJsonHttpResponseHandler<T> extends AsyncHttpResponseHandler {
}
