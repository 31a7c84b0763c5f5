/*
 * Persists cache records to a SQLite table through a lazily created singleton. Inserts, updates
 * and deletes are posted to a single background HandlerThread created by init, so they run one at
 * a time off the caller's thread. They are dropped silently when init has not run. queryRecords
 * runs synchronously on the caller's thread. Each insert, update, delete and query brackets its
 * work with acquireDatabase and closeDatabase, which share a reference count so the connection
 * stays open while any operation is using it. The value returned by insert is written back into
 * the record, and later updates and deletes match rows on it.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RecordDatabase {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RecordDatabase instance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private Handler handler;
    private HandlerThread thread;
    /**
     * Number of operations currently holding the connection; it is only changed inside the
     * synchronized acquire and close methods, so the count and the database field change together.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The returned instance ignores writes until init is called.
     */
    public static RecordDatabase getInstance() {
        if (instance == null) {
            synchronized (RecordDatabase.class) {
                if (instance == null) {
                    instance = new RecordDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any write is posted, because it creates the helper and the thread whose
     * looper backs handler. The application context keeps the helper from holding on to whatever
     * component was passed in.
     */
    public synchronized void init(Context context) {
        this.helper = new DatabaseHelper(context.getApplicationContext());
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decode(new byte[0], 24));
        this.thread = handlerThread;
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    // Reference-counted: the database is opened by the first caller and shared until the last release.
    private synchronized SQLiteDatabase acquireDatabase() {
        // Without init there is no helper; callers then fail on the null result inside their own
        // try blocks rather than here.
        if (this.helper == null) {
            LogUtil.info(StringDecryptor.decode(new byte[0], 144), StringDecryptor.decode(new byte[0], 162));
            return null;
        }
        // Only the caller that moves the count from 0 to 1 opens the connection; later callers
        // reuse it. Example: two overlapping operations raise the count to 1 and then 2, and the
        // connection closes only when the second release brings it back to 0.
        if (this.openCount.incrementAndGet() == 1) {
            try {
                this.database = this.helper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undo the increment when opening fails, so the count does not stay at 1 with no
                // open database and block the next open.
                this.openCount.decrementAndGet();
                throw e;
            }
        }
        return this.database;
    }

    /**
     * Releases one hold on the connection; it returns early without touching the count when there
     * is no helper or no open database.
     */
    private synchronized void closeDatabase() {
        if (this.helper == null) {
            LogUtil.info(StringDecoder.decode(new byte[0], 176), StringDecryptor.decode(new byte[0], 43));
            return;
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            LogUtil.info(StringDecryptor.decode(new byte[0], 171), StringDecryptor.decode(new byte[0], 74));
            return;
        }
        try {
            // Close only on the last release and clear the field so the next acquire reopens.
            // Errors from close are swallowed so callers' finally blocks do not throw.
            if (this.openCount.decrementAndGet() == 0) {
                sQLiteDatabase.close();
                this.database = null;
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns at once; the insert runs later on the background thread, and a null handler drops it
     * without notice.
     */
    public void insertRecord(final CacheInfo cacheInfo) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                long jCurrentTimeMillis = System.currentTimeMillis();
                LogUtil.info(StringDecryptor.decode(new byte[0], 35), StringDecoder.decode(new byte[0], 211) + jCurrentTimeMillis);
                // The null check sits before the try, so no release runs for a hold that was never
                // taken.
                if (cacheInfo == null) {
                    return;
                }
                String tag = StringDecryptor.decode(new byte[0], 242);
                try {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor.decode(new byte[0], 80));
                        sb.append(cacheInfo.getUrl());
                        sb.append(StringDecryptor.decode(new byte[0], 41));
                        sb.append(cacheInfo.getSource());
                        sb.append(StringDecoder.decode(new byte[0], 53));
                        sb.append(cacheInfo.getDeepLink());
                        LogUtil.info(tag, sb.toString());
                        // A null database from acquireDatabase fails here, and the catch below
                        // logs it. The insert result, the new row id or -1 on failure, is stored
                        // with setExpireTime. updateRecord and deleteRecord append getExpireTime
                        // to their where clause, so this stored value is what they match on.
                        long jInsert = RecordDatabase.this.acquireDatabase().insert(StringDecryptor.decode(new byte[0], 241), null, RecordDatabase.this.toContentValues(cacheInfo));
                        cacheInfo.setExpireTime(jInsert);
                        LogUtil.info(StringDecryptor.decode(new byte[0], 30), StringDecryptor.decode(new byte[0], 145) + System.currentTimeMillis());
                    } catch (Exception e) {
                        LogUtil.error(StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 51) + e);
                    }
                } finally {
                    // Runs even when the insert throws, releasing the hold taken by
                    // acquireDatabase.
                    RecordDatabase.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Changes only the priority of the matching row; like insertRecord it is asynchronous and does
     * nothing before init.
     */
    public void updateRecord(final CacheInfo cacheInfo) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (cacheInfo == null) {
                    return;
                }
                String tag = StringDecryptor.decode(new byte[0], 43);
                try {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor.decode(new byte[0], 98));
                        sb.append(cacheInfo.getUrl());
                        sb.append(StringDecryptor.decode(new byte[0], 254));
                        sb.append(cacheInfo.getSource());
                        sb.append(StringDecryptor.decode(new byte[0], 175));
                        sb.append(cacheInfo.getExpireTime());
                        sb.append(StringDecoder.decode(new byte[0], 60));
                        sb.append(cacheInfo.getPriority());
                        LogUtil.debug(tag, sb.toString());
                        SQLiteDatabase sQLiteDatabaseAcquireDatabase = RecordDatabase.this.acquireDatabase();
                        ContentValues contentValues = new ContentValues();
                        // Only priority is written, so other changed fields on the record are not
                        // saved by this call.
                        contentValues.put(StringDecryptor.decode(new byte[0], 12), Integer.valueOf(cacheInfo.getPriority()));
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(StringDecoder.decode(new byte[0], 38));
                        sb2.append(cacheInfo.getExpireTime());
                        // The where clause is a fixed prefix followed by getExpireTime. The count
                        // of changed rows is only logged, so a miss of 0 rows is never reported to
                        // the caller.
                        int iUpdate = sQLiteDatabaseAcquireDatabase.update(StringDecryptor.decode(new byte[0], 194), contentValues, sb2.toString(), null);
                        LogUtil.debug(StringDecryptor.decode(new byte[0], 91), StringDecryptor.decode(new byte[0], 222) + cacheInfo.getExpireTime() + StringDecoder.decode(new byte[0], 50) + (iUpdate > 0));
                    } catch (Exception e) {
                        LogUtil.error(StringDecoder.decode(new byte[0], 1), StringDecoder.decode(new byte[0], 101) + e);
                    }
                } finally {
                    RecordDatabase.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Removes the matching row on the background thread, identified the same way as in
     * updateRecord.
     */
    public void deleteRecord(final CacheInfo cacheInfo) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (cacheInfo == null) {
                    return;
                }
                String tag = StringDecryptor.decode(new byte[0], 149);
                try {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decode(new byte[0], 99));
                        sb.append(cacheInfo.getUrl());
                        sb.append(StringDecoder.decode(new byte[0], 161));
                        sb.append(cacheInfo.getSource());
                        sb.append(StringDecoder.decode(new byte[0], 130));
                        sb.append(cacheInfo.getExpireTime());
                        sb.append(StringDecoder.decode(new byte[0], 136));
                        sb.append(cacheInfo.getPriority());
                        LogUtil.debug(tag, sb.toString());
                        SQLiteDatabase sQLiteDatabaseAcquireDatabase = RecordDatabase.this.acquireDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(StringDecoder.decode(new byte[0], 249), (Integer) 2);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(StringDecoder.decode(new byte[0], 204));
                        sb2.append(cacheInfo.getExpireTime());
                        // As in updateRecord, the where clause ends with getExpireTime, and the
                        // number of deleted rows is only logged.
                        int iDelete = sQLiteDatabaseAcquireDatabase.delete(StringDecryptor.decode(new byte[0], 150), sb2.toString(), null);
                        LogUtil.debug(StringDecoder.decode(new byte[0], 40), StringDecoder.decode(new byte[0], 216) + cacheInfo.getExpireTime() + StringDecoder.decode(new byte[0], 105) + (iDelete > 0));
                    } catch (Exception e) {
                        LogUtil.error(StringDecryptor.decode(new byte[0], 12), StringDecryptor.decode(new byte[0], 39) + e);
                    }
                } finally {
                    RecordDatabase.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Unlike the writes, this runs on the calling thread and builds a new list each time. Any
     * Exception is logged, and the method returns the rows read so far or an empty list, never
     * null.
     */
    public List<CacheInfo> queryRecords() {
        Cursor cursorQueryAll = null;
        ArrayList arrayList = new ArrayList();
        try {
            try {
                // Before init, acquireDatabase returns null and queryAll throws; the catch below
                // handles it and the result is an empty list.
                cursorQueryAll = queryAll(acquireDatabase());
                if (cursorQueryAll != null) {
                    while (cursorQueryAll.moveToNext()) {
                        int storedPriority = cursorQueryAll.getInt(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 255)));
                        // A negative stored priority falls back to 5 before the shift below.
                        if (storedPriority < 0) {
                            storedPriority = 5;
                        }
                        // Every stored value is raised by one when loaded: a stored 2 becomes 3,
                        // and a stored -1 becomes 5 + 1 = 6.
                        int priority = storedPriority + 1;
                        long expireTime = cursorQueryAll.getLong(cursorQueryAll.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 51)));
                        String url = cursorQueryAll.getString(cursorQueryAll.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 105)));
                        String source = cursorQueryAll.getString(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 5)));
                        long createTime = cursorQueryAll.getLong(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 178)));
                        int type = cursorQueryAll.getInt(cursorQueryAll.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 199)));
                        String packageName = cursorQueryAll.getString(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 14)));
                        String iconUrl = cursorQueryAll.getString(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 61)));
                        String deepLink = cursorQueryAll.getString(cursorQueryAll.getColumnIndexOrThrow(StringDecryptor.decode(new byte[0], 248)));
                        int position = cursorQueryAll.getInt(cursorQueryAll.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 82)));
                        int status = cursorQueryAll.getInt(cursorQueryAll.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 11)));
                        // Package name, icon URL, deep link, position and status are not
                        // constructor arguments and are applied through setters afterwards.
                        CacheInfo cacheInfo = new CacheInfo(url, source, createTime, type, priority, expireTime);
                        cacheInfo.setPackageName(packageName);
                        cacheInfo.setIconUrl(iconUrl);
                        cacheInfo.setDeepLink(deepLink);
                        cacheInfo.setPosition(position);
                        cacheInfo.setStatus(status);
                        arrayList.add(cacheInfo);
                    }
                } else {
                    // Only logged; a null cursor leaves the list empty.
                    LogUtil.error(StringDecryptor.decode(new byte[0], 56), StringDecoder.decode(new byte[0], 161));
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[0], 141), StringDecryptor.decode(new byte[0], 7), e);
            }
        } catch (Throwable throwable) {
            if (cursorQueryAll != null) {
                try {
                    cursorQueryAll.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[0], 64), StringDecryptor.decode(new byte[0], 194), e);
                }
            }
            closeDatabase();
            throw throwable;
        }
        // Normal path: the cursor is closed before the connection is released, because the cursor
        // reads through that connection.
        if (cursorQueryAll != null) {
            try {
                cursorQueryAll.close();
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[0], 148), StringDecoder.decode(new byte[0], 69), e);
            }
        }
        closeDatabase();
        LogUtil.debug(StringDecoder.decode(new byte[0], 105), StringDecoder.decode(new byte[0], 218) + arrayList.size());
        return arrayList;
    }

    /**
     * Returns all columns of the rows matched by a selection built from three fixed fragments. It
     * passes no selection arguments, grouping or ordering, so rows come back in whatever order
     * SQLite yields.
     */
    private Cursor queryAll(SQLiteDatabase sQLiteDatabase) {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[0], 197));
        sb.append(StringDecoder.decode(new byte[0], 184));
        sb.append(StringDecoder.decode(new byte[0], 104));
        stringBuffer.append(sb.toString());
        return sQLiteDatabase.query(StringDecryptor.decode(new byte[0], 234), null, stringBuffer.toString(), null, null, null, null);
    }

    /**
     * Maps a record to column values for insert; it does not check the record for null, so
     * insertRecord's null check must come first.
     */
    private ContentValues toContentValues(CacheInfo cacheInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(new byte[0], 65), cacheInfo.getUrl());
        contentValues.put(StringDecryptor.decode(new byte[0], 228), cacheInfo.getType());
        contentValues.put(StringDecryptor.decode(new byte[0], 195), cacheInfo.getCreateTime());
        contentValues.put(StringDecryptor.decode(new byte[0], 200), cacheInfo.getPriority());
        contentValues.put(StringDecryptor.decode(new byte[0], 243), cacheInfo.getSource());
        contentValues.put(StringDecryptor.decode(new byte[0], 90), cacheInfo.getPackageName());
        contentValues.put(StringDecryptor.decode(new byte[0], 226), cacheInfo.getIconUrl());
        contentValues.put(StringDecryptor.decode(new byte[0], 11), cacheInfo.getPosition());
        contentValues.put(StringDecoder.decode(new byte[0], 66), cacheInfo.getStatus());
        // A null or empty deep link is left out of the values entirely, so the inserted row gets
        // whatever the table supplies for that column instead of an empty string.
        if (!TextUtils.isEmpty(cacheInfo.getDeepLink())) {
            contentValues.put(StringDecryptor.decode(new byte[0], 86), cacheInfo.getDeepLink());
        }
        return contentValues;
    }
}
