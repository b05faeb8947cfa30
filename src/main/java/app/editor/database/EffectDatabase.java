/*
 * Singleton holding the SQLiteOpenHelper for the downloaded effects table; init must run once
 * before helper is used.
 */
package app.editor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The downloaded effects' table "effectinfo" (_url, _local, _name, _timeunix, _type); helper is null until init. */
public class EffectDatabase {
    private static final EffectDatabase instance = new EffectDatabase();
    public SQLiteOpenHelper helper;

    public static EffectDatabase getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The database is effect.db at version 1, built on the application context so the
        // singleton keeps no activity alive.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "effect.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when effect.db does not yet exist, the first time a database is opened
                // through the helper.
                db.execSQL("CREATE TABLE effectinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, _url TEXT, _local TEXT, _name TEXT, _timeunix INTEGER, _type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
