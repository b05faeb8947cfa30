/*
 * Fetches a resource list by posting the type to a server URL, then turns the JSON reply into
 * Timeline rows. getStyles expects an object with a "data" array whose items carry id, file and
 * cover.
 */
package app.editor.util;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;

import app.editor.model.Timeline;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Resource lists of the SDK's resource server (app data of one type: fonts, filters...). */
public class DataUtils {

    /** The JSON text the server at url gives for type (posted as "type"), or null/empty on failure. */
    public static String getData(String url, String type) {
        return HttpClient.post(url, new NameValuePair("type", type));
    }

    /** The style packages (server rows id, file, cover) the server at url lists for type; none on failure. */
    public static ArrayList<Timeline> getStyles(String url, String type) {
        ArrayList<Timeline> rows = new ArrayList<>();
        try {
            // A reply {"data":[{"id":3,"file":"a.zip","cover":"a.jpg"}]} gives one Timeline with
            // id 3, url "a.zip" and path "a.jpg".
            JSONArray data = new JSONObject(getData(url, type)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Timeline item = new Timeline();
                item.id = data.getJSONObject(i).getInt("id");
                item.url = data.getJSONObject(i).getString("file");
                item.path = data.getJSONObject(i).getString("cover");
                rows.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }
}
