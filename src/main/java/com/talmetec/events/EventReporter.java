/*
 * Forwards analytics events to the AnalyticsHub singleton, always passing the application held by
 * AdSdkManager's shared instance as context. One path sends a caller's string map as is. Another
 * converts an object map to strings first. A third attaches four values read from ConfigStore, but
 * only when the event id matches one configured id. Every call catches any Throwable and only
 * prints its stack trace, so a failed report never reaches the caller.
 */
package com.talmetec.events;

import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsHub;
import com.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import ad.sdk.core.AdSdkManager;

/**
 * Static helpers that forward events to the analytics hub.
 */
public final class EventReporter {
    private static boolean initialized;

    private EventReporter() {
    }

    public static void trackEvent(String eventId, HashMap<String, String> params) {

        try {
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getApplication(), eventId, params);
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void checkInitialized() {

        if (initialized) {

            return;
        }

    }

    public static void trackEventWithDeviceInfo(String eventId) {

        try {
            // Only the one event id matched here gets the extra parameters; any other id is sent
            // with no parameter map at all.
            if (!TextUtils.equals(eventId, StringDecryptor.decryptString(new byte[] {  }, 176))) {
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getApplication(), eventId);

            } else {

                // The map is built fresh on each call, and each of its four entries maps a
                // reported key to the value ConfigStore holds under a separate lookup key.
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecryptor.decryptString(new byte[] {  }, 241),
                        ConfigStore.getValue(StringDecryptor.decryptString(new byte[] {  }, 184)));
                params.put(StringDecryptor.decryptString(new byte[] {  }, 89),
                        ConfigStore.getValue(StringDecryptor.decryptString(new byte[] {  }, 85)));
                params.put(StringDecryptor.decryptString(new byte[] {  }, 210),
                        ConfigStore.getValue(StringDecoder.decode(new byte[] {  }, 115)));
                params.put(StringDecoder.decode(new byte[] {  }, 118),
                        ConfigStore.getValue(StringDecryptor.decryptString(new byte[] {  }, 212)));
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getApplication(), eventId, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void trackEventWithParams(String eventId, Map<String,Object> params) {
        try {
            HashMap<String,String> paramStrings = new HashMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    // String concatenation turns every value into text, so a null value is sent as
                    // the string null rather than dropped; keys are kept unchanged.
                    paramStrings.put(key, ""+params.get(key));
                }
            }
            // A null params map still sends the event, with an empty map of strings.
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getApplication(), eventId, paramStrings);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
