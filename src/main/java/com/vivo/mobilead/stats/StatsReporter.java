/*
 * Looks up stored values by integer key through a ProviderClient on a dedicated worker thread,
 * caches some of them in static fields, and counts how many lookups came back with or without a
 * value. Callers use loadFirstId, loadSecondId or loadFourthId, which send a request and block on
 * a shared lock for up to two seconds until handleMessage has queried the store and notified it.
 * After a miss, a ReportObserver is registered so later content changes queue a fresh lookup for
 * that key. Every ten minutes a background task writes the accumulated counts as one row through
 * the same ProviderClient and then zeroes them.
 */
package com.vivo.mobilead.stats;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class StatsReporter {
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    // Notified by the worker thread once a lookup has been handled
    private static Object lock = new Object();
    /**
     * Created once under the class lock; volatile so the double-checked read in getInstance sees a
     * fully constructed object.
     */
    private volatile static StatsReporter instance;
    private static String firstId;
    private static String secondId;

    // Per-key counts of lookups that returned a value (success) or null (empty)
    private static int successCount0;
    private static int emptyCount0;
    private static int successCount1;
    private static int emptyCount1;
    private static int successCount2;
    private static int emptyCount2;
    /**
     * Keys 8, 9 and 10 count the worker's own lookups for keys 0, 1 and 2, including those
     * triggered by observers, while keys 0, 1 and 2 count what the load methods hand back to
     * callers.
     */
    private static int successCount8;
    private static int emptyCount8;
    private static int successCount9;
    private static int emptyCount9;
    private static int successCount10;
    private static int emptyCount10;
    /**
     * Assigned in the constructor and read from the worker and timer threads through getDataStore,
     * hence volatile.
     */
    private volatile static ProviderClient dataStore;
    private static String thirdId;
    private static String fourthId;

    /**
     * Cached result of check: once true it stays true, while false makes every isAvailable call
     * run check again.
     */
    private static boolean available;
    /**
     * At most one observer per key; each stays null until the first miss for that key registers
     * it.
     */
    private static ReportObserver rootObserver;
    private static ReportObserver itemObserver;
    private static ReportObserver packageObserver;
    /**
     * Assigned only by getInstance and only while still null, so the first non-null context wins
     * for the lifetime of the process.
     */
    private static Context appContext;

    /**
     * Order matters: getInstance must already have stored appContext, because both ProviderClient
     * and getVersionCode use it, and the worker must exist before any load call sends a message.
     */
    private StatsReporter() {
        initWorker();
        dataStore = new ProviderClient(appContext);
        getVersionCode(appContext);
    }

    public static ProviderClient getDataStore() {
        return dataStore;
    }

    /**
     * Uses its own single-thread scheduler: the first run is 600 seconds after startup, and each
     * later run starts 600 seconds after the previous one finishes.
     */
    private void scheduleReport() {
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Sums all twelve counters so that a period with no lookups writes nothing at all.
                int total0 = successCount0 + emptyCount0 + successCount8 + emptyCount8
                        + successCount1 + emptyCount1 + successCount9 + emptyCount9
                        + successCount2 + emptyCount2 + successCount10 + emptyCount10;
                if (total0 > 0) {
                    ContentValues[] values0 = new ContentValues[1];
                    ContentValues value0 = new ContentValues();
                    // Each column pairs a caller-facing key with its worker key: 0 with 8, 1 with
                    // 9, and 2 with 10, each stored as four counts joined by separators.
                    String countsKey0 = formatCounts(StatsReporter.this,successCount0, emptyCount0, successCount8, emptyCount8);
                    value0.put(StringDecoder.decode(new byte[]{},124), countsKey0);
                    String countsKey1 = formatCounts(StatsReporter.this,successCount1, emptyCount1, successCount9, emptyCount9);
                    value0.put(StringDecoder.decode(new byte[]{},67), countsKey1);
                    String countsKey2 = formatCounts(StatsReporter.this,successCount2, emptyCount2, successCount10, emptyCount10);
                    value0.put(StringDecoder.decode(new byte[]{},169), countsKey2);

                    values0[0] = value0;
                    // A single row is inserted under key 7 through the ProviderClient.
                    dataStore.insertValues(7, StringDecryptor.decrypt(new byte[]{},32), values0);
                    // The chained setters and assignments zero all six counters of keys 0, 1 and 2
                    // here, and the next line zeroes all six of keys 8, 9 and 10.
                    successCount0 = setEmptyCount0(emptyCount1 = setSuccessCount1(emptyCount2 = setSuccessCount2(emptyCount0 = setEmptyCount2(0))));
                    successCount8 = emptyCount10 = setSuccessCount10(successCount10 = setEmptyCount10(successCount9 = setEmptyCount9(emptyCount9 = setSuccessCount9(emptyCount8 = setSuccessCount8(0)))));
                }

            }
        }, 600, 600, TimeUnit.SECONDS);

    }

    /**
     * Static bridge that lets the anonymous Runnable reach the private builder through the
     * reporter instance.
     */
    public static String formatCounts(StatsReporter reporter, int successCount, int emptyCount, int successCountFromDb, int emptyCountFromDb) {
        return reporter.buildCountString(successCount, emptyCount, successCountFromDb, emptyCountFromDb);
    }

    /**
     * Appends the four numbers in argument order with a separator between each pair; for example,
     * counts 3, 0, 1, 0 give 3, separator, 0, separator, 1, separator, 0.
     */
    private String buildCountString(int successCount, int emptyCount, int successCountFromDb, int emptyCountFromDb) {
        StringBuffer sb = new StringBuffer();
        sb.append(successCount).append(StringDecryptor.decrypt(new byte[]{},91)).append(emptyCount)
                .append(StringDecoder.decode(new byte[]{},213)).append(successCountFromDb).
                append(StringDecryptor.decrypt(new byte[]{},115)).append(emptyCountFromDb);
        return sb.toString();
    }

    /**
     * Returns null only when no context has been stored yet and ctx is null. The application
     * context is preferred so the singleton does not keep a shorter-lived context reachable; the
     * raw ctx is the fallback when it is null.
     */
    public static StatsReporter getInstance(Context ctx) {
        if (appContext == null) {
            if (ctx == null) {
                return null;
            }

            Context appCtx = ctx.getApplicationContext();
            if (appCtx != null) {
                appContext = appCtx;
            } else {
                appContext = ctx;
            }
        }

        // Double-checked locking: the outer check avoids locking after creation, and the inner one
        // stops two threads from each building an instance and each starting a report timer.
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                    instance.scheduleReport();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException, after printing the stack
     * trace.
     */
    private static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(StringDecryptor.decrypt(new byte[]{},189), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null while check keeps failing, without creating the singleton, so no worker thread
     * or timer is started in that case.
     */
    public static StatsReporter getInstanceIfAvailable(Context ctx) {
        if (!StatsReporter.isAvailable()) {
            return null;
        }
        return StatsReporter.getInstance(ctx);
    }

    /**
     * Reads one property and compares it with an expected value; only if that fails does it try a
     * second property and value. Either match sets available, otherwise available is reset to
     * false.
     */
    private static void check() {
        String prop = StringDecryptor.decrypt(new byte[]{},115);
        String defValue = StringDecryptor.decrypt(new byte[]{},100);
        String status0 = queryRemoteProperty(prop, defValue);
        boolean okay = false;

        if (StringDecryptor.decrypt(new byte[]{},212).equals(status0)) {
            okay = true;
        } else {
            status0 = queryRemoteProperty(StringDecoder.decode(new byte[]{},9),StringDecoder.decode(new byte[]{},254) );
            if (StringDecoder.decode(new byte[]{},198).equals(status0)) {
                okay = true;
            }
        }
        available = okay;
    }

    // Reads a value through reflection; falls back to defvalue on any failure
    private static String queryRemoteProperty(String prop, String defvalue) {
        try {
            // The method is looked up by name with two String parameters, and the second argument
            // passed to it is a fixed string rather than defvalue; a null result from invoke
            // replaces defvalue with null.
            Class<?> recordKey2 = Class.forName(StringDecryptor.decrypt(new byte[]{},202));
            Method getString = recordKey2.getMethod(StringDecryptor.decrypt(new byte[]{},212), String.class, String.class);
            defvalue = (String) getString.invoke(recordKey2, prop, StringDecryptor.decrypt(new byte[]{},137));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},240), StringDecryptor.decrypt(new byte[]{},63) + e.getMessage());
        } catch (Throwable e) {
        }
        return defvalue;
    }

    /**
     * Runs on the caller's thread and only queues the request; the lookup itself happens in
     * handleMessage. A field name is attached only for keys 1, 2 and 6, so other keys carry none.
     */
    public void sendMessage(int recordKey, String param) {
        Message message = workerHandler.obtainMessage();
        // 11 is the only what code that handleMessage accepts.
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecryptor.decrypt(new byte[]{},248), recordKey);
        if (recordKey == 1 || recordKey == 2 || recordKey == 6) {
            bundle.putString(StringDecoder.decode(new byte[]{},158), param);
        }
        message.setData(bundle);
        workerHandler.sendMessage(message);
    }

    /**
     * Starts a new HandlerThread on each call; the constructor is its only caller, so this happens
     * once per singleton.
     */
    private static void initWorker() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{},179));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what0 = msg.what;
                // Any other code returns before the notify below, so a caller in sendAndWait sits
                // out its full two-second timeout.
                if (what0 != 11) {
                    Logger.error(StringDecryptor.decrypt(new byte[]{},249), StringDecoder.decode(new byte[]{},247));
                    return;
                }
                int recordKey = msg.getData().getInt(StringDecryptor.decrypt(new byte[]{},14));
                String fieldName = msg.getData().getString(StringDecryptor.decrypt(new byte[]{},3));

                try {
                    // Exceptions from the lookup or from a case are logged by the catch below, and
                    // control still reaches the notify, so a failed lookup releases the waiting
                    // caller right away.
                    String recordValue = getDataStore().queryValue(recordKey, fieldName);
                    switch (recordKey) {
                        // Key 0 stores the value even when it is null, clearing any previous id,
                        // and counts the result under key 8.
                        case 0:
                            setFirstId(recordValue);
                            recordEvent(8, getFirstId());
                            break;
                        // Keys 1 and 2 keep the previous id on a null result, so the key 9 or 10
                        // count uses the cached id; for example, a success followed by a null
                        // lookup increments successCount9 twice.
                        case 1:
                            if (recordValue != null) {
                                setSecondId(recordValue);
                            } else {
                                Logger.error(StringDecoder.decode(new byte[]{},55), StringDecryptor.decrypt(new byte[]{},247));
                            }
                            recordEvent(9, getSecondId());
                            break;
                        case 2:
                            if (recordValue != null) {
                                setThirdId(recordValue);
                            } else {
                                Logger.error(StringDecryptor.decrypt(new byte[]{},17), StringDecoder.decode(new byte[]{},177));
                            }
                            recordEvent(10, getThirdId());
                            break;
                        case 3:
                            if (recordValue != null) {
                                passThroughThree(recordValue);
                            } else {
                                Logger.error(StringDecoder.decode(new byte[]{},176), StringDecryptor.decrypt(new byte[]{},252));
                            }
                            break;
                        // Key 4 stores null as well, so loadFourthId returns null after a miss.
                        case 4:
                            setFourthId(recordValue);
                            break;
                        case 5:
                            if (recordValue != null) {
                                passThroughFive(recordValue);
                            } else {
                                Logger.error(StringDecryptor.decrypt(new byte[]{},21), StringDecoder.decode(new byte[]{},75));
                            }
                            break;
                    }
                } catch (Exception e) {
                    String errormsg = StringDecryptor.decrypt(new byte[]{},229) + e.toString();
                    Logger.error(StringDecoder.decode(new byte[]{},2), errormsg);
                }
                // The lock must be held to notify. Because sendAndWait sends while holding the
                // lock, this point is reached only after the waiting caller has entered wait and
                // released it; with no waiter, as on the observer path, the notify has no effect.
                synchronized (getLock()) {
                    getLock().notify();
                }
            }
        };
    }

    /**
     * Public entry used by the worker for keys 8, 9 and 10; it delegates to countEvent.
     */
    public static void recordEvent(int behavior, String id) {
        countEvent(behavior, id);
    }

    /**
     * A null value counts as empty and any other value as a success; keys other than 0, 1, 2, 8, 9
     * and 10 change nothing.
     */
    private static void countEvent(int recordKey, String recordValue) {
        switch (recordKey) {
            case 0:
                if (recordValue == null) {
                    emptyCount0++;
                } else {
                    successCount0++;
                }
                break;
            case 1:
                if (recordValue == null) {
                    emptyCount1++;
                } else {
                    successCount1++;
                }
                break;
            case 2:
                if (recordValue == null) {
                    emptyCount2++;
                } else {
                    successCount2++;
                }
                break;
            default:
                switch (recordKey) {
                    case 8:
                        if (recordValue == null) {
                            emptyCount8++;
                        } else {
                            successCount8++;
                        }
                        break;
                    case 9:
                        if (recordValue == null) {
                            emptyCount9++;
                        } else {
                            successCount9++;
                        }
                        break;
                    case 10:
                        if (recordValue == null) {
                            emptyCount10++;
                        } else {
                            successCount10++;
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // Hands the lookup to the worker thread and waits up to two seconds for it
    private void sendAndWait(int recordKey, String name) {
        // Sending inside the synchronized block means the worker's notify cannot run before this
        // thread reaches wait, so the wake-up is not missed.
        synchronized (lock) {
            sendMessage(recordKey, name);
            long start = SystemClock.uptimeMillis();
            try {
                // Returns on notify or after 2000 ms, whichever comes first. There is no retry
                // loop, so the caller continues with whatever the cache holds at that moment.
                lock.wait(2000);
            } catch (InterruptedException e) {
                Logger.error(StringDecoder.decode(new byte[]{},191), StringDecoder.decode(new byte[]{},92));
            }
            long dur = SystemClock.uptimeMillis() - start;
            // An elapsed time of at least 2000 ms is treated as a timeout and logged at info
            // level.
            if (dur >= 2000) {
                Logger.info(StringDecoder.decode(new byte[]{},121), StringDecoder.decode(new byte[]{},130));
            }
        }
    }

    /**
     * Static synchronized, so concurrent misses cannot register two observers for the same key.
     * Each observer holds the singleton, so its onChange queues a lookup with the same key and
     * refreshes the cache. Key 0 watches a fixed URI including its descendants, key 1 appends
     * fieldName, and key 2 appends the app's package name; keys 1 and 2 watch without descendants.
     */
    private static synchronized void registerObserver(Context ctx, int recordKey, String fieldName) {
        switch (recordKey) {
            case 0:
                if (rootObserver == null) {
                    rootObserver = new ReportObserver(instance, 0, null);
                    ContentResolver resolver = ctx.getContentResolver();
                    resolver.registerContentObserver(Uri.parse(StringDecryptor.
                            decrypt(new byte[]{},38)), true, rootObserver);
                }
                break;
            case 1:
                if (itemObserver == null) {
                    itemObserver = new ReportObserver(instance, 1, fieldName);
                    ctx.getContentResolver().registerContentObserver(
                            Uri.parse(StringDecoder.decode(new byte[]{},230) + fieldName), false, itemObserver);
                }
                break;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new ReportObserver(instance, 2, fieldName);
                    ctx.getContentResolver().registerContentObserver(
                            Uri.parse(StringDecryptor.decrypt(new byte[]{},221) + ctx.getPackageName())
                            , false, packageObserver);
                }
                break;
        }
    }

    /**
     * A cached id is returned at once and counted as a success. On a miss, the method waits for
     * the worker, registers the observer once, then counts whatever the worker stored, null
     * included. Example: a first call that misses and finds a value, followed by two cached calls,
     * gives successCount0 3 and successCount8 1.
     */
    public String loadFirstId() {
        String id = getFirstId();
        String result;
        if (id != null) {
            result = id;
            countEvent(0, id);
        } else {
            sendAndWait(0, null);
            // Checked here to skip the synchronized call once the observer exists;
            // registerObserver checks again under its lock.
            if (rootObserver == null) {
                registerObserver(appContext, 0, null);
            }
            result = getFirstId();
            countEvent(0, result);
        }
        return result;
    }

    /**
     * Same flow as loadFirstId for key 1, except that the request carries a fixed field name and
     * the observer's URI is built from a fixed field name.
     */
    public String loadSecondId() {
        String id = getSecondId();
        String result;
        if (id != null) {
            result = id;
            countEvent(1, id);
        } else {
            sendAndWait(1, StringDecryptor.decrypt(new byte[]{},209));
            if (itemObserver == null) {
                registerObserver(appContext, 1, StringDecryptor.decrypt(new byte[]{},171));
            }
            result = getSecondId();
            countEvent(1, result);
        }
        return result;
    }

    /**
     * No cache check: every call performs a lookup and waits for it, and if the wait times out,
     * the previous fourthId is returned.
     */
    public String loadFourthId() {
        sendAndWait(4, null);
        return fourthId;
    }

    public static boolean isAvailable() {
        if (!available) {
            check();
        }
        return available;
    }

    public static Object getLock() {
        return lock;
    }

    public static String getFirstId() {
        return firstId;
    }

    public static String getSecondId() {
        return secondId;
    }

    public static int getSuccessCount0() {
        return successCount0;
    }

    public static int getEmptyCount0() {
        return emptyCount0;
    }

    public static int getSuccessCount1() {
        return successCount1;
    }

    public static int getEmptyCount1() {
        return emptyCount1;
    }

    public static int getSuccessCount2() {
        return successCount2;
    }

    public static int getEmptyCount2() {
        return emptyCount2;
    }

    public static int getSuccessCount8() {
        return successCount8;
    }

    public static int getEmptyCount8() {
        return emptyCount8;
    }

    public static int getSuccessCount9() {
        return successCount9;
    }

    public static int getEmptyCount9() {
        return emptyCount9;
    }

    public static int getSuccessCount10() {
        return successCount10;
    }

    public static int getEmptyCount10() {
        return emptyCount10;
    }

    public static String getThirdId() {
        return thirdId;
    }

    public static String setFirstId(String firstId) {
        StatsReporter.firstId = firstId;
        return firstId;
    }

    public static String setSecondId(String secondId) {
        StatsReporter.secondId = secondId;
        return secondId;
    }

    public static int setSuccessCount0(int count) {
        successCount0 = count;
        return count;
    }

    public static int setEmptyCount0(int count) {
        emptyCount0 = count;
        return count;
    }

    public static int setSuccessCount1(int count) {
        successCount1 = count;
        return count;
    }

    public static int setEmptyCount1(int count) {
        emptyCount1 = count;
        return count;
    }

    public static int setSuccessCount2(int count) {
        successCount2 = count;
        return count;
    }

    public static int setEmptyCount2(int count) {
        emptyCount2 = count;
        return count;
    }

    public static int setSuccessCount8(int count) {
        successCount8 = count;
        return count;
    }

    public static int setEmptyCount8(int count) {
        emptyCount8 = count;
        return count;
    }

    public static int setSuccessCount9(int count) {
        successCount9 = count;
        return count;
    }

    public static int setEmptyCount9(int count) {
        emptyCount9 = count;
        return count;
    }

    public static int setSuccessCount10(int count) {
        successCount10 = count;
        return count;
    }

    public static int setEmptyCount10(int count) {
        emptyCount10 = count;
        return count;
    }

    public static String setThirdId(String thirdId) {
        StatsReporter.thirdId = thirdId;
        return thirdId;
    }

    public static String setFourthId(String fourthId) {
        StatsReporter.fourthId = fourthId;
        return fourthId;
    }

    public static String passThroughThree(String recordValue) {
        return recordValue;
    }

    public static String passThroughFive(String recordValue) {
        return recordValue;
    }
}
