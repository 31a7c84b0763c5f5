/*
 * Takes typed events and acts only on one fixed type. For that type it raises two per-event-name
 * counters in preferences, then forwards the event to the listener if the type is in the
 * configured name list. setEventNames and setListener must run before dispatchEvent for forwarding
 * to happen. Both setters ignore null or empty input, so the previous values stay.
 */
package analytics.stat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Description:<n>
 * 统计事件分发器
 */
public class StatDispatcher {
    public static StatDispatcher instance;
    public PrefsManager.Callback listener;
    public ArrayList<String> eventNames;

    public static StatDispatcher getInstance() {
        // Lazy creation without synchronization: two threads calling at first use could each build
        // and return their own instance.
        if (instance == null) instance = new StatDispatcher();
        return instance;
    }

    /**
     * Expects a non-null map; dispatchEvent checks this before calling, but direct callers must
     * check it themselves.
     */
    public final void countIfValid(HashMap<String, String> eventData) {
        final String message = StringDecoder.decode(new byte[]{}, 6) + eventData;
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 240), message);
        final String eventName = eventData.get(StringDecryptor.decrypt(new byte[]{}, 229));
        final String paramSettings = eventData.get(StringDecryptor.decrypt(new byte[]{}, 204));
        // Counts nothing when the settings value is missing or empty, or when it equals the fixed
        // value checked next.
        if (TextUtils.isEmpty(paramSettings)) {
            return;
        }
        if (StringDecoder.decode(new byte[]{}, 13).equals(paramSettings)) {
            return;
        }
        // A missing name still builds a key, since concatenating null appends the text "null".
        final String key = StringDecoder.decode(new byte[]{}, 79) + eventName;
        int counter = Prefs.getInt(key, 0);
        // A key never written reads as 0, so the first count stored is 1; a stored 4 becomes 5.
        counter++;
        Prefs.putInt(StringDecoder.decode(new byte[]{}, 116) + eventName, counter);
    }

    //计数
    public final void countEvent(HashMap<String, String> eventData) {
        final String message = StringDecoder.decode(new byte[]{}, 181) + eventData;
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 176), message);
        // Unlike countIfValid, this counts every call with no condition on the map's contents.
        final String name = eventData.get(StringDecryptor.decrypt(new byte[]{}, 100));
        final String key = StringDecryptor.decrypt(new byte[]{}, 166) + name;
        int counter = Prefs.getInt(key, 0);
        counter++;
        Prefs.putInt(StringDecryptor.decrypt(new byte[]{}, 31) + name, counter);
    }

    public void setEventNames(ArrayList<String> eventList) {
        final String message = StringDecryptor.decrypt(new byte[]{}, 244) + eventList;
        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 38), message);
        if (eventList != null && eventList.size() > 0) {
            // Stored by reference, not copied, so later changes the caller makes to the list
            // affect the contains check.
            this.eventNames = eventList;
        }
    }

    public void setListener(PrefsManager.Callback listener) {
        final String message = StringDecryptor.decrypt(new byte[]{}, 212) + listener;
        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 76), message);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void dispatchEvent(String type, HashMap<String, String> eventData) {
        final String message = StringDecryptor.decrypt(new byte[]{}, 224) + type
                + StringDecoder.decode(new byte[]{}, 29)
                + eventData;
        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 226), message);
        if (StringDecoder.decode(new byte[]{}, 167).equals(type)) {
            if (eventData != null) {
                // For each non-null map of the matching type, countEvent runs before countIfValid.
                countEvent(eventData);
                countIfValid(eventData);
                // type already equals the fixed value here, so forwarding needs that exact string
                // in eventNames as well as a listener.
                if (eventNames != null && eventNames.contains(type) && listener != null) {
                    listener.onData(type, eventData);
                }
            }
        }
    }

}
