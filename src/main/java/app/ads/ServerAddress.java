/*
 * Rewrites fixed server addresses in request URLs to one configurable server. The property is read
 * on every call, so it can be set or cleared while the app runs. Without it, or for a null URL,
 * every URL passes through unchanged.
 */
package app.ads;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The content server's address. The addresses the app fixes (203.0.113.x and the SDK resource
 * hosts d.56show.com, dianbook.17rd.com, files.example, api.example) stay as written unless the
 * system property {@code server.url} names another server (e.g. {@code http://127.0.0.1:8080}).
 */
public class ServerAddress {
    /** Base URL of the more-apps API. */
    public static String moreAppsBaseUrl = "http://203.0.113.10/";

    /**
     * Anchored at the start, so only the scheme, host and optional port are matched and swapped,
     * and the path and query stay as they are.
     */
    private static final Pattern FIXED = Pattern.compile("^https?://(203\\.0\\.113\\.\\d+|d\\.56show\\.com|dianbook\\.17rd\\.com|files\\.example|api\\.example)(:\\d+)?");

    /**
     * The URL with the scheme, host and port of a fixed address replaced by {@code server.url}
     * when that is set; any other URL as it is.
     */
    public static String at(String url) {
        String server = System.getProperty("server.url");
        Matcher fixed = url == null || server == null ? null : FIXED.matcher(url);
        // Trailing slashes of the server value are cut, so the kept remainder, which begins with
        // its own slash, joins it with exactly one: a server ending in ":8080/" and a URL ending
        // in ":81/a/b.mp4" give ":8080/a/b.mp4".
        return fixed != null && fixed.find() ? server.replaceAll("/+$", "") + url.substring(fixed.end()) : url;
    }
}
