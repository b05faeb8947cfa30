/*
 * Keeps font listings so they can be shown offline. open builds one SQLiteOpenHelper over font.db,
 * and queryFonts reads one API's rows, ordered by _index, into FontItem objects. Both methods
 * synchronize on the singleton, so a query never sees dbHelper half set. SQLiteOpenHelper only
 * opens or creates the file on the first getReadableDatabase call, so the table is made on the
 * first query. needsUpdate compares the server timestamps of a listed and a stored copy.
 */
package app.editor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.editor.model.FontItem;

/**
 * The fonts known so far, in the table "font" of the database "font.db" (one row per font URL),
 * so the font grid can be shown offline.
 */
public class FontRepository {
    private static final FontRepository instance = new FontRepository();

    /** Null until open. */
    public SQLiteOpenHelper dbHelper;

    public static FontRepository getInstance() {
        return instance;
    }

    /** Opens the database (once). */
    public synchronized void open(Context context) {
        // Repeat calls do nothing, and a context passed after the helper exists is ignored.
        if (dbHelper == null) {
            dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "font.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // _url is the primary key, so each font URL has one row; this runs only when
                    // the file is first created.
                    db.execSQL("CREATE TABLE font (_url TEXT PRIMARY KEY, _code TEXT, _icon TEXT, _customApi INTEGER,"
                            + " _index INTEGER, _LOCAL TEXT, _timeunix INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** Same as {@link #open}. */
    public void load(Context context) {
        open(context);
    }

    /** The stored fonts of one API (customApi = the font-family API), in list order; empty when not open. */
    public synchronized ArrayList<FontItem> queryFonts(boolean customApi) {
        ArrayList<FontItem> list = new ArrayList<>();
        // Before open the result is an empty list rather than null, so callers can iterate it
        // without a check.
        if (dbHelper == null) {
            return list;
        }
        // try-with-resources closes the cursor even if a column lookup throws, and
        // getColumnIndexOrThrow throws when a column is missing.
        try (Cursor cursor = dbHelper.getReadableDatabase().query("font", null, "_customApi = ?",
                new String[]{customApi ? "1" : "0"}, null, null, "_index")) {
            while (cursor.moveToNext()) {
                FontItem item = new FontItem();
                item.url = cursor.getString(cursor.getColumnIndexOrThrow("_url"));
                item.code = cursor.getString(cursor.getColumnIndexOrThrow("_code"));
                item.icon = cursor.getString(cursor.getColumnIndexOrThrow("_icon"));
                // The argument's value is copied because the query already restricts every row to
                // that value.
                item.customApi = customApi;
                item.index = cursor.getInt(cursor.getColumnIndexOrThrow("_index"));
                item.localPath = cursor.getString(cursor.getColumnIndexOrThrow("_LOCAL"));
                item.timeunix = cursor.getLong(cursor.getColumnIndexOrThrow("_timeunix"));
                // The id is the String hashCode of the code, or 0 when the code is null; two codes
                // with the same hash get the same id.
                item.id = item.code == null ? 0 : item.code.hashCode();
                list.add(item);
            }
        }
        return list;
    }

    /** Whether the listed font is newer than the stored copy. */
    public boolean needsUpdate(FontItem remote, FontItem local) {
        // Strictly greater: a remote 200 against a local 150 gives true, while 150 against 150
        // gives false.
        return remote.timeunix > local.timeunix;
    }
}
