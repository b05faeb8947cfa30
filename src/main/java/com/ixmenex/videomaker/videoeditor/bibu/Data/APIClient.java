/*
 * Builds Retrofit instances that use Gson for bodies and post their callbacks to the Android main
 * looper. Both factory methods add the same interceptor, which buffers each response body fully
 * through getResponseString before Retrofit sees the response. The string that call returns is
 * discarded. More_getClient takes its base from ServerAddress.moreAppsBaseUrl, while
 * getVideoRetrofit takes it from the caller, and both pass it through ServerAddress.at. Each call
 * builds a new OkHttpClient and a new Retrofit instance.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import app.ads.ServerAddress;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit More_getClient() {

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Response response = chain.proceed(original);
                // reads the whole response body into the buffer
                getResponseString(response);
                return response;
            }
        });

        OkHttpClient client = okHttpClient.build();


        String baseIP = ServerAddress.moreAppsBaseUrl;
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit's baseUrl rejects a URL whose path does not end in '/', so the value returned
        // by ServerAddress.at must end in '/' or the builder throws.
        builder.baseUrl(ServerAddress.at(baseIP));
        Gson gson = new Gson();
        GsonConverterFactory adapter = GsonConverterFactory.create(gson);
        builder.addConverterFactory(adapter);
        builder.client(client);
        // Callbacks run on the main thread, on any host.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // A new OkHttpClient is created on every call, so clients, and the connection pools they
        // own, are not shared between the Retrofit instances.
        final Retrofit adapter2 = builder.build();
        return adapter2;
    }


    public static Retrofit getVideoRetrofit(String url) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Response response = chain.proceed(original);
                // reads the whole response body into the buffer
                getResponseString(response);
                return response;
            }
        });

        Retrofit.Builder builder = new Retrofit.Builder();
        // The caller's url goes through ServerAddress.at just like the fixed base above, so the
        // same trailing-slash rule applies.
        builder.baseUrl(ServerAddress.at(url));
        Gson gson = new Gson();
        GsonConverterFactory adapter = GsonConverterFactory.create(gson);
        builder.addConverterFactory(adapter);
        OkHttpClient client;
        client = httpClient.build();
        builder.client(client);
        // Callbacks run on the main thread, on any host.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

        Retrofit adapter2 = builder.build();
        return adapter2;
    }

    public static String getResponseString(Response response) {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        // UTF-8 is the default. A charset parameter in Content-Type overrides it, and UTF-8 is
        // still used when the media type carries none.
        Charset cs = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            cs = contentType.charset(Charset.forName("UTF-8"));
        }
        if (cs != null) {
            // Reading from a clone leaves the original buffer unconsumed, so Retrofit's Gson
            // converter can still read the full body afterwards.
            return buffer.clone().readString(cs);
        } else {
            return " ";
        }
    }
}
