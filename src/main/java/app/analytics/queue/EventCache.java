/*
 * Queues analytics events in two SQLite stores and uploads them as gzip-compressed JSON batches.
 * uploadEvent sends one event at once and, on failure, inserts it into the main store reached
 * through dbHelper; syncEvents later reads rows from that store, deletes them, posts them as one
 * batch, and on failure hands the batch to postEvents, which tries a second host and writes the
 * events back through saveEvents. flushBackupEvents does the same for the second store behind
 * backupDbHelper, writing failed batches back with backupEvents. init must run before either store
 * is used. syncState, with canSync, keeps syncEvents from starting a new batch while one is in
 * flight or while network, clock or device data are not ready.
 */
package app.analytics.queue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Response;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.ConstantStrings;
import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;
import app.ads.task.util.TimeTracker;
import app.config.AnalyticsTracker;
import app.config.ReportBuilder;
import app.config.store.ConfigStore;
import app.config.store.HttpPoster;
import app.ads.task.executor.TaskExecutor;
import app.http.HttpClientManager;
import app.http.HttpResponse;
import app.sdk.analytics.device.DeviceInfo;
import app.sdk.analytics.device.session.SessionState;
import ad.sdk.core.AdSdkManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实时事件上传类
 */
public class EventCache {

    /**
     * Helper for the main queue: insertEvent, countEvents, syncEvents and removeEventsBy use it.
     * It is null until init runs, and insertEvent, removeEventsBy and canSync check for that.
     */
    public BackupDbHelper dbHelper;

    /**
     * Helper for the second queue: insertBackupEvent, deleteEvents and flushBackupEvents use it.
     * It is also created by init.
     */
    public LocalDbHelper backupDbHelper;

    /**
     * Sync flag. 1 is set by syncEvents before its task is queued, and 0 is set when a batch ends.
     * canSync treats 1 as "already syncing".
     */
    public int syncState = 0;

    /**
     * 上传事件到服务端，如果发送失败，则放入数据库中
     *
     * @param event   事件名称
     * @param eParams 事件参数
     */
    public void uploadEvent(final String event, final Map<String, Object> eParams) {
        // Runs on the TaskExecutor, so the caller returns at once. Builds the shared payload,
        // appends this one event and posts it to the channel URL. The event is stored in the main
        // queue when the HTTP status or the body code is not the expected one.
        TaskExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建要发送的数据
                    JSONObject json = ReportBuilder.getInstance().buildPayload();
                    // Adds channel id, carrier name and current device time from TimeTracker to
                    // the payload, next to whatever ReportBuilder already put in.
                    json.put(StringDecryptor.decryptString(new byte[]{}, 154), DeviceInfo.getInstance().getChannelId());
                    json.put(StringDecryptor.decryptString(new byte[]{}, 121), DeviceInfo.getInstance().getCarrierName());
                    json.put(StringDecoder.decodeString(new byte[]{}, 213), TimeTracker.getInstance().currentDate().getTime()); //设备时间
                    json.put(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 54));

                    // This is the caller's map itself, not a copy. The put below therefore adds
                    // the event name into eParams too, and the JSON stored by the failure
                    // branches, which is built from eParams, carries that entry.
                    Map<String, Object> oParams = eParams;
                    oParams.put(StringDecoder.decodeString(new byte[]{}, 189), event);
                    JSONObject jobj = new JSONObject(oParams);
                    // getJSONArray throws if buildPayload left out that array. The catch below
                    // then only logs, so the event is neither sent nor stored.
                    JSONArray array = json.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 112));
                    array.put(jobj);

                    String jsonString = json.toString();
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 117), StringDecryptor.decryptString(new byte[]{}, 101) + jsonString);

                    //数据压缩
                    byte[] jsonByte = ConfigStore.getInstance().gzip(jsonString);
                    //从配置文件查找数据上传地址
                    String url = ConfigStore.getInstance().getChannel();

                    HttpResponse response = HttpClientManager.getInstance().postBinary(url, jsonByte);
                    // This string is parsed as the JSON body on the success path below. A value
                    // that is not valid JSON throws into the catch, and the event is not stored.
                    String uploadResult = response.getUrl();

                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 1) + url + StringDecryptor.decryptString(new byte[]{}, 143) + uploadResult);
                    // Prefixing "" turns the int status code into text, so it can be compared with
                    // the decoded constant by equals.
                    if (StringDecoder.decodeString(new byte[]{}, 154).equals("" + response.getStatusCode())) {
                        JSONObject jobjt = new JSONObject(uploadResult);
                        int errorCode = jobjt.optInt(StringDecoder.decodeString(new byte[]{}, 222));
                        String errorText = jobjt.optString(StringDecoder.decodeString(new byte[]{}, 83));
                        // A body code of 200 ends the upload with a log line. Any other body code
                        // stores the event for the next sync.
                        if (errorCode == 200) {
                            Logger.debug(StringDecoder.decodeString(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 185) + errorCode + StringDecoder.decodeString(new byte[]{}, 113) + errorText);
                        } else {
                            //需要插入数据库，等待下一次发送
                            EventCache.getInstance().insertEvent(event, new JSONObject(eParams).toString());
                            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 190), StringDecryptor.decryptString(new byte[]{}, 92) + errorCode + StringDecoder.decodeString(new byte[]{}, 222) + errorText);
                        }
                    } else {
                        // A status other than the expected one also stores the event in the main
                        // queue through the singleton.
                        EventCache.getInstance().insertEvent(event, new JSONObject(eParams).toString());
                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 181), StringDecoder.decodeString(new byte[]{}, 94));
                    }

                } catch (Throwable e) {
                    // Any exception in building, compressing or posting is only logged here.
                    // Except for the insert calls above, nothing is written to the database on
                    // this path.
                    e.printStackTrace();
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 88) + e);
                }
            }
        });
    }

    /**
     * @return total count of events in database, or -1 on error
     */
    public synchronized int countEvents() {
        // Runs a count query on the main store and reads column 0 of the first row. It returns -1
        // when the query, or reading that row, throws; for example, dbHelper being null ends in
        // the catch.
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(StringDecoder.decodeString(new byte[]{}, 132), null);
            // The moveToFirst result is not checked. If there is no row, getInt throws and count
            // stays -1.
            cursor.moveToFirst();
            count = cursor.getInt(0); //0 index is count value
        } catch (Throwable e) {
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 226) + e.getMessage());
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released on both the success and the failure
                // path.
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 同步：开启上传流程
     * <p/>
     * 从数据库中批量上传数据:
     * 1、获取缓存数据的数量，如果为0，不需要继续执行
     * 2、同步时间，如果未同步，直接跳出
     * 3、执行数据上传
     */
    public synchronized void syncEvents() {
        // canSync returns true when this round must be skipped, so true means return here, not go
        // on.
        if (canSync()) {
            return;
        }
        // Set before the task is queued, so a second call made while this task waits in the
        // executor already sees 1 in canSync and returns.
        syncState = 1;
        TaskExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {

                StringBuffer eids = new StringBuffer();
                //从数据库中获取缓存的事件
                String selectCache = StringDecoder.decodeString(new byte[]{}, 153) + ConfigStore.getInstance().getMaxCacheSize();

                //获取当前数据库的连接对象
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectCache, null);
                try {
                    // A count of zero resets syncState and ends the task without a network call.
                    // The finally block still closes the cursor.
                    int numEvents = cursor.getCount(); //取数目
                    if (numEvents == 0) {
                        //默认传0，说明没有需要上报的事件
                        syncState = 0;
                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 245));
                        return;
                    }

                    JSONObject json = ReportBuilder.getInstance().buildPayload();
                    json.put(StringDecoder.decodeString(new byte[]{}, 209), DeviceInfo.getInstance().getChannelId());
                    json.put(StringDecryptor.decryptString(new byte[]{}, 134), DeviceInfo.getInstance().getCarrierName());
                    json.put(StringDecryptor.decryptString(new byte[]{}, 154), TimeTracker.getInstance().currentDate().getTime()); //设备时间
                    // The payload records how many rows were read. Example: three cached rows give
                    // 3 here and three objects in the array.
                    json.put(StringDecoder.decodeString(new byte[]{}, 87), numEvents);

                    JSONArray array = json.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 162));
                    //循环遍历数据库记录
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 131)));
                        String eventData = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 24)));
                        // parseEvent rewrites uptime-based timestamps to wall-clock time and
                        // removes two fields before the event is sent.
                        JSONObject jobj = parseEvent(eventData);
                        array.put(jobj);
                        eids.append(id + StringDecryptor.decryptString(new byte[]{}, 94));
                    }
                    cursor.close();
                    // Removes the last character, appended after the final id, so the list can be
                    // spliced into the delete statement. Example: ids 3, 7 and 9 give the three
                    // ids with separators only between them.
                    if (eids.length() > 0) {
                        eids.deleteCharAt(eids.length() - 1);
                    }
                    // Rows are deleted before the network call. The batch then exists only in
                    // array and jsonByte, so the failure branches must re-insert it, which
                    // postEvents does through saveEvents.
                    removeEventsBy(eids.toString());

                    String jsonString = json.toString();
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 197) + jsonString);
                    byte[] jsonByte = ConfigStore.getInstance().gzip(jsonString);

                    //从配置文件读取数据上传接口
                    String url = ConfigStore.getInstance().getChannel();

                    HttpResponse response = HttpClientManager.getInstance().postBinary(url, jsonByte);
                    String uploadResult = response.getUrl();

                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 122) + url + StringDecryptor.decryptString(new byte[]{}, 81) + uploadResult);
                    if (StringDecryptor.decryptString(new byte[]{}, 239).equals("" + response.getStatusCode())) {
                        JSONObject jobjt = new JSONObject(uploadResult);
                        int errorCode = jobjt.optInt(StringDecoder.decodeString(new byte[]{}, 8));
                        String errorText = jobjt.optString(StringDecoder.decodeString(new byte[]{}, 130));
                        // Only a body code of 200 applies server settings through saveConfig and
                        // clears syncState here.
                        if (errorCode == 200) {
                            //更新配置文件
                            saveConfig(jobjt);
                            syncState = 0;
                            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 49) + errorCode + StringDecryptor.decryptString(new byte[]{}, 171) + errorText);
                        } else {
                            //上报失败，进入下一次上报
                            postEvents(jsonByte, array);
                        }
                    } else {
                        //上报失败，进入下一次上报
                        postEvents(jsonByte, array);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An exception anywhere in the try clears syncState, so the next syncEvents
                    // call is not blocked forever by a failed batch.
                    syncState = 0;
                    Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 98) + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * 上传数据，上报失败时将事件写回数据库
     */
    public void postEvents(byte[] jsonByte, JSONArray array) {
        // Second attempt for a batch from syncEvents, sent to getHostOrDefault through
        // HttpPoster.post3 and judged only by the HTTP status: 200 ends it. Each of its three
        // branches clears syncState, which ends the sync. A non-200 status or a thrown error
        // re-inserts every event of array into the main queue through saveEvents.
        try {
            //上报数据
            String server = ConfigStore.getInstance().getHostOrDefault();
            Response hResponse = HttpPoster.getInstance().post3(server, jsonByte);
            int sCode = hResponse.code();
            if (sCode == 200) {
                syncState = 0;
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 148));
            } else {
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 248) + sCode + StringDecoder.decodeString(new byte[]{}, 193) + hResponse.message());
                syncState = 0;
                //上报失败，将数据进行缓存，等待下次上报
                saveEvents(array);
            }
        } catch (Throwable e) {
            syncState = 0;
            e.printStackTrace();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 24) + e);
            saveEvents(array);
        }
    }

    /**
     * 当服务器上传失败的时候，将上传的事件保存在数据库中
     */
    public void saveEvents(JSONArray events) {
        // Re-inserts each array element into the main queue through insertEvent, with a fixed
        // first argument. If an element is not a JSONObject (a null from parseEvent, for example),
        // getJSONObject throws. Elements already inserted stay, and the rest are dropped with a
        // log line.
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 83), StringDecryptor.decryptString(new byte[]{}, 51));
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                insertEvent(StringDecoder.decodeString(new byte[]{}, 192), event.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 111) + e);
        }
    }


    /**
     * Parses one stored event. It returns null when eventData is not valid JSON, and callers put
     * that result into the batch as is.
     */
    public JSONObject parseEvent(String eventData) {
        JSONObject event = null;
        try {
            event = new JSONObject(eventData);

            // convert the recorded uptime into wall-clock time
            int timeMode = event.optInt(StringDecryptor.decryptString(new byte[]{}, 230));
            if (timeMode == 0) {
                //the client uptime when the event occurred
                long ts = event.optLong(StringDecoder.decodeString(new byte[]{}, 202));
                long elapsedTime = SystemClock.elapsedRealtime();//开机时间
                // The stored uptime must be positive and below the current uptime. After a reboot
                // the uptime clock restarts, so a larger stored value is left unconverted.
                if (ts > 0 && ts < elapsedTime) {
                    // Wall time = now minus how long ago the event happened. Example: stored
                    // uptime 5,000 ms, current uptime 65,000 ms, current date 1,000,000 ms gives
                    // 1,000,000 − 60,000 = 940,000.
                    long updatedRecordedTimeFactor = TimeTracker.getInstance().currentDate().getTime() - (elapsedTime - ts);
                    event.put(StringDecryptor.decryptString(new byte[]{}, 159), updatedRecordedTimeFactor);
                }
            }
            // These two fields are removed after the conversion, so they are not sent with the
            // event.
            event.remove(StringDecoder.decodeString(new byte[]{}, 169));
            event.remove(StringDecryptor.decryptString(new byte[]{}, 191));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 61) + e);
        }
        return event;
    }

    /**
     * Writes one row to the main queue with execSQL, binding tableName and event as the two SQL
     * parameters in that order. Before init it logs and drops the event. SQL errors are logged and
     * not rethrown.
     */
    public void insertEvent(String tableName, String event) {
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 22) + tableName);
        if (dbHelper == null) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 211), StringDecryptor.decryptString(new byte[]{}, 191));
            return;
        }
        try {
            dbHelper.getWritableDatabase().execSQL(StringDecryptor.decryptString(new byte[]{}, 69), new String[]{tableName, event});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 208), e.getMessage());
        }
    }

    /**
     * Same as insertEvent, but for the second store held in backupDbHelper. backupEvents uses it
     * to put failed flush batches back.
     */
    public void insertBackupEvent(String tableName, String event) {
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 175) + tableName);
        if (backupDbHelper == null) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 237));
            return;
        }
        try {
            backupDbHelper.getWritableDatabase().execSQL(StringDecryptor.decryptString(new byte[]{}, 179), new String[]{tableName, event});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 202), e.getMessage());
        }
    }

    /**
     * 如果发现上报失败的数据，则开始数据缓存
     *
     * @param events 进行上报的数据
     */
    public final void backupEvents(JSONArray events) {
        // Counterpart of saveEvents for the second store. Each element is inserted through
        // insertBackupEvent, and the loop stops at the first element that is not a JSONObject.
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 87));
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                insertBackupEvent(StringDecryptor.decryptString(new byte[]{}, 6), event.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 225) + e);
        }
    }

    /**
     * 从数据库中删除对应的事件数据
     */
    public final void deleteEvents(String eids) {
        // Deletes rows of the second store by splicing eids between two fixed SQL fragments. It
        // expects the id list built in flushBackupEvents; an empty list still runs the statement.
        // Errors are logged only.
        if (backupDbHelper == null) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 205));
            return;
        }
        try {
            backupDbHelper.getWritableDatabase().execSQL(StringDecryptor.decryptString(new byte[]{}, 199) + eids + StringDecoder.decodeString(new byte[]{}, 5));
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 99) + eids + StringDecoder.decodeString(new byte[]{}, 101));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 36), e.getMessage());
        }
    }

    /**
     * Applies settings from a successful sync response. Each of the three preference keys is
     * written only while its stored value is empty, so the first non-empty value received is kept
     * and later responses do not overwrite it.
     */
    public void saveConfig(JSONObject json) {
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 59));
        //save config info
        String logTagKey = ConstantStrings.logTag;
        String prevLogTag = Prefs.getString(logTagKey, "");
        if (TextUtils.isEmpty(prevLogTag)) {
            // Example: the stored log tag is empty and the response holds a non-empty one, so it
            // is saved. On the next sync prevLogTag is non-empty and this block is skipped.
            String logTag = json.optString(StringDecryptor.decryptString(new byte[]{}, 3));
            if (!TextUtils.isEmpty(logTag)) {
                Prefs.putString(logTagKey, logTag);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 220) + logTag);
            }
        }

        String defaultEncodeKey = ConstantStrings.defaultEncoding;
        String prevDefaultEncode = Prefs.getString(defaultEncodeKey, "");
        if (TextUtils.isEmpty(prevDefaultEncode)) {
            String defaultEncode = json.optString(StringDecoder.decodeString(new byte[]{}, 133));
            if (!TextUtils.isEmpty(defaultEncode)) {
                Prefs.putString(defaultEncodeKey, defaultEncode);
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 83) + defaultEncode);
            }
        }

        String prefsNameKey = ConstantStrings.prefsName;
        String prevPrefsName = Prefs.getString(prefsNameKey, "");
        if (TextUtils.isEmpty(prevPrefsName)) {
            String prefsName = json.optString(StringDecoder.decodeString(new byte[]{}, 88));
            if (!TextUtils.isEmpty(prefsName)) {
                Prefs.putString(prefsNameKey, prefsName);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 226) + prefsName);
            }
        }

        // Runs only while ConfigStore reports not enabled, and only when both values are
        // non-empty. It then sets an int flag to 1, passes the two values to
        // AdSdkManager.handleUserInfo with 0, and sets a boolean preference.
        if (!ConfigStore.getInstance().isEnabled()) {
            String deviceId = json.optString(StringDecryptor.decryptString(new byte[]{}, 163));
            String appKey = json.optString(StringDecoder.decodeString(new byte[]{}, 92));
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(appKey)) {
                Prefs.putInt(StringDecoder.decodeString(new byte[]{}, 24), 1);
                AdSdkManager.getSharedInstance().handleUserInfo(deviceId, appKey, 0);
                Prefs.putBoolean(StringDecryptor.decryptString(new byte[]{}, 34), true);
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 223) + appKey + StringDecryptor.decryptString(new byte[]{}, 4) + deviceId);
            }
        }
    }

    /**
     * 从数据库中删除已读取的事件数据
     *
     * @param eids 要删除的事件 id
     */
    public void removeEventsBy(String eids) {
        // Main-queue counterpart of deleteEvents, used by syncEvents right after reading a batch.
        // Before init it logs and returns without deleting.
        if (dbHelper == null) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 226));
            return;
        }
        try {
            dbHelper.getWritableDatabase()
                    .execSQL(StringDecoder.decodeString(new byte[]{}, 42) + eids + StringDecoder.decodeString(new byte[]{}, 127));
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 150) + eids + StringDecoder.decodeString(new byte[]{}, 161));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 107), e.getMessage());
        }
    }

    /**
     * 执行数据上传
     */
    public void flushBackupEvents() {
        // Uploads the second store the way syncEvents uploads the main one, with three
        // differences: it has no syncState guard and no canSync check; on success it does not call
        // saveConfig; on failure it writes the batch back into the second store through
        // backupEvents, with no second-host attempt.
        TaskExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {

                StringBuffer eids = new StringBuffer();
                //获取数据库中的缓存的数据
                String selectCache = StringDecoder.decodeString(new byte[]{}, 141) + ConfigStore.getInstance().getMaxCacheSize();

                // backupDbHelper is used without a null check here, so init must have run before
                // this task executes.
                SQLiteDatabase db = backupDbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectCache, null);
                try {
                    int numEvents = cursor.getCount();
                    if (numEvents == 0) {
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 248));
                        return;
                    }

                    JSONObject json = ReportBuilder.getInstance().buildPayload();
                    json.put(StringDecoder.decodeString(new byte[]{}, 149), DeviceInfo.getInstance().getChannelId());
                    json.put(StringDecryptor.decryptString(new byte[]{}, 141), DeviceInfo.getInstance().getCarrierName());
                    json.put(StringDecoder.decodeString(new byte[]{}, 123), TimeTracker.getInstance().currentDate().getTime()); //设备时间
                    json.put(StringDecoder.decodeString(new byte[]{}, 144), numEvents);

                    JSONArray array = json.getJSONArray(StringDecoder.decodeString(new byte[]{}, 221));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 234)));
                        String eventData = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 109)));
                        JSONObject jobj = parseEvent(eventData);
                        array.put(jobj);
                        eids.append(id + StringDecryptor.decryptString(new byte[]{}, 198));
                    }
                    cursor.close();
                    if (eids.length() > 0) {
                        eids.deleteCharAt(eids.length() - 1);
                    }
                    // As in syncEvents, rows are deleted before the upload, and only the failure
                    // branches below put them back.
                    deleteEvents(eids.toString());

                    String jsonString = json.toString();
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 244) + jsonString);
                    byte[] jsonByte = ConfigStore.getInstance().gzip(jsonString);

                    String url = ConfigStore.getInstance().getChannel();
                    HttpResponse response = HttpClientManager.getInstance().postBinary(url, jsonByte);
                    String uploadResult = response.getUrl();

                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 245) + url + StringDecoder.decodeString(new byte[]{}, 133) + uploadResult);

                    if (StringDecryptor.decryptString(new byte[]{}, 31).equals("" + response.getStatusCode())) {
                        JSONObject jobjt = new JSONObject(uploadResult);
                        int errorCode = jobjt.optInt(StringDecryptor.decryptString(new byte[]{}, 204));
                        String errorText = jobjt.optString(StringDecoder.decodeString(new byte[]{}, 205));
                        if (errorCode == 200) {
                            Logger.debug(StringDecoder.decodeString(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 209) + errorCode + StringDecryptor.decryptString(new byte[]{}, 247) + errorText);
                        } else {
                            //re-save in db
                            backupEvents(array);
                        }
                    } else {
                        //re-save in db
                        backupEvents(array);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 211), StringDecryptor.decryptString(new byte[]{}, 220) + e);
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Creates each helper only when it is still null, with database version 1. Repeated calls keep
     * the existing helpers, so any later context is ignored.
     */
    public void init(Context c) {
        if (dbHelper == null) {
            dbHelper = new BackupDbHelper(c, StringDecoder.decodeString(new byte[]{}, 109), null, 1);
        }
        if (backupDbHelper == null) {
            backupDbHelper = new LocalDbHelper(c, StringDecoder.decodeString(new byte[]{}, 0), null, 1);
        }
    }

    /**
     * Returns true when a sync must be skipped and false when syncEvents may go on. The checks run
     * in order: sync already running, no network, clock not synced, missing device data near
     * session start, no database.
     */
    public boolean canSync() {
        //正在同步中，无需重复同步
        if (syncState == 1) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 245));
            return true;
        }

        //网络不可用，不进行同步
        if (!ConfigStore.getInstance().isNetworkAvailable(AnalyticsTracker.getInstance().context)) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 19));
            return true;
        }

        //还没校准时间——跳出流程
        if (!TimeTracker.getInstance().synced) {
            // Starts a time sync and skips this round. A later call can pass once TimeTracker sets
            // its synced flag.
            TimeTracker.getInstance().syncTime();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 6));
            return true;
        }

        long currentTime = System.currentTimeMillis();

        long startTime = SessionState.getInstance().startTimeMillis;
        // With no session start time recorded, an empty carrier name or channel id always blocks
        // the sync.
        if (startTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrierName())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getChannelId()))) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 27), StringDecoder.decodeString(new byte[]{}, 128) + startTime + StringDecoder.decodeString(new byte[]{}, 181));
            return true;
        }

        // Within 60,000 ms of session start, missing carrier or channel data blocks the sync.
        // Example: 30,000 ms after start with an empty channel id it is skipped; at 90,000 ms it
        // goes on even with empty values.
        if (currentTime - startTime <= 60000 && (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrierName())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getChannelId()))) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 109),
                    StringDecoder.decodeString(new byte[]{}, 29));
            return true;
        }

        if (dbHelper == null) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 8), StringDecryptor.decryptString(new byte[]{}, 167));
            return true;
        }
        //Continue uploading
        return false;
    }

    /**
     * Creates the shared instance on first call with no locking. Callers such as uploadEvent and
     * syncEvents reach the queue state through it.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Shared instance that getInstance fills lazily. It is public and can be replaced directly.
     */
    public static EventCache instance;


}
