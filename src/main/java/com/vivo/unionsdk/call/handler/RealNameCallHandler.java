/*
 * Answers a real-name request by asking the SDK client for the user's real-name status and
 * returning the outcome to the call's callback as a map of strings.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RealNameCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context must be an Activity, otherwise this cast throws ClassCastException
        // before the client is asked.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<>();
                // On failure only this single key is written, and its value is the string form of
                // true.
                result.put(StringDecryptor.decryptString(new byte[]{}, 214), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String, String> result = new HashMap<>();
                // Every value is stored as a string, for example age 18 becomes "18" and
                // isRealName false becomes "false", so the receiver must parse them back.
                result.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(true));
                result.put(StringDecryptor.decryptString(new byte[]{}, 205), String.valueOf(isRealName));
                result.put(StringDecryptor.decryptString(new byte[]{}, 139), String.valueOf(age));
                call.getCallback().onSdkResult(result);

            }
        });
    }
}
