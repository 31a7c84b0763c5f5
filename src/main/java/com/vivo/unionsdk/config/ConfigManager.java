/*
 * Keeps a key-value configuration in a preference store and refreshes it from the config server at
 * most once per interval, telling waiting listeners on the main thread when data is ready. init
 * must run before any other instance method, because it creates the store, listener list and
 * handler. requestRefresh queues a listener, then either notifies at once or starts fetchConfig.
 * The fetch merges the parsed map into the store, records the refresh time and notifies. Listeners
 * are cleared after each notification pass, so a registration is called back by the first pass
 * that runs after it.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ConfigManager {
    /**
     * The default refresh interval in units of durUnit, used when the store holds no interval
     * value.
     */
    private static long dur = 60;
    /**
     * This is one minute in milliseconds, so the default interval is 60 × 60000 = 3,600,000 ms,
     * one hour.
     */
    private static long durUnit = 1000 * 60;
    private Context context;
    private PrefsStore store;
    private boolean loading;
    /**
     * A synchronized list, because listeners are added on the calling thread and read on the main
     * thread.
     */
    private List<RefreshListener> listeners;
    private Handler handler;

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
        // The application context is kept so that this singleton does not hold a caller's
        // Activity.
        this.context = context.getApplicationContext();
        store = new PrefsStore(this.context);
        listeners = new Vector<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getString(String key, String defaultValue) {
        // Throws if init has not run, since store stays null until then.
        return store.getValue(key, defaultValue);
    }

    public void requestRefresh(String listenerId, RefreshListener listener) {

        LOG.i(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 206) + listenerId);
        if (listener != null) {
            listeners.add(listener);
        }

        // when set, listeners are notified without a new request
        boolean reqFlag = false;
        String result = store.getValue(StringDecryptor.decryptString(new byte[]{}, 119), "");
        // A listenerId found in the stored value counts as already served, so listeners are
        // notified from cached data without a fetch; an empty or null id never matches.
        if (!TextUtils.isEmpty(listenerId) && result.contains(listenerId)) {
            reqFlag = true;
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 139));
        }

        // A value of 0 is treated below as no refresh recorded.
        long refreshTS = ConfigStore.getInstance(context).getLastRefreshTime();
        try {

            // The stored interval is in minutes; a stored "30" gives 30 × 60000 = 1,800,000 ms. A
            // non-numeric value throws and is logged, leaving reqFlag unchanged.
            long checkDur = Integer.parseInt(store.getValue(StringDecoder.decode(new byte[]{}, 165), String.valueOf(dur))) * durUnit;
            LOG.i(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 254) + checkDur );
            LOG.i(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decryptString(new byte[]{}, 34) + refreshTS);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 245) + System.currentTimeMillis());
            // the last refresh is still within the interval
            if ((refreshTS + checkDur) > System.currentTimeMillis()) {
                reqFlag = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 228) + e);
        }

        if (reqFlag) {
            notifyAllListeners();
        } else {
            // Existing but stale data is released to listeners now while a new fetch runs; with no
            // recorded refresh, listeners wait for the fetch to finish.
            if (refreshTS != 0) {
                notifyAllListeners();
            }
            fetchConfig(listenerId);
        }
    }

    private void notifyAllListeners() {
        // Posting to the main looper runs callbacks on the main thread, and clearing in the same
        // pass means a listener added afterwards waits for the next notify.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshListener l : listeners) {
                    l.onRefreshed();
                }
                listeners.clear();
            }
        });
    }

    public interface RefreshListener {
        void onRefreshed();
    }

    private void fetchConfig(String listenerId) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, 33), StringDecryptor.decryptString(new byte[]{}, 193));
        headers.put(StringDecryptor.decryptString(new byte[]{}, 107), listenerId);
        headers.put(StringDecryptor.decryptString(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 222));
        // On API level 29 and above an extra stored value is sent as a header; below that the
        // header is left out.
        if (Build.VERSION.SDK_INT >= 29) {
            PrefsStore store = new PrefsStore(context);
            String storedValue = store.getValue(StringDecryptor.decryptString(new byte[]{}, 59), "");
            headers.put(StringDecoder.decode(new byte[]{}, 210), storedValue);
        }
        String lastLoginAccount = CookieSyncManager.getInstance(context).getLastAccount();
        headers.put(StringDecoder.decode(new byte[]{}, 247), lastLoginAccount);

        DataRequest.requestData(ApiConstants.CONFIG_URL, headers, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError requestError) {
                LOG.i(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 90) + requestError.toString());
                // Listeners are released even on failure so callers are not left waiting, but the
                // refresh time is not updated, so a later request fetches again unless its id
                // matches.
                notifyAllListeners();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                Map<String, String> map = (Map<String, String>) responseData.getData();
                // A null map leaves stored values as they were; otherwise the entries are handed
                // to store.putAll.
                if (map != null) {
                    store.putAll(map);
                }
                notifyAllListeners();
                // The time is recorded after the store is updated, which starts a new interval.
                ConfigStore.getInstance(context).setLastRefreshTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigParser(context));
    }

    public static class InstanceHolder{
        /**
         * Built when InstanceHolder is first loaded, so JVM class initialization yields one shared
         * instance without explicit locking.
         */
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }
}
