/*
 * Derives device descriptors by reading named values through ReflectiveValueReader and falling
 * back through chains of alternative names and defaults whenever a lookup returns an empty string.
 * Each method is static and independent of the others. The only state they share is the reader's
 * cached reflective handles, so they can be called in any order.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DeviceInfo {

    private static final String tag = null;

    public static class Keys {

        private static final String legacyKey = null;
        private static final String sdkKey = null;
        private static final String sdkDefault = null;
        private static final String legacyDefault = null;
        private static final String modelKey = null;
        private static final String modelFallbackKey = null;
        private static final String nameKey = null;
        private static final String nameFallbackKey = null;
    }

    public static String getSdkDependentValue() {
        // SDK level 26 or higher uses one name and default pair, and lower levels use another.
        // Both go through getValueOrDefault, so a failed lookup yields the chosen default rather
        // than an empty string.
        String value = ((Build.VERSION.SDK_INT >= 26)
                ? ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 22), StringDecryptor.decryptString(new byte[]{}, 179))
                : ReflectiveValueReader.getValueOrDefault(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 198)));

        return value;
    }

    public static String getDeviceModel() {
        // The empty default makes "" mean that the first name gave nothing. The second name is
        // then tried with Build.MODEL as its default.
        String model = ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 220), "");
        if ("".equals(model)) {
            model = ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 56), Build.MODEL);
        }
        // If both lookups came back empty, a fixed fallback is returned as it is, without the
        // removal step below.
        if ("".equals(model)) {
            return StringDecoder.decode(new byte[]{}, 238);
        }
        // Every occurrence of the decoded substring is removed, not just the first one.
        return model.replace(StringDecoder.decode(new byte[]{}, 76), "");
    }

    public static String getDeviceName() {
        String name = ReflectiveValueReader.getValueOrDefault(StringDecoder.decode(new byte[]{}, 87), StringDecryptor.decryptString(new byte[]{}, 65));
        // The first value is kept only if it is non-empty and differs from one specific value.
        // Otherwise a second name is looked up.
        if (TextUtils.isEmpty(name) || StringDecryptor.decryptString(new byte[]{}, 86).equals(name)) {
            name = ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 234));
            // A second value that equals a specific value or is empty is dropped in favour of
            // Build.MODEL, which gets no prefix.
            if (StringDecoder.decode(new byte[]{}, 233).equals(name) || TextUtils.isEmpty(name)) {
                name = Build.MODEL;
            } else if (!name.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 155))) {
                name = StringDecoder.decode(new byte[]{}, 197) + name;
            }
        } else {
            if (!name.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 182))) {
                name = StringDecryptor.decryptString(new byte[]{}, 205) + name;
            }
        }
        // This covers an empty result from any branch above, for example when Build.MODEL itself
        // is empty.
        if (TextUtils.isEmpty(name)) {
            name = StringDecoder.decode(new byte[]{}, 215);
        }
        return name;
    }

    public static String getFirstAvailableValue() {
        // Three names are tried in order and the first non-empty value wins. If all three are
        // empty, a fixed value is returned.
        String value = ReflectiveValueReader.getValueOrDefault(StringDecoder.decode(new byte[]{}, 129), "");
        if ("".equals(value)) {
            value = ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 48), "");
        }
        if ("".equals(value)) {
            value = ReflectiveValueReader.getValueOrDefault(StringDecryptor.decryptString(new byte[]{}, 142), "");
        }
        if ("".equals(value)) {
            value = StringDecryptor.decryptString(new byte[]{}, 55);
        }
        return value;
    }
}
