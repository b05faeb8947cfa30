/*
 * Gives the filter panels the editor's resource database through a singleton. Each call to
 * getInstance copies database into openHelper, so openHelper is usable only once the editor has
 * set database and getInstance has been called again after that.
 */
package app.editor.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloaded online filters, table filterInfo (_url, _LOCAL file, _name, _timeunix server
 * update time). The editor sets {@link #database} when it opens the filter panel.
 */
public class FilterDbHelper {
    private static final FilterDbHelper INSTANCE = new FilterDbHelper();

    public DatabaseHelper database;
    /** The open helper the queries use: the one set as {@link #database}. */
    public SQLiteOpenHelper openHelper;

    public static FilterDbHelper getInstance() {
        // While database is null, openHelper keeps its previous value, which starts out as null.
        if (INSTANCE.database != null) {
            INSTANCE.openHelper = INSTANCE.database;
        }
        return INSTANCE;
    }

    /** Deletes the rows of the filter downloaded from url. */
    public void deleteByUrl(SQLiteDatabase db, String url) {
        // The caller supplies an open writable database; every row with a matching _url is
        // deleted, and no match is not an error.
        db.delete(DatabaseHelper.TABLE_FILTER, "_url = ?", new String[]{url});
    }

    /** Same as {@link #deleteByUrl}. */
    public void deleteFilter(SQLiteDatabase db, String url) {
        deleteByUrl(db, url);
    }
}
