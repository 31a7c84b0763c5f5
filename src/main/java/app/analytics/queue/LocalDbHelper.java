/*
 * Subclass that adds no behaviour. Its data is kept apart from BackupDbHelper's only when a
 * different database name is passed in.
 */
package app.analytics.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The database of analytics events kept as a backup: the same table as {@link BackupDbHelper}. */
public class LocalDbHelper extends BackupDbHelper {

    public LocalDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
