package com.ixmenex.videomaker.videoeditor.bibu.Data;

import e.f.e.g_2;
import app.ads.d_2;

import j.e0;
import j.g0;
import j.j0.g.f_2;
import j.t;
import j.u;
import j.w;
import j.z;

import java.io.IOException;
import java.nio.charset.Charset;

import k.h_2;

import l.s;

/**
 * Builds the network clients used by the Data package, with an interceptor that buffers every
 * response body before it is passed on.
 */
public class APIClient {

    /**
     * The base address is fixed here, unlike getVideoRetrofit, which takes it from the caller.
     */
    public static s More_getClient() {

        w.b_2 okHttpClient = new w.b_2();
        okHttpClient.e.add(new t() {
            @Override
            public e0 intercept(t.a_2 chain) throws IOException {
                z original = ((f_2) chain).f;
                e0 response = ((f_2) chain).a(original);
                // reads the whole response body into the buffer
                getResponseString(response);
                return response;
            }
        });

        w client = new w(okHttpClient);


        String baseIP = d_2.a;
        s.b_2 builder = new s.b_2();
        builder.a("http://203.0.113.10/");
        g_2 gson = new g_2();
        l.v.a.a_2 adapter = new l.v.a.a_2(gson);
        builder.c.add(adapter);
        builder.a = client;
        final s adapter2 = builder.b();
        return adapter2;
    }


    /**
     * Same setup as More_getClient, but the base address comes from the caller.
     */
    public static s getVideoRetrofit(String url) {

        w.b_2 httpClient = new w.b_2();
        httpClient.e.add(new t() {
            @Override
            public e0 intercept(t.a_2 chain) throws IOException {
                z original = ((f_2) chain).f;
                e0 response = ((f_2) chain).a(original);
                // reads the whole response body into the buffer
                getResponseString(response);
                return response;
            }
        });

        s.b_2 builder = new s.b_2();
        builder.a(url);
        g_2 gson = new g_2();
        l.v.a.a_2 adapter = new l.v.a.a_2(gson);
        builder.c.add(adapter);
        w client;
        client = new w(httpClient);
        builder.a = client;

        s adapter2 = builder.b();
        return adapter2;
    }

    /**
     * The text is decoded from a clone of the buffer. If buffering fails, the error is printed and
     * whatever was read is still decoded.
     */
    public static String getResponseString(e0 response) {
        g0 responseBody = response.g;
        h_2 source = responseBody.l();
        try {
            source.r(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        k.f_2 buffer = source.a();

        // UTF-8 is the default when the response carries no content type.
        Charset cs = Charset.forName("UTF-8");
        u contentType = responseBody.j();
        if (contentType != null) {
            cs = contentType.a(Charset.forName("UTF-8"));
        }
        if (cs != null) {
            return buffer.clone().s0(cs);
        } else {
            // A single space, not null, comes back when no charset is resolved.
            return " ";
        }
    }
}
