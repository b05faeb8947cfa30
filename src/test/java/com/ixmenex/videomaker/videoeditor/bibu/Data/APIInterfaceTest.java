/*
 * Checks the category request end to end against a local HTTP server. The server's handler records
 * the Authorization header and answers every path with a fixed JSON body. The Retrofit client
 * built on that port must send the token and map the keys, which contain spaces, onto the model's
 * fields.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The category request sends the token header and maps the server's keys onto the model. */
public class APIInterfaceTest {

    @Test
    public void categoriesMapTheServersKeys() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This is a one-element array because the handler lambda may only capture effectively
        // final locals, yet it must hand the header back to the test thread.
        String[] auth = new String[1];
        server.createContext("/", exchange -> {
            auth[0] = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "{\"Data\":[{\"Category\":\"Love\",\"Index Number\":\"3\"}],\"Total Category\":1}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Retrofit requires a base URL that ends in a slash, and the handler registered at the
            // root answers whatever path is requested beneath it.
            APIInterface api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/catlist/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(APIInterface.class);
            Templet_Cate_List list = api.getCategories("Bearer t").execute().body();
            assertEquals("Bearer t", auth[0]);
            assertEquals(Integer.valueOf(1), list.totalCategory);
            assertEquals("Love", list.data.get(0).getCategory());
            assertEquals("3", list.data.get(0).getIndexNumber());
        } finally {
            // stop(0) shuts down without a grace period, and being in finally, it frees the port
            // even when an assertion fails.
            server.stop(0);
        }
    }
}
