/*
 * Reads and writes WebView cookies through the process-wide CookieManager. refreshCookies pulls
 * two values out of the cookies of an allowed URL, rebuilds a signed map of device identifiers,
 * model and elapsed time around them, and writes every entry back as a separate cookie.
 * reportDeviceInfo calls refreshCookies first and falls back to building that map itself, then
 * adds OS, package, channel and environment entries and writes them to a fixed URL.
 * parseCookieInfo and parseCookieDetails share parseCookieString, which splits the cookie header
 * into a key/value map, and copy selected keys into order and display objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayOrderParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class CookieHelper {
    /**
     * 从HostUrl中获取cookie里面的token并重新设置所有参数到新的cookie
     */
    public static boolean refreshCookies(Context context, String url) {
        // A null context or a URL rejected by UrlHostChecker returns false before any cookie is
        // read, so callers such as reportDeviceInfo take their fallback path.
        if (context == null || !UrlHostChecker.isAllowedUrl(url)) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiesStr = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookiesStr)) {
            return false;
        }

        // 切分cookie
        String[] cookies = cookiesStr.split(StringDecryptor.decryptString(new byte[]{}, 127));

        // Empty defaults mean that a missing token or openId cookie still reaches
        // buildCookieParams, as an empty value rather than null.
        String token = "";
        String openId = "";
        for (String cookie : cookies) {
            if(TextUtils.isEmpty(cookie)) {
                continue;
            }
            // Only entries that split into exactly two parts count, so a value that itself
            // contains the separator is skipped. String.split drops trailing empty strings, so an
            // entry ending in the separator with no value gives one part and is skipped too.
            String[] keyValue = cookie.split(StringDecoder.decode(new byte[]{}, 234));
            if(keyValue.length == 2) {
                // The key is trimmed to drop whitespace left around it by the outer split. The
                // value is kept exactly as found.
                if (TextUtils.equals(keyValue[0].trim(), StringDecryptor.decryptString(new byte[]{}, 210))) {
                    token = keyValue[1];
                } else if (TextUtils.equals(keyValue[0].trim(),
                        StringDecryptor.decryptString(new byte[]{}, 203))) {
                    openId = keyValue[1];
                }
            }
        }
        // When the URL contains the decoded marker, the rebuilt cookies go to a fixed decoded URL
        // instead of the URL that was read.
        url = url.contains(StringDecryptor.decryptString(new byte[]{}, 97))
                ? StringDecryptor.decryptString(new byte[]{}, 142) : url;
        Map<String, String> params = buildCookieParams(context, token, openId);
        setCookies(url, params);
        // True only means the cookies were rewritten; it holds even when neither token nor openId
        // was found.
        return true;
    }

    public static void reportDeviceInfo(Context context, String url) {
        if (context == null || !UrlHostChecker.isAllowedUrl(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // When refreshCookies succeeds, its signed entries are already written, so the map starts
        // empty. Otherwise the signed map is built here with no token or openId.
        if(!CookieHelper.refreshCookies(context,url)) {
            params = CookieHelper.buildCookieParams(context, null, null);
        }

        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decryptString(new byte[]{}, 30), sdkInt);
        String osVer = Build.VERSION.RELEASE;
        params.put(StringDecryptor.decryptString(new byte[]{}, 118), osVer);
        String pkg = context.getPackageName();
        params.put(StringDecryptor.decryptString(new byte[]{}, 173), pkg);


        // A query value is copied into the cookies only when the URL contains the decoded marker
        // and its query map has the checked key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 204))) {
            Map<String,String> queryParams = UrlHelpers.getUriQueryMap(url);
            if(null != queryParams && queryParams.containsKey(StringDecryptor.decryptString(new byte[]{}, 120))) {
                String payFrom = queryParams.get(StringDecoder.decode(new byte[]{}, 106));
                params.put(StringDecoder.decode(new byte[]{}, 127), payFrom);
            }
        }
        // The environment type is always written as "0".
        String envType = String.valueOf(0);
        params.put(StringDecryptor.decryptString(new byte[]{}, 24), envType);
        String payVer = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 159), payVer);

        String channel = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecryptor.decryptString(new byte[]{}, 56), channel);

        // The environment value depends only on Helpers.isVivoMobile().
        String env = Helpers.isVivoMobile() ? StringDecryptor.decryptString(new byte[]{}, 84) : StringDecryptor.decryptString(new byte[]{}, 204);
        params.put(StringDecoder.decode(new byte[]{}, 0), env);
        params.put(StringDecoder.decode(new byte[]{}, 182), StringDecryptor.decryptString(new byte[]{}, 176));
        // Every collected entry is written to a fixed decoded URL, not to the url argument.
        CookieHelper.setCookies(StringDecryptor.decryptString(new byte[]{}, 112), params);
    }

    /**
     * 从Cookie获取支付订单信息
     */
    public static PayOrderParams parseCookieInfo(String url) {
        // parseCookieString returns an empty map when no cookies exist, so every field of the
        // result can be null.
        Map<String, String> params = CookieHelper.parseCookieString(url);
        String vivoOrderNo = params.get(StringDecoder.decode(new byte[]{}, 19));
        String cpOrderNo = params.get(StringDecryptor.decryptString(new byte[]{}, 207));
        String orderToken = params.get(StringDecryptor.decryptString(new byte[]{}, 86));

        return new PayOrderParams(vivoOrderNo, cpOrderNo, orderToken);
    }

    public static PayParams parseCookieDetails(String url) {
        Map<String, String> params = CookieHelper.parseCookieString(url);
        String subject = params.get(StringDecoder.decode(new byte[]{}, 190));
        String body = params.get(StringDecoder.decode(new byte[]{}, 235));
        String packageName = params.get(StringDecryptor.decryptString(new byte[]{}, 97));
        String appIconUrl = params.get(StringDecryptor.decryptString(new byte[]{}, 112));
        String appName = params.get(StringDecoder.decode(new byte[]{}, 73));
        // String concatenation renders missing values as "null" in this debug message.
        String msg = StringDecoder.decode(new byte[]{}, 82) + packageName + StringDecoder.decode(new byte[]{}, 101) + body + StringDecoder.decode(new byte[]{}, 41) + appIconUrl +
                StringDecryptor.decryptString(new byte[]{}, 234) + subject;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 88), msg);
        PayParams payParams = new PayParams();
        payParams.setAppIconUrl(appIconUrl);
        payParams.setPackageName(packageName);
        payParams.setBody(body);
        payParams.setSubject(subject);
        // appName is set only when it differs from packageName; otherwise PayParams keeps its own
        // default.
        if(!TextUtils.equals(appName, packageName)) {
            payParams.setAppName(appName);
        }
        return payParams;
    }

    /**
     * Every value except the signature passes through ApiConstants.encodeValue before it is
     * stored.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String tk, String openId) {
        HashMap<String, String> params = new HashMap<String, String>();
        CookieHelper.putDeviceIds(params, context);
        String mdlStr = ApiConstants.encodeValue(Device.getProductName());
        params.put(StringDecryptor.decryptString(new byte[]{}, 57), mdlStr);
        String OPEN_ID = ApiConstants.encodeValue(openId);
        params.put(StringDecryptor.decryptString(new byte[]{}, 18), OPEN_ID);
        String token = ApiConstants.encodeValue(tk);
        params.put(StringDecryptor.decryptString(new byte[]{}, 89), token);
        // elapsedRealtime counts milliseconds since boot, not wall-clock time.
        String currentTime = ApiConstants.encodeValue(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecoder.decode(new byte[]{}, 134), currentTime);
        // The signature is computed from the map after all other entries are in it, and is then
        // added itself. Any entry put after this line would not be covered by it.
        String signature = UrlParamEncoder.buildQuery(context, params);
        params.put(StringDecryptor.decryptString(new byte[]{}, 208), signature);
        return params;
    }

    private static Map<String, String> parseCookieString(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiesStr = cookieManager.getCookie(url);
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookiesStr)) {
            return params;
        }
        // Duplicate keys keep the last value, because HashMap.put overwrites earlier ones.
        String[] tempKV = cookiesStr.split(StringDecryptor.decryptString(new byte[]{}, 57));
        for (String cookie : tempKV) {
            if(TextUtils.isEmpty(cookie)) {
                continue;
            }
            String[] keyValue = cookie.split(StringDecoder.decode(new byte[]{}, 185));
            if(keyValue.length == 2) {
                params.put(keyValue[0].trim(), keyValue[1]);
            }
        }
        return params;
    }

    private static void putDeviceIds(HashMap<String, String> params, Context context) {
        // On API 28 and above, both ID keys are always present: the OAID entry is filled only when
        // the result is a DeviceIdInfo, and empty strings stand in when no IdInfo is available.
        // Below API 28 neither key is added.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if(idInfo != null) {
                if(idInfo instanceof DeviceIdInfo) {
                    String oaid = ApiConstants.encodeValue(((DeviceIdInfo) idInfo).getOaid());
                    params.put(StringDecoder.decode(new byte[]{}, 103), oaid);
                } else {
                    params.put(StringDecryptor.decryptString(new byte[]{}, 212), "");
                }
                String vaid = ApiConstants.encodeValue(idInfo.getVaid());
                params.put(StringDecoder.decode(new byte[]{}, 99), vaid);
            } else {
                params.put(StringDecryptor.decryptString(new byte[]{}, 21), "");
                params.put(StringDecoder.decode(new byte[]{}, 84), "");
            }
        }

        // The IMEI is added only when the stored preference flag is true and the API level is
        // below 29. The flag defaults to false, so an unset preference adds nothing.
        if (null != context) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean readAccess = sharedPreferences.getBoolean(StringDecryptor.decryptString(new byte[]{}, 227), false);
            if(readAccess && Build.VERSION.SDK_INT < 29) {
                String imei = ApiConstants.encodeValue(Device.getImei(context));
                params.put(StringDecryptor.decryptString(new byte[]{}, 170), imei);
            }
        }
    }

    private static void setCookies(String url, Map<String, String> params) {
        // A null URL, a null map or an empty map writes nothing.
        if (url == null || params == null || params.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on first so that the setCookie calls below are not
        // ignored.
        cookieManager.setAcceptCookie(true);
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> latest = iterator.next();
            String key = latest.getKey();
            String value = latest.getValue();
            // Each entry becomes its own cookie string of key, separator, value and terminator. A
            // null value is written as the text "null".
            String keyValue = key + StringDecoder.decode(new byte[]{}, 224) + value + StringDecoder.decode(new byte[]{}, 254);
            cookieManager.setCookie(url, keyValue);
        }
    }

    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21, removeAllCookies runs asynchronously with no callback and flush persists
        // the change. Older releases use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie header for the URL, which is null when CookieManager holds none.
     */
    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
