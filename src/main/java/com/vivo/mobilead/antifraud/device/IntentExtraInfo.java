/*
 * Reads five integer extras from the sticky broadcast that matches one action and returns them as
 * a map under separate keys. If there is no context or no sticky intent, the map comes back empty.
 * Any exception also ends the work quietly and returns whatever was gathered.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;
import com.vivo.mobilead.antifraud.report.ContextHolder;

public final class IntentExtraInfo {
    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> deviceInfo = new HashMap<String, Integer>();
        Context context = ContextHolder.context;
        if (context == null) {
            return deviceInfo;
        }
        try {
            // The filter matches only the single action string returned by StringDecoder at
            // runtime.
            IntentFilter ifilter = new IntentFilter(StringDecoder.decryptString(new byte[]{}, 63));
            // 接收者为 null，只取回当前的粘性广播
            Intent stickyIntent =  context.registerReceiver(null, ifilter);
            if(stickyIntent == null){
                return deviceInfo;
            }
            // Each extra falls back to 0 when it is absent, except the third, which defaults to
            // 100.
            int firstExtra = stickyIntent.getIntExtra( StringDecryptor.decryptString(new byte[]{}, 148), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 97), 0);
            int thirdExtra = stickyIntent.getIntExtra( StringDecryptor.decryptString(new byte[]{}, 74), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 70), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decryptString(new byte[]{}, 18), 0);
            // The output keys are separate decoded strings, not the extra names read above.
            deviceInfo.put(StringDecryptor.decryptString(new byte[]{}, 50), firstExtra);
            deviceInfo.put(StringDecryptor.decryptString(new byte[]{}, 134), secondExtra);
            deviceInfo.put(StringDecoder.decryptString(new byte[]{}, 101), thirdExtra);
            deviceInfo.put(StringDecoder.decryptString(new byte[]{}, 182), fourthExtra);
            deviceInfo.put(StringDecryptor.decryptString(new byte[]{}, 166), fifthExtra);
        }catch (Exception e) {
        }
        // This is also reached after a caught exception, so a failure partway through returns a
        // partly filled map.
        return deviceInfo;
    }
}
