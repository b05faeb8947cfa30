// Stands in for the app's content server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the app's requests from the few items of ours in stubs/server/data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * The content server on 127.0.0.1, at the paths of the addresses the app fixes (AppConfig2's
 * tokenUrl/catListUrl/videoMakerUrl, APIClient.More_getClient, the audiostatus URL), so the system
 * property {@code server.url} can send them all here:
 * <ul>
 * <li>POST /token/: the token (Tokan, data/token.json);</li>
 * <li>POST /catlist/: the template categories (Templet_Cate_List, data/categories.json);</li>
 * <li>POST /videomaker/: one page of templates (Templet_List) of the category whose "Index Number"
 * is in the header indexnumber ("0" = all), page number (from 1) in the header currentpage, from
 * data/templates.json;</li>
 * <li>POST /console/api/api.php: the more-apps list (MoreAppList) of the form field account_name,
 * data/moreapps/&lt;account_name&gt;.json;</li>
 * <li>POST /resource/ and POST /filemanage2/public/filemanage/file/appData: the editor's resource
 * list (DataUtils.getData; the second is the address AppConfig.dataUrl names) of the posted form
 * field type, data/resources/&lt;type&gt;.json;</li>
 * <li>POST /openapi/video/getfont3: the font list FontGridManager reads (data/font.json);</li>
 * <li>GET /audiostatus: the online-music text MusicOnlineFragment reads (data/audiostatus.json);</li>
 * <li>GET /files/...: thumbnails, the sample video, songs and icons under data/files. Template
 * packages belong in data/files/templates/, where the templates' Asset URLs point.</li>
 * </ul>
 * Categories and pages want the header {@code Authorization: Bearer <token>}. "{base}" in a data
 * file becomes this server's address. The data folder is the system property {@code server.data},
 * else stubs/server/data of the working folder.
 */
public class ContentServer {
    /** Templates in one page. */
    public static final int PAGE_SIZE = 4;

    private static HttpServer server;
    private static String base;
    private static Path data;

    /** Starts the server on a free port (once) and returns its base URL, e.g. "http://127.0.0.1:4321/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            data = Paths.get(System.getProperty("server.data", "stubs/server/data")).toAbsolutePath();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", ContentServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return base;
    }

    /** Stops the server. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String token = json("token.json").getAsJsonObject().get("token").getAsString();
            boolean authorized = ("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.equals("/token/")) {
                send(exchange, 200, "application/json", text("token.json"));
            } else if (path.equals("/catlist/")) {
                send(exchange, authorized ? 200 : 401, "application/json", authorized ? text("categories.json") : "");
            } else if (path.equals("/videomaker/")) {
                send(exchange, authorized ? 200 : 401, "application/json", authorized ? page(exchange) : "");
            } else if (path.equals("/console/api/api.php")) {
                String account = form(exchange, "account_name");
                Path file = data.resolve("moreapps").resolve(account + ".json");
                boolean known = account.matches("\\w+") && Files.isRegularFile(file);
                send(exchange, 200, "application/json", known ? text("moreapps/" + account + ".json") : "{\"DATA\":[],\"MESSAGE\":\"No apps\"}");
            } else if (path.equals("/resource/") || path.equals("/filemanage2/public/filemanage/file/appData")) {
                // The editor's resource lists (DataUtils.getData), also at the address the app's
                // editor settings name (AppConfig.dataUrl): posted "type" names data/resources/<type>.json.
                String kind = form(exchange, "type");
                boolean known = kind.matches("\\w+") && Files.isRegularFile(data.resolve("resources").resolve(kind + ".json"));
                send(exchange, 200, "application/json", known ? text("resources/" + kind + ".json") : "{\"data\":[]}");
            } else if (path.equals("/openapi/video/getfont3")) {
                send(exchange, 200, "application/json", text("font.json"));
            } else if (path.equals("/audiostatus")) {
                send(exchange, 200, "application/json", text("audiostatus.json"));
            } else if (path.startsWith("/files/")) {
                Path files = data.resolve("files");
                Path file = files.resolve(path.substring("/files/".length())).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    send(exchange, 200, type(path), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "");
                }
            } else {
                send(exchange, 404, "text/plain", "");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The requested page of the requested category's templates, in Templet_List's keys. */
    private static String page(HttpExchange exchange) throws IOException {
        String index = exchange.getRequestHeaders().getFirst("indexnumber");
        int page = Integer.parseInt(exchange.getRequestHeaders().getFirst("currentpage"));
        JsonArray matching = new JsonArray();
        for (JsonElement item : json("templates.json").getAsJsonArray()) {
            if ("0".equals(index) || item.getAsJsonObject().get("CategoryID").getAsString().equals(index)) {
                matching.add(item);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            items.add(matching.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Current Page", page);
        reply.add("Data", items);
        reply.addProperty("Message", "Success");
        reply.addProperty("Records/Page", PAGE_SIZE);
        reply.addProperty("Total Pages", (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.addProperty("Total Records", matching.size());
        return reply.toString();
    }

    /** A data file's text with "{base}" made this server's address. */
    private static String text(String name) throws IOException {
        return Files.readString(data.resolve(name)).replace("{base}", base.substring(0, base.length() - 1));
    }

    private static JsonElement json(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    /** A field of the url-encoded form in the request body ("" when absent). */
    private static String form(HttpExchange exchange, String field) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(field)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type.startsWith("text") || type.endsWith("json") ? type + "; charset=utf-8" : type,
                body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
