package com.alvaza.base.downfile.utils;

/**
 * A download listener that is also told of failures.
 */
public interface IDownListener extends IDownFileListener {

    /** errorCode is -1 when the network failed, otherwise the HTTP status of the reply. */
    void onFailed(long id, int errorCode);
}
