/*
 * Stores each account's cookie string through CookieEncryptUtil and later copies the stored
 * cookies into the WebView CookieManager. getInstance(Context) sets the application context that
 * every other method reads, so it must run before saveCookie, syncCookies or getLastAccount.
 * saveCookie encrypts the cookies under the account key and records that account as the last one.
 * syncCookies picks an account from CookieHelper's parsed details, falling back to that last
 * account. It then decrypts the account's cookies, splits them into name/value pairs and sets each
 * one on a fixed URL.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class CookieSyncManager {
    /**
     * Shared by all instances and static calls. It stays null until the first
     * getInstance(Context), and each later call replaces it.
     */
    private static Context appContext;

    /**
     * The holder class is initialised on first access, and JVM class initialisation builds the
     * single instance once even under concurrent calls.
     */
    public static final class InstanceHolder {
        private static final CookieSyncManager INSTANCE = new CookieSyncManager();

        public static CookieSyncManager getInstance() {
            return INSTANCE;
        }
    }

    private CookieSyncManager() {
    }

    public static CookieSyncManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * Returns an empty map for empty input. Each non-empty segment is split again and kept only
     * when it yields exactly two parts, so a segment with no separator or with two is dropped.
     * Names are trimmed but values are not, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseCookieMap(String cookies) {
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return cookieMap;
        }
        for (String cookie : cookies.split(StringDecoder.decode(new byte[]{}, 162))) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] parts = cookie.split(StringDecryptor.decryptString(new byte[]{}, 189));
                if (parts.length == 2) {
                    cookieMap.put(parts[0].trim(), parts[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * Returns false for null params, an empty key or empty cookies, and also when encryption
     * reports failure or throws.
     */
    public boolean saveCookie(PayParams params, String cookies) {
        String account = params != null ? params.getKey() : null;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookies)) {
            return false;
        }
        boolean success = false;
        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, cookies);
            // Runs after encryption whether encrypt returned true or false, but is skipped if
            // encrypt throws.
            CookieEncryptUtil.updateLastAccount(appContext, account);
            success = encrypted;
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 56) + e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 208), message);
        }
        return success;
    }

    public void syncCookies(SyncCallback callback) {
        if (callback == null) {
            return;
        }
        // When no details are parsed, accountId stays null and the method completes the callback
        // at once.
        PayParams params = CookieHelper.parseCookieDetails(StringDecryptor.decryptString(new byte[]{}, 223));
        String accountId = null;
        if (params != null) {
            accountId = params.getKey();
            // An empty key falls back to the stored last account, and the tip is shown for that
            // account even if it is also empty.
            if (TextUtils.isEmpty(accountId)) {
                String lastAccount = CookieEncryptUtil.getLastAccount(appContext);
                accountId = lastAccount;
                String message = StringDecryptor.decryptString(new byte[]{}, 107) + accountId;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 220), message);
                LoginManager.getInstance().showTip(accountId);
            }
        }
        if (TextUtils.isEmpty(accountId)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 176));
            callback.complete();
            return;
        }
        try {
            String cookies = CookieEncryptUtil.decrypt(appContext, accountId);
            if (!TextUtils.isEmpty(cookies)) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie acceptance is switched on before any setCookie call so the writes are not
                // refused.
                cookieManager.setAcceptCookie(true);
                Map<String, String> cookieMap = parseCookieMap(cookies);
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    // Each pair is rebuilt as name, separator, value on the same URL. HashMap
                    // gives no fixed order, so the set order can vary.
                    CookieManager.getInstance().setCookie(StringDecryptor.decryptString(new byte[]{}, 65), entry.getKey() + StringDecryptor.decryptString(new byte[]{}, 144) + entry.getValue());
                }
                // flush exists from API 21, so older devices rely on CookieManager's own
                // persistence.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 241) + e.toString());
        } finally {
            // Completes the callback after a decrypt or CookieManager failure as well as after
            // success.
            callback.complete();
        }
    }

    /**
     * Reads the account last recorded by saveCookie, using the context from getInstance(Context).
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
