/*
 * Looks up identity values through AppSettings.getMetaData. Each getter tries a decoded key first,
 * then a second decoded key built with withPrefix. getSerial and getOaid also fall back to a
 * decoded default when both lookups come back empty.
 */
package app.ads.task.util;

import android.content.Context;
import android.text.TextUtils;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class IdentityProvider {
    public static String withPrefix(String key) {
        // This is plain concatenation with ConstantStrings.prefixValue, so a null key appends the
        // text "null".
        return ConstantStrings.prefixValue + key;
    }

    public static String getDeviceId(Context ctx) {
        String deviceId = AppSettings.getMetaData(ctx, StringDecoder.decodeString(new byte[]{}, 229));
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppSettings.getMetaData(ctx, withPrefix(StringDecryptor.decryptString(new byte[]{}, 206)));
        }
        // Unlike the other getters there is no default here, so the result may be empty or null.
        return deviceId;
    }

    public static String getSerial(Context ctx) {
        String serialKey = AppSettings.getMetaData(ctx, StringDecoder.decodeString(new byte[]{}, 126));
        if (TextUtils.isEmpty(serialKey)) {
            serialKey = AppSettings.getMetaData(ctx, withPrefix(StringDecoder.decodeString(new byte[]{}, 1)));
        }
        if (TextUtils.isEmpty(serialKey)) {
            serialKey = StringDecoder.decodeString(new byte[]{}, 106);
        }
        return serialKey;
    }

    public static String getOaid(Context ctx) {
        String oaid = AppSettings.getMetaData(ctx, StringDecoder.decodeString(new byte[]{}, 63));
        if (TextUtils.isEmpty(oaid)) {
            oaid = AppSettings.getMetaData(ctx, withPrefix(StringDecryptor.decryptString(new byte[]{}, 91)));
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = StringDecoder.decodeString(new byte[]{}, 90);
        }
        return oaid;
    }
}
