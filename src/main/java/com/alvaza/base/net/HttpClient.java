/*
 * Wraps the app's HTTP access around two clients: a lazily created OkHttp client for blocking and
 * enqueued calls, and a shared AsyncHttpClient for callback-based posts. init and setHeaderList
 * fill two static lists, paramList and headerList, and applyHeaders pushes them to the async
 * client. On every request, combinedParams merges those lists with a freshly signed
 * Appkey/Timestamp set. Most blocking methods return the response body as a String, and on failure
 * return fixed text or an empty string instead of throwing. init should run before requests so
 * that the signed set carries the app key and secret; ShutDown stops the async client and clears
 * paramList.
 */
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    public static final String TAG = HttpClient.class.getName();
    public static AsyncHttpClient mHttpClient;
    public static OkHttpClient mSyncHttpClient;
    /**
     * Extra headers set through setHeaderList; they always come after paramList and the signed
     * set.
     */
    private static ArrayList<NameValuePair> headerList = new ArrayList<NameValuePair>();
    private static ArrayList<NameValuePair> paramList = new ArrayList<>();
    /**
     * Read by signedParams on each call and set only by init(key, secr). When secret is empty, no
     * Nonce or Signature is produced.
     */
    private static String appKey, secret;
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();


    /**
     * Starts a builder with the url, two fixed headers and every combinedParams entry as a header.
     * It always returns a non-null builder, and each call computes a new Timestamp and Nonce.
     */
    private static Request.Builder buildRequest(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Connection", "Keep-Alive");
        // Each header is added with addHeader as a name, value pair, Connection before Charset.
        builder.addHeader("Charset", "UTF-8");
        ArrayList<NameValuePair> params = combinedParams();
        if (params != null) {
            for (int i = 0, j = params.size(); i < j; i++) {
                NameValuePair param = params.get(i);
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        return builder;
    }

    public static boolean checkUrlByGetMethod(String url) {
        try {
            OkHttpClient httpClient = getSyncKXHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Call call = httpClient.newCall(request);
            // Only IOException is caught below. Any other exception, for example one from
            // builder.url on a bad url, reaches the caller.
            Response response = call.execute();
            if (response == null) {
                return false;
            } else if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();

                // OkHttp reports a length of -1 when the server sends none. A 200 response that is
                // chunked or empty therefore counts as a failed check, the same as a non-2xx
                // response.
                final long length = responseBody.contentLength();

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
     * Blocking GET with the common headers, using a query built by buildGetUrl. Returns the body
     * text, or an empty string when there is no body. A non-2xx status gives one fixed message and
     * any exception gives another, so a caller can tell failure from content only by comparing
     * against these strings.
     */
    public static String get(String url, NameValuePair... params) {
        try {
            OkHttpClient mySyncHttpClient = HttpClient.getSyncKXHttpClient();

            Request.Builder builder = HttpClient.newRequestBuilder();
            builder.url(HttpClient.buildGetUrl(url, params));
            Request request = builder.build();
            Call call = mySyncHttpClient.newCall(request);
            Response response = call.execute();
            if (!response.isSuccessful()) {
                return "返回值异常ResponseCode!=200";
            }
            ResponseBody entity = response.body();
            if (entity != null) {
                return entity.string();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "返回值异常ResponseCode:-200";
    }

    /**
     * Uses the same url and headers as the blocking get, but the call is enqueued on OkHttp's
     * dispatcher. responseHandler.onStart runs on the calling thread before enqueueing, and a null
     * handler is allowed.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... params) {
        try {
            OkHttpClient mySyncHttpClient = HttpClient.getSyncKXHttpClient();

            Request.Builder builder = HttpClient.newRequestBuilder();
            builder.url(HttpClient.buildGetUrl(url, params));
            Call call = mySyncHttpClient.newCall(builder.build());
            if (responseHandler != null) {
                responseHandler.onStart();
            }
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call failedCall, IOException e) {
                }

                @Override
                public void onResponse(Call finishedCall, Response response) {
                }
            };
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared client on first use with 20-second connect, read and write timeouts. The
     * class lock makes concurrent first calls share one instance. postFile builds its own client
     * instead.
     */
    public static OkHttpClient getSyncKXHttpClient() {
        synchronized (HttpClient.class) {
            synchronized (HttpClient.class) {
                if (mSyncHttpClient == null) {
                    OkHttpClient.Builder bldr = new OkHttpClient().newBuilder();
                    bldr.connectTimeout(20L, TimeUnit.SECONDS);
                    bldr.readTimeout(20L, TimeUnit.SECONDS);
                    bldr.writeTimeout(20L, TimeUnit.SECONDS);
                    mSyncHttpClient = bldr.build();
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
            // A random UUID becomes the multipart boundary, so each upload gets a distinct
            // separator.
            String boundary = UUID.randomUUID().toString();
            MediaType mediaType = MultipartBody.MIXED;
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            ByteString bd = ByteString.encodeUtf8(boundary);
            // The body is sent as multipart/form-data; FORM has the type multipart, so the check
            // below passes.
            MediaType type = MultipartBody.FORM;
            Objects.requireNonNull(type, "type == null");
            if (!type.type().equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + type);
            }

            // Text fields come first, in params order, with no filename and no content type.
            for (int i = 0, j = params.length; i < j; i++) {
                NameValuePair param = params[i];
                RequestBody formData;
                formData = RequestBody.create(null, param.getValue());
                MultipartBody.Part part = MultipartBody.Part.createFormData(param.getKey(), null, formData);
                parts.add(part);
            }


            // Each pair's value is a local file path. The part is named by the key and carries the
            // file's own name, e.g. key avatar with value dir/a.jpg gives filename a.jpg. A
            // missing file fails only when the body is written, and the catch turns that into an
            // empty result.
            for (int i = 0, j = pairs.size(); i < j; i++) {
                NameValuePair pair = pairs.get(i);
                RequestBody formData;
                File file = new File(pair.getValue());
                formData = RequestBody.create(null, file);
                MultipartBody.Part part = MultipartBody.Part.createFormData(pair.getKey(), file.getName(), formData);
                parts.add(part);
            }


            // With no params and no files this throws, and the catch below turns that into an
            // empty string.
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(bd.utf8()).setType(type);
            for (MultipartBody.Part part : parts) {
                multipartBuilder.addPart(part);
            }
            MultipartBody multipartBody = multipartBuilder.build();


            Request.Builder requestBuilder = buildRequest(url);
            requestBuilder.url(url);
            requestBuilder.method("POST", multipartBody);

            Request request = requestBuilder.build();

            // Each upload gets a separate client with 50-second connect and read timeouts and a
            // 20-second write timeout, instead of the shared client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(50L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(50L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient;
            okHttpClient = clientBuilder.build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();

            // Returns the body text on a 2xx status and a fixed failure message on any other
            // status; any exception gives an empty string.
            if (response.isSuccessful()) {

                String result = "";
                ResponseBody entity = response.body();
                if (entity != null) {
                    result = entity.string();
                }
                return result;
            } else {
                return "上传失败";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    /**
     * Sends params as one JSON object body through ExtRequstHttp.doMake with the combined headers;
     * any exception yields an empty string.
     */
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
        // getAsyncClient creates a client if none exists yet, so this works even before any
        // request. Only paramList is cleared; headerList is kept.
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
     * Appends key=value pairs after a ?, joined by &, in the given order with values as given. For
     * example, base /a with (p,1),(q,2) gives /a?p=1&q=2; no params leaves base unchanged.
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
     * Builds one JSON object from the pairs. A repeated key keeps the last value, and no pairs
     * give {}. A JSONException stops the loop, leaving only the pairs added so far.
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
     * Replaces paramList with the given list and pushes the new header set to the async client.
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
        // Each asyncPost overload forwards to AsyncPost, with combinedParams computed at call time
        // as the header set.
        getAsyncClient().AsyncPost(context, url, res, combinedParams(), params);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler
            responseHandler, ArrayList<NameValuePair> data, NameValuePair... params) {
        // A non-null data list replaces combinedParams entirely, so no signed set is added in that
        // case.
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
        // Resolves to the Context overload, forwarding with a null Context.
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
     * Stores the key and secret, then seeds paramList with a signed set made now. Later requests
     * also get a fresh set from combinedParams, so two Appkey and two Timestamp entries are sent.
     */
    public static void init(String key, String secr) {
        appKey = key;
        secret = secr;
        setCommonParams(signedParams());
    }

    /**
     * Replaces paramList with the given pairs in order; null or no pairs leave it empty. Either
     * init pushes the result to the async client.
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

    /**
     * Like buildRequest, but without the url or the Connection and Charset headers; callers set
     * the url themselves.
     */
    private static Request.Builder newRequestBuilder() {
        ArrayList<NameValuePair> params = combinedParams();
        Request.Builder builder = new Request.Builder();
        if (params != null) {
            for (int i = 0, j = params.size(); i < j; i++) {
                NameValuePair param = params.get(i);
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        return builder;
    }

    /**
     * The order is paramList, then a freshly signed set, then headerList. Duplicates are kept, and
     * the list is new on each call, so callers may change it.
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

    /**
     * Builds Appkey and Timestamp (current millis). When secret is set, it also adds a random
     * non-negative Nonce and a Signature from SHA1.toSHA1 of secret + nonce + time; e.g. secret s,
     * nonce 42 and time 1000 give the input string s421000.
     */
    private static ArrayList<NameValuePair> signedParams() {
        String time = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> commonParams = new ArrayList<>();
        commonParams.add(new NameValuePair("Appkey", appKey));
        commonParams.add(new NameValuePair("Timestamp", time));
        if (!TextUtils.isEmpty(secret)) {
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
        // Sends form pairs by default; the isJson overload does the work.
        return post(url, false, params);
    }

    /**
     * Sends the caller's JSON string unchanged as the body.
     */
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
        // isJson chooses between a JSON string from toJsonBody and the raw pairs given to
        // ExtUriRequest.
        ExtUriRequest bodyRequest = isJson ? new ExtUriRequest(url, toJsonBody(params))
                : new ExtUriRequest(url, params);
        try {
            return ExtRequstHttp.doMake(null, getSyncKXHttpClient(), combinedParams(), bodyRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String postFile(IUploadProgress progress, String url, List<NameValuePair> pairs) {

        // An empty array gives no text fields, so only the files become parts. An empty pairs list
        // then fails as in the main overload and returns an empty string.
        return postFile(progress, url, pairs, new NameValuePair[0]);
    }

    /**
     * Copies the entries into headerList, so later changes to the caller's list do not apply; null
     * or empty clears it.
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
     * Pushes paramList then headerList to the async client. The signed set is left out here;
     * combinedParams adds a fresh one to each request.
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

    /**
     * Progress callback type that postFile accepts as its first argument.
     */
    public interface IUploadProgress {
        void onProgress(int progress);
    }


}
