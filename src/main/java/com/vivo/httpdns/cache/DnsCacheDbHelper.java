/*
 * Keeps resolved DNS records in a per-app SQLite database so they survive restarts, built on
 * SQLiteOpenHelper, which calls onCreate, onUpgrade or onDowngrade when the file is opened.
 * Callers write records with save or saveAll, read them back with loadAll, and remove them with
 * deleteAll or deleteExpired. Every data method opens the database itself and closes it in a
 * finally block, so no connection is held between calls. Failures are caught and logged only when
 * internal debugging is on, and are otherwise silent.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 持久化 SQLite 缓存
 */
public class DnsCacheDbHelper extends SQLiteOpenHelper {

    private static final String NAME_PREFIX = null;
    private static final String NAME_SUFFIX = null;

    // Database version
    private static final int DB_VERSION = 2;

    /**
     * Appended to each instance method's error message so a log line shows which appId's database
     * failed; built once in the constructor.
     */
    private final String tagSuffix;

    public DnsCacheDbHelper(Context context, String appId, String dbName) {
        // The file name is a fixed prefix, an appId part added only when appId is non-empty, a
        // dbName part added only when dbName is non-empty, and a fixed suffix. Each (appId,
        // dbName) pair therefore gets its own file, and two helpers built with the same pair share
        // one. A null factory makes SQLite use its default cursor.
        super(
                context,
                StringDecoder.decode(new byte[]{}, 194) + (TextUtils.isEmpty(appId) ? "" : StringDecoder.decode(new byte[]{}, 13) + appId) + (TextUtils.isEmpty(dbName) ? "" : StringDecryptor.decryptString(new byte[]{}, 78) + dbName) + StringDecryptor.decryptString(new byte[]{}, 34),
                null,
                DB_VERSION
        );
        // Unlike the file name, this does not check appId for emptiness, so a null appId is
        // concatenated as the text "null".
        tagSuffix = StringDecryptor.decryptString(new byte[]{}, 66) + appId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // If this statement fails, the exception is swallowed, the helper still opens, and
            // later reads and writes fail inside their own try blocks.
            db.execSQL(StringDecoder.decode(new byte[]{}, 1));
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 31), StringDecryptor.decryptString(new byte[]{}, 234) + tagSuffix, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper only calls this when the stored version is lower than DB_VERSION, so
        // the check guards direct calls with equal versions.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                // This one statement runs in its own transaction and is committed before onCreate
                // runs, so onCreate executes outside that transaction.
                db.execSQL(StringDecryptor.decryptString(new byte[]{}, 74));
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 203) + tagSuffix, e);
                }
            }
        }
    }

    /**
     * 保存或更新单条记录
     *
     * @param record 待保存的对象
     */
    public void save(DnsRecord record) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 220), record.getHost());
            values.put(StringDecoder.decode(new byte[]{}, 245), HttpDnsUtils.join(record.getIps()));
            values.put(StringDecoder.decode(new byte[]{}, 250), record.getCacheKey());
            values.put(StringDecryptor.decryptString(new byte[]{}, 148), record.getTimestamp());
            values.put(StringDecryptor.decryptString(new byte[]{}, 141), record.getType());
            values.put(StringDecoder.decode(new byte[]{}, 193), record.getTtl());
            values.put(StringDecoder.decode(new byte[]{}, 212), record.getState());
            // -1 marks a record that has no row yet. Insert returns the new row id, or -1 on
            // failure, and that value is stored back on the record, so a failed insert leaves the
            // record to be inserted again on the next save. Any other id updates the row bound to
            // that id through the selection argument.
            if (record.getRecordId() == -1) {
                record.setRecordId(db.insert(StringDecryptor.decryptString(new byte[]{}, 94), null, values));
            } else {
                db.update(StringDecoder.decode(new byte[]{}, 71), values, StringDecoder.decode(new byte[]{}, 100), new String[]{String.valueOf(record.getRecordId())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 93) + tagSuffix, e);
            }
        } finally {
            if (db != null) {
                // Closing after each call means the next call reopens the file through
                // getWritableDatabase.
                closeDatabase(db);
            }
        }
    }

    /**
     * 批量保存对象
     *
     * @param records 允许保存的对象
     */
    public void saveAll(List<DnsRecord> records) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // All rows share one transaction, so they are committed together or not at all. An
            // exception on any record skips setTransactionSuccessful, and endTransactionQuietly
            // then rolls back every row. An empty list commits an empty transaction.
            db.beginTransaction();
            for (DnsRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decryptString(new byte[]{}, 3), record.getHost());
                values.put(StringDecoder.decode(new byte[]{}, 103), HttpDnsUtils.join(record.getIps()));
                values.put(StringDecryptor.decryptString(new byte[]{}, 195), record.getCacheKey());
                values.put(StringDecoder.decode(new byte[]{}, 108), record.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, 152), record.getType());
                values.put(StringDecryptor.decryptString(new byte[]{}, 150), record.getTtl());
                values.put(StringDecoder.decode(new byte[]{}, 120), record.getState());
                if (record.getRecordId() == -1) {
                    // Same insert-or-update rule as save: ids are written back on the in-memory
                    // records as each row is inserted.
                    record.setRecordId(db.insert(StringDecryptor.decryptString(new byte[]{}, 156), null, values));
                } else {
                    db.update(StringDecoder.decode(new byte[]{}, 47), values, StringDecoder.decode(new byte[]{}, 124), new String[]{String.valueOf(record.getRecordId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 130) + tagSuffix, e);
            }
        } finally {
            if (db != null) {
                // The transaction must end before the database is closed. It commits only if
                // setTransactionSuccessful was reached.
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * 批量删除对象
     *
     * @param records 待删除的对象
     */
    public void deleteAll(List<DnsRecord> records) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (DnsRecord record : records) {
                // Deletes one row per record, matched by its record id. The whole batch shares one
                // transaction, so a failure part way through keeps every row.
                db.delete(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 120), new String[]{String.valueOf(record.getRecordId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 1) + tagSuffix, e);
            }
        } finally {
            if (db != null) {
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * 查询所有缓存记录
     *
     * @return 缓存记录，出现异常时返回已读取的记录
     */
    public List<DnsRecord> loadAll() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<DnsRecord> dnsRecords = new ArrayList<>();
        try {
            db = getReadableDatabase();
            cursor = db.query(StringDecryptor.decryptString(new byte[]{}, 186), null, null, null, null, null, null);
            // Checking the count first avoids calling moveToFirst on an empty result, so an empty
            // table gives an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord newRecord = new DnsRecord();
                    newRecord.setRecordId(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 254))));
                    newRecord.setHost(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 27))));
                    // IPs are stored as one joined string by HttpDnsUtils.join in save and
                    // saveAll, so this split must stay the inverse of that join.
                    newRecord.setIps(HttpDnsUtils.split(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 68)))));
                    newRecord.setType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 1))));
                    newRecord.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 123))));
                    newRecord.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 186))));
                    newRecord.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 211))));
                    newRecord.setCacheKey(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 134))));
                    // Every record loaded from disk is flagged as fallback, which marks it apart
                    // from records created in memory.
                    newRecord.setFallback(true);
                    dnsRecords.add(newRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 161) + tagSuffix, e);
            }
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
            if (db != null) {
                closeDatabase(db);
            }
        }
        return dnsRecords;
    }

    /**
     * 清除过期的缓存记录
     *
     * @return 受影响的记录数，异常时返回 -1
     */
    public int deleteExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so this is config.getCacheTime() used as a count of
        // seconds.
        long cacheTimeInSeconds = TimeUnit.SECONDS.toSeconds(1) * config.getCacheTime();
        long currentTimestamp = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String selection = StringDecryptor.decryptString(new byte[]{}, 70);
            // The single argument is the cutoff in epoch seconds, now minus the cache time. For
            // example, now = 10000 with cacheTime = 300 binds "9700". The selection string decides
            // how stored rows are compared against it.
            String[] selectionArgs = {String.valueOf(currentTimestamp - cacheTimeInSeconds)};
            // Returning inside try still runs the finally block, so the database is closed before
            // the count reaches the caller.
            return db.delete(StringDecryptor.decryptString(new byte[]{}, 181), selection, selectionArgs);
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 119) + tagSuffix, e);
            }
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
        return -1;
    }

    /**
     * Catches Throwable so that closing inside a finally block can never replace the exception or
     * result of the method that called it. A null database is ignored.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 171), e);
            }
        }
    }

    /**
     * Cursors are closed before their database in loadAll. Like closeDatabase, this swallows any
     * error from close.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 111), StringDecryptor.decryptString(new byte[]{}, 205), e);
            }
        }
    }

    /**
     * Android commits here if setTransactionSuccessful was called on this transaction and rolls
     * back otherwise. Errors are swallowed so the closeDatabase call that follows still runs.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 114), e);
            }
        }
    }

    // 降级时保留现有数据，不做处理
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Public names for the table, its columns and its create and drop statements. The methods
     * above build their strings at each call and do not read these fields.
     */
    public static class Constants {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_HOST = null;
        public static final String COLUMN_IPS = null;
        public static final String COLUMN_CACHE_KEY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TTL = null;
        public static final String COLUMN_STATE = null;
        public static final String SQL_CREATE_TABLE = null;
        public static final String SQL_DROP_TABLE = null;
    }
}
