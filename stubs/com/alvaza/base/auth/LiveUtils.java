// Stands in for the SDK vendor's live-streaming server client, which is not reachable here:
// status reports go nowhere, and the upload path request and uploads fail.
package com.alvaza.base.auth;

import android.content.Context;
import android.os.Build;

import com.alvaza.base.http.AsyncHttpResponseHandler;

import java.io.IOException;

/**
 * Client of the live-streaming server: live state reports, the device description and screenshot
 * uploads.
 */
public class LiveUtils {

    public static void initApp(Context context, String appId, String appSecret) {
    }

    public static void initDeviceinfo(Context context) {
    }

    /** The device description sent with a live request. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void setReconnection(String liveId) {
    }

    public static void setLiveEnd(String liveId) {
    }

    public static void setLivePausing(String liveId) {
    }

    /** Asks for the remote upload path; the handler gets onFailure. */
    public static void getuploadpath(AsyncHttpResponseHandler handler, String liveId) {
        handler.sendFailure(new IOException("live service not available"), null);
    }

    /** Uploads a file; "" means it failed, as it always does here. */
    public static String postFile(String remotePath, String localPath, String liveId) {
        return "";
    }
}
