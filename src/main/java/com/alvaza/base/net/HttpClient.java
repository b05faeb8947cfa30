package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.FastJsonHttpResponseHandler;
import com.alvaza.base.http.NameValuePair;

import j.c0;
import j.d0;
import j.d_2;
import j.e0;
import j.e_2;
import j.g0;
import j.r;
import j.u;
import j.v;
import j.w;
import j.y;
import j.z;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import k.i_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller. Request parameters are built from paramList, a
 * freshly signed set, and headerList, in that order.
 */
public class HttpClient {

    public static final String TAG = HttpClient.class.getName();
    public static AsyncHttpClient mHttpClient;
    public static w mSyncHttpClient;
    private static ArrayList<NameValuePair> headerList = new ArrayList<NameValuePair>();
    private static ArrayList<NameValuePair> paramList = new ArrayList<>();
    private static String appKey, secret;
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();


    private static z.a_2 buildRequest(String url) {
        z.a_2 builder = new z.a_2();
        builder.e(url);
        r.a_2 headers = builder.c;
        headers.c("Connection", "Keep-Alive");
        // Each name and its value are added to headers.a right after the matching headers.c call;
        // keep them in name, value order.
        headers.a.add("Connection");
        headers.a.add("Keep-Alive");
        headers = builder.c;
        headers.c("Charset", "UTF-8");
        headers.a.add("Charset");
        headers.a.add("UTF-8");
        // combinedParams is rebuilt on each call, so every request gets its own Timestamp and
        // Nonce.
        ArrayList<NameValuePair> params = combinedParams();
        if (params != null) {
            for (int i = 0, j = params.size(); i < j; i++) {
                NameValuePair param = params.get(i);
                builder.a(param.getKey(), param.getValue());
            }
        }
        return builder;
    }

    public static boolean checkUrlByGetMethod(String url) {
        try {
            w httpClient = getSyncKXHttpClient();
            z.a_2 builder = new z.a_2();
            builder.e(url);
            z request = builder.b();
            d_2 call = httpClient.a(request);
            // Only IOException is caught below. Any other exception, for example one from
            // builder.e on a bad url, reaches the caller.
            e0 response = ((y) call).a();
            if (response == null) {
                return false;
            } else if (response.j()) {
                g0 responseBody = response.g;

                final long length = responseBody.d();

                // The body is closed before the check. A length of zero or less gives false, even
                // on a passing response.
                responseBody.close();
                if (length > 0)
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the body text. Failures return fixed strings instead of throwing, so a caller can
     * tell them from a body only by comparing the text.
     */
    public static String get(String url, NameValuePair... params) {
        try {
            w mySyncHttpClient = HttpClient.getSyncKXHttpClient();

            z.a_2 builder = HttpClient.newRequestBuilder();
            builder.e(HttpClient.buildGetUrl(url, params));
            z request = builder.b();
            d_2 call = mySyncHttpClient.a(request);
            e0 response = ((y) call).a();
            if (!response.j()) {
                return "返回值异常ResponseCode!=200";
            }
            g0 entity = response.g;
            if (entity != null) {
                return entity.m();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "返回值异常ResponseCode:-200";
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... params) {
        try {
            w mySyncHttpClient = HttpClient.getSyncKXHttpClient();

            z.a_2 builder = HttpClient.newRequestBuilder();
            builder.e(HttpClient.buildGetUrl(url, params));
            d_2 call = mySyncHttpClient.a(builder.b());
            if (responseHandler != null) {
                // onStart is called before the call is queued.
                responseHandler.onStart();
            }
            e_2 callback = new e_2() {
                @Override
                public void onFailure(d_2 failedCall, IOException e) {
                }

                @Override
                public void onResponse(d_2 finishedCall, e0 response) {
                }
            };
            ((y) call).d(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once under the class lock. Later calls return the same instance, so its three
     * 20-second settings apply to every sync request.
     */
    public static w getSyncKXHttpClient() {
        synchronized (HttpClient.class) {
            synchronized (HttpClient.class) {
                if (mSyncHttpClient == null) {
                    w.b_2 bldr = new w.b_2(new w());
                    bldr.a(20L, TimeUnit.SECONDS);
                    bldr.b(20L, TimeUnit.SECONDS);
                    bldr.d(20L, TimeUnit.SECONDS);
                    mSyncHttpClient = new w(bldr);
                }
                return mSyncHttpClient;
            }
        }
    }


    public static String postFile(IUploadProgress progress, String url, List<NameValuePair> pairs, NameValuePair... params) {
        try {
            if (buildRequest(url) == null) {
                return "";
            }
            // A new random boundary is made for each upload.
            String boundary = UUID.randomUUID().toString();
            u mediaType = v.e;
            ArrayList<v.b_2> parts = new ArrayList<>();
            i_2 bd = i_2.e(boundary);
            u type = v.f;
            Objects.requireNonNull(type, "type == null");
            // Anything other than a "multipart" type throws here; the catch below turns that into
            // an empty string.
            if (!type.b.equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + type);
            }

            for (int i = 0, j = params.length; i < j; i++) {
                NameValuePair param = params[i];
                d0 formData;
                formData = d0.c(null, param.getValue());
                v.b_2 part = v.b_2.b(param.getKey(), null, formData);
                parts.add(part);
            }


            // File parts are added after the plain fields, and the body keeps that order. Only the
            // file's name is sent, not its full path.
            for (int i = 0, j = pairs.size(); i < j; i++) {
                NameValuePair pair = pairs.get(i);
                d0 formData;
                File file = new File(pair.getValue());
                formData = new c0(null, file);
                v.b_2 part = v.b_2.b(pair.getKey(), file.getName(), formData);
                parts.add(part);
            }


            // With no fields and no files this throws, and the caller gets "".
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            v multipartBody = new v(bd, type, parts);


            z.a_2 requestBuilder = new z.a_2();
            requestBuilder.e(url);
            requestBuilder.d("POST", multipartBody);

            z request = requestBuilder.b();

            // Each upload builds its own client, with 50 seconds for the first two settings
            // instead of the shared client's 20.
            w.b_2 clientBuilder = new w.b_2(new w());
            clientBuilder.a(50L, TimeUnit.SECONDS);
            clientBuilder.b(50L, TimeUnit.SECONDS);
            clientBuilder.d(20L, TimeUnit.SECONDS);
            w okHttpClient;
            okHttpClient = new w(clientBuilder);
            d_2 call = okHttpClient.a(request);
            e0 response = ((y) call).a();

            if (response.j()) {

                String result = "";
                g0 entity = response.g;
                if (entity != null) {
                    result = entity.m();
                }
                return result;
            } else {
                // A failed response returns this text, while an exception returns "".
                return "上传失败";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    public static String PostJson(String url, NameValuePair... params) {
        try {
            return ExtRequstHttp.doMake(null, getSyncKXHttpClient(), combinedParams(),
                    new ExtUriRequest(url, toJsonBody(params)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 关闭 client
     */
    public static void ShutDown() {
        // mHttpClient is not reset, so later calls get this same instance back. Only paramList is
        // cleared; headerList, appKey and secret are kept.
        getAsyncClient().shutdown();
        if (paramList != null) {
            paramList.clear();
        }
    }

    /**
     * 共享的异步连接对象
     */
    private static AsyncHttpClient getAsyncClient() {
        synchronized (HttpClient.class) {
            if (mHttpClient == null)
                mHttpClient = new AsyncHttpClient();
            return mHttpClient;
        }
    }

    /**
     * Keys and values are appended exactly as given, with no URL encoding. Null or empty params
     * return base unchanged. For example, base "a" with x=1 and y=2 gives "a?x=1&y=2".
     */
    private static String buildGetUrl(String base, NameValuePair... params) {
        boolean first = true;
        StringBuffer url = new StringBuffer();
        if (null == params || params.length <= 0) {
            url.append(base);
        } else {
            url.append(base + "?");
            for (NameValuePair param : params) {
                if (!first) {
                    url.append("&" + param.getKey() + "="
                            + param.getValue());
                } else {
                    url.append(param.getKey() + "="
                            + param.getValue());
                    first = false;
                }
            }
        }
        return url.toString();
    }

    /**
     * For duplicate keys the later value wins. If a JSONException occurs, the pairs already put
     * are kept.
     */
    private static String toJsonBody(NameValuePair... params) {
        JSONObject mJSONObject = new JSONObject();
        if (params != null && params.length > 0) {
            try {
                for (NameValuePair pair : params) {
                    mJSONObject.put(pair.getKey(), pair.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJSONObject.toString();
    }


    /**
     * Replaces the common parameters, then sends paramList plus headerList to the async client.
     */
    private static void setCommonParams(ArrayList<NameValuePair> commonParams) {
        paramList.clear();
        paramList.addAll(commonParams);
        applyHeaders();
    }

    /**
     * @param context 上下文
     * @param url     地址
     * @param res     回调
     * @param params  参数
     */
    public static void asyncPost(Context context, String url, AsyncHttpResponseHandler res,
                                 NameValuePair... params) {
        getAsyncClient().AsyncPost(context, url, res, combinedParams(), params);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler
            responseHandler, ArrayList<NameValuePair> data, NameValuePair... params) {
        // When data is given, it is sent in place of the common and signed parameters.
        getAsyncClient().AsyncPost(null, url, responseHandler, data == null ?
                combinedParams() : data, params);
    }

    public static void asyncPost(String uri, AsyncHttpResponseHandler
            responseHandler, HashMap<String, String> params) {
        getAsyncClient().AsyncPost(null, uri, responseHandler, combinedParams(), params);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler
            responseHandler, NameValuePair... httpContentParams) {
        getAsyncClient().AsyncPost(null, url, responseHandler, combinedParams(), httpContentParams);
    }

    /**
     * 调用方式,FastJsonHttpResponseHandler<MyResult> responseHandler,
     */
    public static void asyncPost(String uri, FastJsonHttpResponseHandler<?>
            responseHandler,
                                 NameValuePair... params) {
        asyncPost(null, uri, responseHandler, params);
    }

    public static void asyncPost(String url, HttpResHandler resPonse,
                                 ArrayList<NameValuePair> params) {
        getAsyncClient().AsyncPost(null, url, resPonse, combinedParams(), params);
    }

    public static void asyncPostJson(String url, AsyncHttpResponseHandler
            responseHandler, NameValuePair... params) {
        getAsyncClient().AsyncPostJson(null, url, combinedParams(), responseHandler,
                toJsonBody(params));
    }

    public static void cancelAsyncPost(Activity mActivity) {
        getAsyncClient().cancelRequests(mActivity, true);
    }

    /**
     * The signed set made here is stored in paramList with this moment's Timestamp. combinedParams
     * still adds a fresh signed set to every request.
     */
    public static void init(String key, String secr) {
        appKey = key;
        secret = secr;
        setCommonParams(signedParams());
    }

    /**
     * Replaces paramList rather than adding to it. appKey and secret are left as they are, so
     * Appkey stays null if the two-argument init was never called.
     */
    public static void init(NameValuePair... params) {
        paramList.clear();
        if (params != null && params.length > 0) {
            for (NameValuePair pair : params) {
                paramList.add(pair);
            }
        }
        applyHeaders();
    }

    private static z.a_2 newRequestBuilder() {
        ArrayList<NameValuePair> params = combinedParams();
        z.a_2 builder = new z.a_2();
        if (params != null) {
            for (int i = 0, j = params.size(); i < j; i++) {
                NameValuePair param = params.get(i);
                builder.a(param.getKey(), param.getValue());
            }
        }
        return builder;
    }

    /**
     * Entries are only added one after another; duplicate keys across the three lists are kept,
     * not merged.
     */
    private static ArrayList<NameValuePair> combinedParams() {
        ArrayList<NameValuePair> allParam = new ArrayList<>();
        for (int i = 0; i < paramList.size(); i++) {
            allParam.add(paramList.get(i));
        }
        ArrayList<NameValuePair> arr = signedParams();
        for (int i = 0, j = arr.size(); i < j; i++) {
            allParam.add(arr.get(i));
        }
        for (int i = 0, j = headerList.size(); i < j; i++) {
            allParam.add(headerList.get(i));
        }
        return allParam;
    }

    private static ArrayList<NameValuePair> signedParams() {
        // Signature is SHA1 of secret + nonce + time. For example, secret "k", nonce "123" and
        // time "1000" hash "k1231000". Without a secret only Appkey and Timestamp are sent.
        String time = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> commonParams = new ArrayList<>();
        commonParams.add(new NameValuePair("Appkey", appKey));
        commonParams.add(new NameValuePair("Timestamp", time));
        if (!TextUtils.isEmpty(secret)) {
            // The nonce is a non-negative int below Integer.MAX_VALUE.
            String nonce = Integer.toString(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
            String s = secret + nonce + time;
            String checkString = SHA1.toSHA1(s);
            commonParams.add(new NameValuePair("Nonce", nonce));
            commonParams.add(new NameValuePair("Signature", checkString));
        }
        return commonParams;
    }

    /**
     * 返回一个sysnc连接的返回结果字符串
     *
     * @return 连接返回结果
     */
    public static String post(String url, NameValuePair... params) {
        return post(url, false, params);
    }

    public static String post(String url, String json) {
        try {
            return ExtRequstHttp.doMake(null, getSyncKXHttpClient(), combinedParams(),
                    new ExtUriRequest(url, json), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String post(String url, boolean isJson, NameValuePair... params) {
        ExtUriRequest bodyRequest = new ExtUriRequest(url, params);
        try {
            return ExtRequstHttp.doMake(null, getSyncKXHttpClient(), combinedParams(), bodyRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String postFile(IUploadProgress progress, String url, List<NameValuePair> pairs) {

        return postFile(progress, url, pairs, null);
    }

    /**
     * Copies the list. A null or empty list clears all headers.
     */
    public static void setHeaderList(List<NameValuePair> list) {
        headerList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0, j = list.size(); i < j; i++) {
                headerList.add(list.get(i));
            }
        }
        applyHeaders();
    }

    /**
     * The signed parameters are not included here. Async calls pass combinedParams on their own.
     */
    private static void applyHeaders() {
        ArrayList<NameValuePair> allParam = new ArrayList<>();
        for (int i = 0; i < paramList.size(); i++) {
            allParam.add(paramList.get(i));
        }
        for (int i = 0, j = headerList.size(); i < j; i++) {
            allParam.add(headerList.get(i));
        }
        getAsyncClient().setHeader(allParam);
    }

    public interface IUploadProgress {
        void onProgress(int progress);
    }


}
