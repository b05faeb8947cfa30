/*
 * A process-wide singleton around one SQLiteOpenHelper. init must run before add, getList or
 * remove, since those use the helper directly. Every method is synchronized on the instance, so
 * calls from several threads run one at a time.
 */
package app.editor.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.editor.model.MediaItem3;

/** The database of local music files (table music: _id, path, name, duration ms), opened by init. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private SQLiteOpenHelper helper;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database "resource.db" (once). */
    public synchronized void init(Context context) {
        if (helper == null) {
            // The application context is kept so the helper does not hold an Activity. The
            // database file itself opens only on the first getWritableDatabase or
            // getReadableDatabase call.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "resource.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // path is UNIQUE, which is what lets add skip a second record for the same
                    // file.
                    db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, name TEXT, duration INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** Records media's file (once per path) and sets media.id to its record's id. */
    public synchronized void add(MediaItem3 media) {
        ContentValues values = new ContentValues();
        values.put("path", media.path);
        values.put("name", media.name);
        values.put("duration", media.duration);
        SQLiteDatabase db = helper.getWritableDatabase();
        // CONFLICT_IGNORE leaves an existing row with the same path untouched, so its name and
        // duration are not updated; the query below finds the id either way.
        db.insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor cursor = db.query("music", new String[]{"_id"}, "path=?", new String[]{media.path}, null, null, null)) {
            if (cursor.moveToFirst()) {
                // If no row matches, media.id keeps its old value.
                media.id = cursor.getInt(0);
            }
        }
    }

    /** All records, oldest first. */
    public synchronized ArrayList<MediaItem3> getList() {
        ArrayList<MediaItem3> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("music", new String[]{"_id", "path", "name", "duration"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                MediaItem3 media = new MediaItem3();
                media.id = cursor.getInt(0);
                media.path = cursor.getString(1);
                media.name = cursor.getString(2);
                media.duration = cursor.getInt(3);
                list.add(media);
            }
        }
        return list;
    }

    /** Drops the record id. */
    public synchronized void remove(int id) {
        helper.getWritableDatabase().delete("music", "_id=?", new String[]{String.valueOf(id)});
    }
}
