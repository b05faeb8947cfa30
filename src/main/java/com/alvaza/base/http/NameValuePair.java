/*
 * Holds one fixed key and value that ExtUriRequest turns into a form field or header; the key is
 * returned as given, null included.
 */
package com.alvaza.base.http;

/**
 * One request parameter or header: a key and its text value. A null value reads as "".
 */
public class NameValuePair {

    private final String key;
    private final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }
}
