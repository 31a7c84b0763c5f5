/*
 * Single-table database helper. onUpgrade runs the same IF NOT EXISTS statement as onCreate, so an
 * upgrade keeps existing rows and the column layout, and only adds the table if it is missing.
 */
package app.analytics.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of analytics events waiting for an upload: one row per event. */
public class BackupDbHelper extends SQLiteOpenHelper {

    public static final String CREATE_EVENTS =
            "CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)";

    public BackupDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_EVENTS);
    }
}
