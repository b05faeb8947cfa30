/*
 * Opens editor_resources.db at schema version 1 and creates the filterInfo table the first time
 * the file is made.
 */
package app.editor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The editor's resource database (downloaded filters). */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_FILTER = "filterInfo";

    public DatabaseHelper(Context context) {
        super(context, "editor_resources.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this harmless if the table is already present, and AUTOINCREMENT
        // stops the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FILTER
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _url TEXT, _LOCAL TEXT, _name TEXT, _timeunix INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
