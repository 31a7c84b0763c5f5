/*
 * Opens and versions a local SQLite database through the Android SQLiteOpenHelper lifecycle. The
 * framework calls onCreate on first open, and it builds one table from a statement assembled in
 * buildCreateSql. When the stored version differs from DATABASE_VERSION, onUpgrade or onDowngrade
 * drops the table and rebuilds it, so any version change wipes stored rows instead of migrating
 * them. Errors while creating or dropping are logged and swallowed, so they do not make opening
 * the database fail.
 */
package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = StringDecoder.decode(new byte[]{}, 117);
    /**
     * Changing this number makes existing installs go through onUpgrade or onDowngrade, which
     * deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        // Uses the application context, so the helper does not keep an Activity or Service alive.
        this(context.getApplicationContext(), DATABASE_NAME);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (Exception e) {
            // createTable already catches its own exceptions, so this only sees what escapes it.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 100) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework calls this only when the versions differ; the guard keeps the rebuild
        // limited to a real upgrade.
        if (newVersion > oldVersion) {
            dropTable(db);
            // Dropping first clears the old table before onCreate recreates it with the current
            // schema.
            onCreate(db);
        }
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws; here a downgrade rebuilds
     * the table the same way an upgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            dropTable(db);
            onCreate(db);
        }
    }

    private String buildCreateSql(String tableName) {
        return StringDecryptor.decryptString(new byte[]{}, 102) + tableName + StringDecoder.decode(new byte[]{}, 211) + StringDecryptor.decryptString(new byte[]{}, 68) + StringDecryptor.decryptString(new byte[]{}, 215) + StringDecoder.decode(new byte[]{}, 160) + StringDecryptor.decryptString(new byte[]{}, 93) + StringDecryptor.decryptString(new byte[]{}, 16) + StringDecryptor.decryptString(new byte[]{}, 167) + StringDecryptor.decryptString(new byte[]{}, 8) + StringDecoder.decode(new byte[]{}, 249) + StringDecoder.decode(new byte[]{}, 75) + StringDecryptor.decryptString(new byte[]{}, 188) + StringDecoder.decode(new byte[]{}, 9) + StringDecryptor.decryptString(new byte[]{}, 235) + StringDecryptor.decryptString(new byte[]{}, 103) + StringDecoder.decode(new byte[]{}, 196) + StringDecoder.decode(new byte[]{}, 42) + StringDecoder.decode(new byte[]{}, 127) + StringDecoder.decode(new byte[]{}, 16) + StringDecryptor.decryptString(new byte[]{}, 116) + StringDecryptor.decryptString(new byte[]{}, 254) + StringDecryptor.decryptString(new byte[]{}, 19) + StringDecryptor.decryptString(new byte[]{}, 158) + StringDecoder.decode(new byte[]{}, 85);
    }

    private String buildDropSql(String tableName) {
        // The drop statement is the decoded prefix followed directly by the table name, with
        // nothing appended.
        return StringDecoder.decode(new byte[]{}, 193) + tableName;
    }

    private void createTable(SQLiteDatabase db) {
        try {
            String createSql = buildCreateSql(StringDecryptor.decryptString(new byte[]{}, 196));
            db.execSQL(createSql);
        } catch (Exception e) {
            // The failure is only logged, so the caller carries on as if the table had been
            // created.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 124) + e.getMessage());
        }
    }

    private void dropTable(SQLiteDatabase db) {
        try {
            String dropSql = buildDropSql(StringDecryptor.decryptString(new byte[]{}, 166));
            db.execSQL(dropSql);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 247) + e.getMessage());
        }
    }
}
