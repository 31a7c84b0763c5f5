/*
 * Adapts the StatApi analytics interface onto Umeng. Only the map-based event, init and the two
 * pay methods do anything; the other event overloads and the activity hooks are empty. The
 * map-based event chooses a label from the event id and copies the caller's map into an Object
 * map, turning some values into Integer. It then adds device fields from khsgfg, runs the result
 * through AnalyticsReporter.buildEventParams and sends it with MobclickAgent.onEventObject. The
 * event name depends on whether a label was found. init sets up AnalyticsReporter, which the event
 * path relies on.
 */
package com.talmetec.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.devicekit.khsgfg;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.analytics.AnalyticsReporter;
import analytics.stat.StatApi;

public class AnalyticsAgent extends StatApi {

    private static final String TAG = null;

    @Override
    public void event(Context context, String eventID, String label) {
    }

    @Override
    public void event(Context context, String eventID) {
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> mapEvent) {
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 133) + eventID);
        HashMap<String, Object> eventIDMapAttributes = new HashMap<String, Object>();
        String eventLabel;
        // Six specific event ids are mapped to labels. Any other id leaves the label empty, which
        // later selects the plain send under the raw event id. eventID must be non-null, or the
        // first equals call throws.
        if (eventID.equals(StringDecoder.decode(new byte[]{}, 135))) {
            eventLabel = StringDecryptor.decryptString(new byte[]{}, 248);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 247))) {
            eventLabel = StringDecryptor.decryptString(new byte[]{}, 152);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 25))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 243);
        } else if (eventID.equals(StringDecryptor.decryptString(new byte[]{}, 148))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 51);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 20))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 188);
        } else if (eventID.equals(StringDecryptor.decryptString(new byte[]{}, 35))) {
            eventLabel = StringDecryptor.decryptString(new byte[]{}, 187);
        } else {
            eventLabel = "";
        }
        // mapEvent must be non-null, since keySet is called on it directly. One particular key is
        // skipped and never forwarded.
        for (String key : mapEvent.keySet()) {
            if (StringDecryptor.decryptString(new byte[]{}, 95).equals(key)) {
                continue;
            }
            String value = mapEvent.get(key);
            // Values of matching keys are sent as integers when they parse as one.
            if (key.contains(StringDecryptor.decryptString(new byte[]{}, 80)) && !TextUtils.isEmpty(value)) {
                // Integer.valueOf turns "42" into Integer 42. For text such as "12a", or a number
                // beyond the int range, it throws NumberFormatException, and the catch keeps the
                // original string.
                try {
                    eventIDMapAttributes.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventIDMapAttributes.put(key, value);
                }

            } else {
                // Non-matching keys keep their string value unchanged. A null value is stored as
                // null.
                eventIDMapAttributes.put(key, value);
            }
        }

        // The device fields are written after the caller's entries, so they overwrite any caller
        // entry with the same key.
        eventIDMapAttributes.put(StringDecoder.decode(new byte[]{}, 189), khsgfg.rCLjEKvMDZg());
        eventIDMapAttributes.put(StringDecoder.decode(new byte[]{}, 43), khsgfg.YosoiMynvIVWQyb());
        eventIDMapAttributes.put(StringDecoder.decode(new byte[]{}, 108), khsgfg.AXCZGbL());

        // The three fields above are added unconditionally, but this field and the next are added
        // only when non-empty.
        if (!TextUtils.isEmpty(khsgfg.LpbUAwUCWNuCe())) {
            eventIDMapAttributes.put(StringDecoder.decode(new byte[]{}, 252), khsgfg.LpbUAwUCWNuCe());
        }

        if (!TextUtils.isEmpty(khsgfg.eftHHz())) {
            eventIDMapAttributes.put(StringDecoder.decode(new byte[]{}, 74), khsgfg.eftHHz());
        }

        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 31) + eventID + StringDecryptor.decryptString(new byte[]{}, 169)
                + eventLabel + StringDecryptor.decryptString(new byte[]{}, 183) + eventIDMapAttributes.toString());

        // The map built here is the parameter map for every onEventObject call below.
        HashMap<String, Object> eventDataIndexType =
                AnalyticsReporter.buildEventParams(eventIDMapAttributes);
        // A non-empty label means the event id matched one of the six ids above.
        if (eventLabel.length() > 0) {

            // When one of these three ids also has a label, an extra event is sent first. Its name
            // joins a prefix, a value from the caller's map and the label, so such an id produces
            // two Umeng events.
            if (eventID.equals(StringDecoder.decode(new byte[]{}, 139)) || eventID.equals(StringDecryptor.decryptString(new byte[]{}, 81))
                || eventID.equals(StringDecryptor.decryptString(new byte[]{}, 111))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 142) + mapEvent.get(StringDecryptor.decryptString(new byte[]{}, 91))
                        + StringDecoder.decode(new byte[]{}, 46) + eventLabel,
                        eventDataIndexType);
            }

            // The channel comes from the caller's map unless the label contains a certain marker,
            // in which case a fixed value replaces it. A missing map entry leaves channelID null,
            // which string concatenation writes as "null" in the event name.
            String channelID = mapEvent.get(StringDecoder.decode(new byte[]{}, 228));
            if (eventLabel.contains(StringDecoder.decode(new byte[]{}, 72))) {
                channelID = StringDecryptor.decryptString(new byte[]{}, 80);
            }
            MobclickAgent.onEventObject(context, StringDecryptor.decryptString(new byte[]{}, 146) + mapEvent.get(StringDecryptor.decryptString(new byte[]{}, 98)) + StringDecoder.decode(new byte[]{}, 165) + channelID
                    + StringDecoder.decode(new byte[]{}, 251) + eventLabel, eventDataIndexType);
        } else {
            // Unlabelled events go out under the event id itself, with the same parameter map.
            MobclickAgent.onEventObject(context, eventID, eventDataIndexType);
        }
    }

    @Override
    public boolean init(Context context) {
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 53), StringDecryptor.decryptString(new byte[]{}, 50));
        AnalyticsReporter.init(context);
        // Returns true whatever happened inside AnalyticsReporter.init, because no result from it
        // is checked here.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double currencyAmount, double amount, int currencyType) {
        // Passes the three values straight to UMGameAgent.pay without conversion.
        UMGameAgent.pay(currencyAmount, amount, currencyType);
    }

    @Override
    public void pay(double cash, String item, int number, double price, int channel) {
        // Passes the item-based purchase straight to UMGameAgent.pay in the same argument order.
        UMGameAgent.pay(cash, item, number, price, channel);
    }

}
