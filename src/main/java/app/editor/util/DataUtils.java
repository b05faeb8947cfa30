package app.editor.util;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;

/** Resource lists of the SDK's resource server (app data of one type: fonts, filters...). */
public class DataUtils {

    /** The JSON text the server at url gives for type (posted as "type"), or null/empty on failure. */
    public static String getData(String url, String type) {
        return HttpClient.post(url, new NameValuePair("type", type));
    }
}
