/*
 * Posts one page query to the resource server and turns the JSON reply into MediaItem3 entries,
 * each with a local target file in the app's external sound folder. The page then goes to the
 * LoaderCallback. load blocks on the network call, so it runs on a worker through LoadTask, and
 * the host sets cancelled to drop a late reply.
 */
package app.editor.data.loader;

import android.content.Context;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.ServerAddress;
import app.editor.model.MediaItem3;

/**
 * Fetches pages of sound/music items from the resource server (POST url with type = media type,
 * page, key and id) and reports each page through the callback unless cancelled. The reply is
 * {"data":[{"id","name","file","duration"}...],"pages":N}; an item whose file is already
 * downloaded (into the app's "sound" folder) has its path set.
 */
public class MusicLoader {
    /** The resource list address (reaches the server replacement through app.ads.ServerAddress). */
    public static String url = "http://api.example/resource/";

    public final Context context;
    public final LoaderCallback<MediaItem3> callback;
    /**
     * Checked only after the request and parsing finish, so setting it stops the callback but not
     * the request.
     */
    public boolean cancelled;

    public interface LoaderCallback<T> {
        /** A page could not be had. */
        void onLoadFinished();

        void onPageLoaded(List<T> list, int pageIndex, int totalPages);

        void onListUpdated(List list);
    }

    public MusicLoader(Context context, LoaderCallback<MediaItem3> callback) {
        // The application context is kept so a loader that outlives its screen holds no activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** Loads page (from 1) of mediaType items (on the calling thread). */
    public void load(String searchKey, String mediaType, String sourceId, int page) {
        // A null key or id is sent as an empty value, so every request carries all four fields.
        String text = HttpClient.post(ServerAddress.at(url), new NameValuePair("type", mediaType),
                new NameValuePair("page", String.valueOf(page)), new NameValuePair("key", searchKey == null ? "" : searchKey),
                new NameValuePair("id", sourceId == null ? "" : sourceId));
        List<MediaItem3> list = null;
        int pages = page;
        try {
            JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
            // Without a "pages" field the current page counts as the last one, so the callback
            // sees pageIndex equal to totalPages.
            pages = reply.has("pages") ? reply.get("pages").getAsInt() : page;
            JsonArray data = reply.getAsJsonArray("data");
            list = new ArrayList<>();
            File folder = new File(context.getExternalFilesDir(null), "sound");
            folder.mkdirs();
            for (JsonElement element : data) {
                JsonObject object = element.getAsJsonObject();
                MediaItem3 media = new MediaItem3();
                media.id = object.has("id") ? object.get("id").getAsInt() : 0;
                // name and file are required: a missing one throws, and the catch drops the whole
                // page, not just that item.
                media.name = object.get("name").getAsString();
                media.url = object.get("file").getAsString();
                media.duration = object.has("duration") ? object.get("duration").getAsInt() : 0;
                media.type = 1;
                // The local name is the url's hashCode in hex plus the url's text from its last
                // dot, so a url ending in song.mp3 maps to the same <hex>.mp3 on every load.
                media.folderPath = new File(folder, Integer.toHexString(media.url.hashCode())
                        + media.url.substring(Math.max(0, media.url.lastIndexOf('.')))).getAbsolutePath();
                media.refresh();
                list.add(media);
            }
        } catch (RuntimeException e) {
            list = null;
        }
        if (cancelled) {
            return;
        }
        if (list == null) {
            callback.onLoadFinished();
        } else {
            callback.onPageLoaded(list, page, pages);
        }
    }
}
