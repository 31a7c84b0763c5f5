/*
 * Builds query strings and parameter maps for ad requests. addParam and replaceParams append
 * URL-encoded key/value pairs to a URL and call each other when a value carries nested parameters,
 * which parseParams pulls out with a regular expression. addDeviceInfo fills a caller's map with
 * device, screen, network, permission and SDK fields read from the SDK singletons, URL-encoding
 * most of them through encode. filterParams copies out the entries for a chosen set of keys.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.DeviceInfoHelper;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ScreenUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RequestParams {

    /**
     * Zero-length, so handing out this one shared instance lets no caller change its contents.
     */
    private static String[] emptyArray = new String[]{};

    /**
     * 将参数逐个追加到URL中
     */
    public static String replaceParams(String url, Map<String, String> params) {
        // Each non-null key goes through addParam, which may call back into this method for nested
        // parameters; a null url or params returns url unchanged.
        if (url != null && params != null) {
            // Pairs are appended in the map's own iteration order, which is unspecified for the
            // HashMap that parseParams returns.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = addParam(url, key, value);
                }
            }
            // If the URL already contains the decoded marker it is returned as built; otherwise
            // the first match of a decoded regular expression is replaced once by another decoded
            // string.
            if (url.contains(StringDecoder.decode(new byte[]{}, 222))) {
                return url;
            }
            url = url.replaceFirst(StringDecryptor.decryptString(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 143));
        }
        return url;
    }

    private static String appendParam(String url, String key, String value) {
        // 如果key为空，结束
        if (key == null) {
            return url;
        }
        // If encoding fails, the stack trace is printed and the raw key is used as is; the same
        // holds for the value below.
        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 132));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 106));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 组装key、value
        return url + StringDecryptor.decryptString(new byte[]{}, 81) + key + StringDecoder.decode(new byte[]{}, 27) + value;
    }

    private static Map<String, String> parseParams(String url) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (url != null && url.trim().length() > 0) {
            // Each match contributes group 1 as key and group 2 as value, and a repeated key keeps
            // the value of its last match; null or blank input yields an empty map.
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 137));
            Matcher matcher = pattern.matcher(url);
            while (matcher.find()) {
                paramMap.put(matcher.group(1), matcher.group(2));
            }
        }
        return paramMap;
    }

    /**
     * 向URL中添加参数
     */
    public static String addParam(String url, String key, String value) {
        // 如果key为空，结束
        if (TextUtils.isEmpty(key)) {
            return url;
        }

        // values stays null for a null or blank value, which sends it to the plain append branch.
        String[] values = null;
        if (value != null && value.trim().length() > 0) {
            // split takes a regular expression and drops trailing empty strings, so a value whose
            // only match is at its end still gives a single piece.
            values = value.split(StringDecoder.decode(new byte[]{}, 242));
        }
        if (values != null && values.length > 1) {
            url = appendParam(url, key, values[0]);
            // The remainder starts one character past the first piece; for example, a first piece
            // of length 3 means parsing from index 4. Its pairs are then appended through
            // replaceParams, so nesting recurses until no value splits.
            Map<String, String> paramMap = parseParams(value.substring(values[0].length() + 1));
            url = replaceParams(url, paramMap);
        } else {
            // 普通键值对，追加参数
            url = appendParam(url, key, value);
        }
        return url;
    }

    /**
     * 添加设备参数信息
     *
     * @param params 需要传递的参数
     */
    public static void addDeviceInfo(Map<String, String> params) {
        // A null map is ignored rather than created.
        if (null == params) {
            return;
        }

        // Every put sits in one try, so an exception from any getter stops the remaining puts and
        // leaves the entries already added in the map.
        try {
            params.put(StringDecoder.decode(new byte[]{}, 240), encode(Build.VERSION.RELEASE));
            params.put(StringDecryptor.decryptString(new byte[]{}, 102), encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecryptor.decryptString(new byte[]{}, 167), encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecryptor.decryptString(new byte[]{}, 91), encode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder.decode(new byte[]{}, 152), SystemUtils.getProductName());

            Context context = SdkManager.getInstance().getContext();
            // Without a context, the screen, model, identifier, memory, storage and hashed-IMEI
            // entries are left out.
            if (context != null) {
                params.put(StringDecoder.decode(new byte[]{}, 132), encode(String.valueOf(DeviceInfoHelper.getInstance(context).getScreenHeight())));
                params.put(StringDecryptor.decryptString(new byte[]{}, 205), encode(String.valueOf(DeviceInfoHelper.getInstance(context).getScreenWidth())));
                params.put(StringDecoder.decode(new byte[]{}, 37), encode(DeviceInfoHelper.getInstance(context).getModel()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 71), String.valueOf(DeviceInfoHelper.getInstance(context).getDensity()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 254), String.valueOf(DeviceInfoHelper.getInstance(context).getOrientation()));
                int networkType = NetworkUtil.getNetworkType(SdkManager.getInstance().getContext());
                params.put(StringDecoder.decode(new byte[]{}, 198), encode(String.valueOf(networkType)));
                params.put(StringDecryptor.decryptString(new byte[]{}, 0), encode(DeviceInfoHelper.getInstance(context).getOid()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 122), SdkConfig.getInstance().getAppInfo());
                String deviceId = DeviceInfoHelper.getInstance(context).getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put(StringDecryptor.decryptString(new byte[]{}, 187), encode(deviceId));
                }
                String deviceDeviceFp = SdkConfig.getInstance().getDeviceFingerprint();
                if (!TextUtils.isEmpty(deviceDeviceFp)) {
                    params.put(StringDecoder.decode(new byte[]{}, 192), encode(deviceDeviceFp));
                }
                params.put(StringDecoder.decode(new byte[]{}, 145), DeviceInfoHelper.getInstance(context).getSystemVersion());
                params.put(StringDecryptor.decryptString(new byte[]{}, 223), String.valueOf(DeviceInfoHelper.getInstance(context).getMemorySize()));
                params.put(StringDecoder.decode(new byte[]{}, 162), String.valueOf(DeviceInfoHelper.getInstance(context).getAvailableStorage()));
                params.put(StringDecoder.decode(new byte[]{}, 182), DeviceInfoHelper.getInstance(context).getImeiMd5());
            }

            // Fixed values. The decode call for this key reappears for the fingerprint below,
            // which takes its place when both yield the same key.
            params.put(StringDecryptor.decryptString(new byte[]{}, 153), String.valueOf(6151));
            params.put(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 224));

            params.put(StringDecryptor.decryptString(new byte[]{}, 190), String.valueOf(3));
            params.put(StringDecryptor.decryptString(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 169));
            params.put(StringDecoder.decode(new byte[]{}, 86), encode(String.valueOf(SdkManager.getInstance().getExtraInfo())));
            // networkState stays null without a context, so in that case the branch below always
            // falls back to the configured value.
            String networkState = null;
            if (context != null) {
                networkState = SdkConfig.getInstance().getNetworkState();
            }
            // 未取到有效值时改用配置中的值，并上报是否有权限
            if (TextUtils.isEmpty(networkState) || StringDecoder.decode(new byte[]{}, 3).equals(networkState)) {
                networkState = ConfigManager.getInstance().getNetworkState();
                if (null != context) {
                    // 是否有权限
                    int hasPermission;
                    // From API level 23 the context checks itself; earlier levels check the
                    // current process id and uid. Both map granted to 1 and anything else to 0.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int granted = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 77));
                        if (granted == PackageManager.PERMISSION_GRANTED) {
                            hasPermission = 1;
                        } else {
                            hasPermission = 0;
                        }
                    } else {
                        int whetherHave = context.checkPermission(StringDecoder.decode(new byte[]{}, 107), Process.myPid(), Process.myUid());
                        if (whetherHave == PackageManager.PERMISSION_GRANTED) { // 0 有权限
                            hasPermission = 1;
                        } else { // 无权限
                            hasPermission = 0; // 没权限
                        }
                    }
                    params.put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(hasPermission));
                }
            }
            // A null networkState stays null here, because URLEncoder throws on null and encode
            // then returns its input.
            params.put(StringDecryptor.decryptString(new byte[]{}, 194), encode(networkState));
            params.put(StringDecryptor.decryptString(new byte[]{}, 196), encode(SdkConfig.getInstance().getUserAgent()));
            if (ScreenUtil.getTimestamp() != 0L) {
                params.put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(ScreenUtil.getTimestamp()));
            }

            String carrierIdentifier = SdkConfig.getInstance().getCarrierIdentifier();
            if (!TextUtils.isEmpty(carrierIdentifier)) {
                // Uses the same decode call as the network-type entry, so a non-empty carrier
                // identifier replaces that value when the keys match, and it goes in without
                // URL-encoding.
                params.put(StringDecoder.decode(new byte[]{}, 198), carrierIdentifier);
            }

            String deviceFp = SdkConfig.getInstance().getFingerprint();
            if (!TextUtils.isEmpty(deviceFp)) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 153), encode(deviceFp));
                if (context != null) {
                    // The fingerprint state is added only when there is both a context and a
                    // non-empty fingerprint.
                    params.put(StringDecoder.decode(new byte[]{}, 104), String.valueOf(DeviceInfoHelper.getInstance(context).getFpState()));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 169), SdkConfig.getInstance().getBootId());
            // Same decode call as the first entry of this method, so this elapsed time overwrites
            // that value when the keys match.
            params.put(StringDecoder.decode(new byte[]{}, 240), SdkConfig.getInstance().getElapsedTime());
            params.put(StringDecoder.decode(new byte[]{}, 34), SdkConfig.getInstance().getTimeZone());
            params.put(StringDecryptor.decryptString(new byte[]{}, 101), String.valueOf(SdkConfig.getInstance().getFirstBootTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url编码
     */
    private static String encode(String value) {
        // Any failure, including the NullPointerException URLEncoder raises for a null value,
        // returns the input unchanged.
        try {
            value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 100));
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    public static Map<String, String> filterParams(Map<String, String> params, String[] ignores) {
        // Whatever the parameter's name suggests, the result keeps only the entries whose keys are
        // listed in ignores. params is not modified, and listed keys missing from it are skipped.
        Map<String, String> result = new HashMap<String, String>();
        // Any null or empty argument gives a new empty map, never null.
        if (params == null || params.isEmpty() || ignores == null || ignores.length <= 0) {
            return result;
        }

        for (String ignore : ignores) {
            if (params.containsKey(ignore)) {
                result.put(ignore, params.get(ignore));
            }
        }
        return result;
    }

    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
