/*
 * Sends ad-related analytics events through the shared AdConfigHolder.reporter, and does nothing
 * when that reporter is null. Both methods add the ad type to the parameters under a decoded key
 * before reporting.
 */
package app.ads.task.util;

import android.content.Context;

import app.ads.strings.StringDecryptor;
import app.ads.sdk.task.config.AdConfigHolder;
import com.game.nativebridge.NativeGame;

import java.util.HashMap;

public class AdEventReporter {
    public static void reportIsHasAdEvent(Context context,String type){
        // This is queried before the null check, so the native call runs even when no reporter is
        // set.
        boolean isHasAd = NativeGame.isHasAd(type);
        if (AdConfigHolder.reporter != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decryptString(new byte[]{}, 150), type);
            params.put(StringDecryptor.decryptString(new byte[]{}, 73), isHasAd ? "1" : "0");
            AdConfigHolder.reporter.report(context, StringDecryptor.decryptString(new byte[]{}, 72), params);
        }
    }

    public static void reportX2Data(Context context,String type, HashMap<String, String> params){
        if (AdConfigHolder.reporter != null) {
            // Writes into the caller's map, replacing any value already stored under this key.
            params.put(StringDecryptor.decryptString(new byte[]{}, 64), type);
            AdConfigHolder.reporter.report(context,StringDecryptor.decryptString(new byte[]{}, 230), params);
        }
    }
}
