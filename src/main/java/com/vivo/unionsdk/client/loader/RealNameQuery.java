/*
 * Turns a real-name request into an SdkCall built from a decoded name, attaches the Activity, and
 * translates the string map returned through SdkCallback into the success or failure method of
 * VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RealNameQuery {

    public static void queryRealNameInfo(Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // With false passed as the fallback, a result that lacks a usable success flag is
                // treated as a failure.
                boolean success = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 84)), false);
                if (success) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(StringDecryptor.decryptString(new byte[]{}, 44)), false);
                    // 0 is passed as the fallback for age, used when the entry cannot be read as a
                    // number.
                    int age = Helpers.stringToInt(result.get(StringDecoder.decode(new byte[]{}, 132)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // The request runs through SdkCall, and the answer arrives asynchronously through
        // sdkCallback.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 237))
                .withContext(context)
                .setCallback(sdkCallback)
                .call();
    }
}
