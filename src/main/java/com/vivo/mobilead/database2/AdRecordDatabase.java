/*
 * Stores ad records in a local SQLite table through SQLiteOpenHelper, keyed by a request id.
 * findRecord reads one row and turns it into an AdRecord with fromCursor. putRecord and saveRecord
 * both call findRecord first, then update the matching row or insert a new one built by
 * toContentValues. The helper opens the database on the first getReadableDatabase or
 * getWritableDatabase call and keeps it open until closeDatabase.
 */
package com.vivo.mobilead.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.record.AdChecks;
import com.vivo.mobilead.record.AdRecord;

import java.util.Objects;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdRecordDatabase extends SQLiteOpenHelper implements AdRecordDao {

    /**
     * Projection for the query in findRecord; fromCursor looks each column up by name, so every
     * column it reads has to be listed here.
     */
    private static final String[] columns = {
            StringDecoder.decode(new byte[]{}, 88),
            StringDecoder.decode(new byte[]{}, 240),
            StringDecoder.decode(new byte[]{}, 6),
            StringDecoder.decode(new byte[]{}, 84),
            StringDecoder.decode(new byte[]{}, 125),};


    /**
     * Version 1 is passed with a null cursor factory, so onUpgrade is reached only if this number
     * is raised. The context check runs after super has already received the context.
     */
    public AdRecordDatabase(Context context) {
        super(context, StringDecryptor.decryptString(new byte[]{}, 3),
                null, 1);

        AdChecks.checkNotNull(context);
    }

    /**
     * Returns the first row matching id, or null when no row matches or the query throws, since
     * the catch leaves adRecord null. A null id throws NullPointerException before the database is
     * touched. Only the cursor is closed here; the database stays open for later calls.
     */
    @Override
    public AdRecord findRecord(String id) {
        Objects.requireNonNull(id);
        AdRecord adRecord = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String tableName = StringDecoder.decode(new byte[]{}, 255);
            String selection = StringDecoder.decode(new byte[]{}, 104);
            cursor = db.query(tableName, columns, selection, new String[]{id}, null, null, null);
            // moveToFirst is false for an empty result, which leaves the method returning null.
            if (cursor != null && cursor.moveToFirst()) {
                adRecord = fromCursor(cursor);
            }

        } catch (Exception e) {
            // The message is built but not used any further.
            String message = StringDecryptor.decryptString(new byte[]{}, 175) + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adRecord;
    }

    /**
     * Reads a string, a long, a string and a long, the order the AdRecord constructor takes key,
     * value, extra and timestamp. getColumnIndexOrThrow throws IllegalArgumentException for a
     * column missing from the projection, and findRecord's catch turns that into a null result.
     */
    private AdRecord fromCursor(Cursor cursor) {
        return new AdRecord(
                cursor.getString(
                        cursor.getColumnIndexOrThrow(StringDecryptor.decryptString(
                                new byte[]{}, 45))),
                cursor.getLong(
                        cursor.getColumnIndexOrThrow(StringDecryptor.decryptString(
                                new byte[]{}, 255))),
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(
                        new byte[]{}, 217))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(
                        new byte[]{}, 44))));
    }

    /**
     * Updates the row for requestId when one is found and inserts otherwise. Because findRecord
     * also returns null on a query error, such an error leads to an insert. The passed record
     * object is changed in place when a row exists.
     */
    @Override
    public void putRecord(String requestId, AdRecord record) {
        AdChecks.checkNotNull(requestId, record);

        AdRecord existRecord = findRecord(requestId);
        if (existRecord != null) {
            // Keep the stored timestamp of the existing record.
            record.timestamp = existRecord.timestamp;
            ContentValues newRecord = toContentValues(record);
            getWritableDatabase().update(StringDecryptor.decryptString(new byte[]{}, 123), newRecord,
                    StringDecoder.decode(new byte[]{}, 63),
                    new String[]{requestId});
        } else {
            ContentValues newRecord = toContentValues(record);
            getWritableDatabase().insert(StringDecoder.decode(new byte[]{}, 140),
                    null, newRecord);
        }
    }

    /**
     * Sets the timestamp stored for requestId to postTimestamp, creating a record with value 0 and
     * an empty extra when none exists. It returns the record found before the write, now carrying
     * the new timestamp, or null when a new row was inserted. Write errors are caught; a null
     * requestId still throws from findRecord, which runs outside the try.
     */
    @Override
    public AdRecord saveRecord(String requestId, long postTimestamp) {
        AdRecord existRecord = findRecord(requestId);
        try {
            if (null == existRecord) {
                AdRecord newRecord = new AdRecord(requestId, 0L, "", postTimestamp);
                ContentValues newValues = toContentValues(newRecord);
                getWritableDatabase().insert(StringDecryptor.decryptString(new byte[]{}, 55),
                        null, newValues);
            } else {
                existRecord.timestamp = postTimestamp;
                ContentValues newRecord = toContentValues(existRecord);
                getWritableDatabase().update(StringDecryptor.decryptString(new byte[]{}, 122), newRecord,
                        StringDecryptor.decryptString(new byte[]{}, 194),
                        new String[]{requestId});
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return existRecord;
    }

    /**
     * Both update and insert write all four fields, so an update overwrites every stored value of
     * the row.
     */
    private ContentValues toContentValues(AdRecord record) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecryptor.decryptString(new byte[]{}, 200), record.key);
        contentValues.put(StringDecoder.decode(new byte[]{}, 164), record.value);
        contentValues.put(StringDecoder.decode(new byte[]{}, 235), record.extra);
        contentValues.put(StringDecoder.decode(new byte[]{}, 228), record.timestamp);
        return contentValues;
    }

    /**
     * Closes whatever database the helper has open; later calls reopen it through
     * getReadableDatabase or getWritableDatabase.
     */
    @Override
    public void closeDatabase() {
        close();
    }

    /**
     * Runs once, when the database file is first created, to execute the schema statement.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        db.execSQL(StringDecryptor.decryptString(new byte[]{}, 121));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
