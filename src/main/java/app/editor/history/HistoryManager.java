/*
 * Keeps a process-wide list of recently used music in memory and writes it to shared preferences
 * as Gson JSON after each add. init must run before add can persist anything, and every method is
 * synchronized on the singleton.
 */
package app.editor.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.editor.model.HistoryInfo;
import app.editor.model.MediaItem3;

/** The recently used music, newest first (at most MAX), kept in the preferences "music_history". */
public class HistoryManager {
    public static final int MAX = 20;
    private static final HistoryManager INSTANCE = new HistoryManager();
    private SharedPreferences preferences;
    private ArrayList<HistoryInfo> list = new ArrayList<>();

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /** Loads the stored list (once). */
    public synchronized void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("music_history", Context.MODE_PRIVATE);
            // An absent key reads as an empty JSON array, and a value that parses to null also
            // gives an empty list.
            ArrayList<HistoryInfo> stored = new Gson().fromJson(preferences.getString("list", "[]"),
                    new TypeToken<ArrayList<HistoryInfo>>() { }.getType());
            list = stored != null ? stored : new ArrayList<>();
        }
    }

    /** A copy of the list, newest first. */
    public synchronized ArrayList<HistoryInfo> getHistoryList() {
        // Callers get a copy, so changing it does not touch the stored list.
        return new ArrayList<>(list);
    }

    /** Puts media first in the list (dropping an older entry of its file) and stores the list. */
    public synchronized void add(MediaItem3 media) {
        // Walking backwards lets entries be removed without skipping the one after.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).path.equals(media.path)) {
                list.remove(i);
            }
        }
        list.add(0, new HistoryInfo(media.id, media.path, media.name));
        // With MAX at 20, a 21st entry drops the oldest one, which sits last.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        // Before init, the change lives only in memory.
        if (preferences != null) {
            preferences.edit().putString("list", new Gson().toJson(list)).apply();
        }
    }
}
