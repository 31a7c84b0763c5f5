/*
 * Singleton facade over stored statistics and event reporting: reads go to Prefs under a decoded
 * prefix plus the caller's key, while reporting, listener and event-name registration pass
 * straight to the StatDispatcher singleton.
 */
package analytics.stat;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.task.util.Prefs;

public class PrefsManager {

    public static PrefsManager instance;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * 统计上报
     */
    public void report(String eventName, HashMap<String, String> params) {
        StatDispatcher.getInstance().dispatchEvent(eventName, params);
    }

    /**
     * 通过key查询一个 Boolean 值，无记录则返回 false
     */
    public boolean getFlag(String key) {
        // Each getter prepends its own decoded prefix, so one key used with getFlag and with
        // getCount reads two separate entries.
        return Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 174) + key, false);
    }

    /**
     * 通过key查询一个 整型值的统计，无记录则返回 0
     */
    public int getCount(String key) {
        return Prefs.getInt(StringDecoder.decode(new byte[]{}, 37) + key, 0);
    }

    /**
     * 通过key查询一个 整型值的统计，无记录则返回 0
     */
    public int getDayCount(String key) {
        return Prefs.getInt(StringDecoder.decode(new byte[]{},
                116) + key, 0);
    }


    /**
     * 通过key查询一个 长整型值的统计，无记录则返回 -1
     */
    public long getLongValue(String key) {
        // The -1 default lets callers tell a missing entry from a stored zero.
        return Prefs.getLong(StringDecoder.decode(new byte[]{}, 49) + key, -1L);
    }

    public void addListener(Callback cb) {
        StatDispatcher.getInstance().setListener(cb);
    }

    public void registerKeys(ArrayList<String> keys) {
        StatDispatcher.getInstance().setEventNames(keys);
    }

    public interface Callback {
        void onData(String key, HashMap<String, String> kvs);
    }
}
