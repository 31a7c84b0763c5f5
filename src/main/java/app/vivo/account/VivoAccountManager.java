/*
 * Keeps one shared manager that connects vivo union SDK account events and a stored open id to the
 * rest of the app. registerLoginCallback hooks the SDK so that each login, cancel or logout event
 * is passed to the caller's callback and then to the callback field. addResultListener queues
 * one-shot listeners, which notifyResult fires with the current or saved open id and then drops.
 * agreePrivacy reports privacy consent to the SDK at most once, after the ad SDK reports that
 * consent was given.
 */
package app.vivo.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import ad.sdk.core.AdSdkManager;
import app.sdk.ads.task.login.account.callback.LoginCallback;
import app.lifecycle2.StringCallback;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class VivoAccountManager {
    public static VivoAccountManager instance;

    /**
     * Creates the instance lazily under a lock on the class, checking for null again inside the
     * lock so that two racing callers get one object.
     */
    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                if (instance == null) {
                    instance = new VivoAccountManager();
                }
            }
        }
        return instance;
    }

    public LoginCallback callback;
    public String openId;
    public boolean privacyAgreed;
    /**
     * Listeners waiting for the open id; a copy-on-write list lets notifyResult remove entries
     * while it iterates.
     */
    public CopyOnWriteArrayList<StringCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adds the listener once, skipping duplicates by equals. Every call then triggers a notify,
     * either at once or after 2000 ms, and that notify reaches every listener queued at that
     * moment.
     */
    public void addResultListener(StringCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Report right away when the flag is set, otherwise after a delay
        if (Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 239), false)) {
            notifyResult(openId);
        } else {
            ThreadUtils2.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyResult(openId);
                }
            }, 2000L);
        }
    }

    public void notifyResult(String openId) {
        this.openId = openId;
        // A null or empty id is replaced by the saved preference string, with an empty default,
        // and that value becomes the stored openId.
        if (openId == null || openId.isEmpty()) {
            this.openId = Prefs.getString(StringDecoder.decode(new byte[]{}, 52), "");
        }
        if (listeners == null) {
            return;
        }
        // Each listener is called once and then removed, even a null entry, so a listener must be
        // added again to hear a later result.
        for (StringCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(this.openId);
            }
            listeners.remove(listener);
        }
    }


    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void registerLoginCallback(Activity activity, LoginCallback login) {
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 165), StringDecryptor.decrypt(new byte[]{}, 175));
        // On every account event the passed callback runs first, then the callback field if it is
        // set; either one may be null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 85), StringDecryptor.decrypt(new byte[]{}, 93) + userName);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUserName(userName);
                accountInfo.setToken(authToken);
                accountInfo.setOpenId(openId);
                wrapAccountInfo(accountInfo);

                if (login != null) {
                    login.onVivoAccountLogin(openId, userName, authToken);
                }
                if (getCallback(VivoAccountManager.this) != null) {
                    getCallback(VivoAccountManager.this).onVivoAccountLogin(openId, userName, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 13), StringDecryptor.decrypt(new byte[]{}, 55));
                if (login != null) {
                    login.onVivoAccountLoginCancel();
                }
                if (getCallback(VivoAccountManager.this) != null) {
                    getCallback(VivoAccountManager.this).onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 71) + code);
                if (login != null) {
                    login.onVivoAccountLogout(code);
                }
                if (getCallback(VivoAccountManager.this) != null) {
                    getCallback(VivoAccountManager.this).onVivoAccountLogout(code);
                }
            }
        });
    }


    public static AccountInfo wrapAccountInfo(AccountInfo accountInfo) {
        return accountInfo;
    }

    /**
     * These static accessors read the instance fields. The SDK callback calls getCallback at each
     * event, so a callback assigned after registration is still reached.
     */
    public static String getOpenId(VivoAccountManager manager) {
        return manager.openId;
    }

    public static LoginCallback getCallback(VivoAccountManager manager) {
        return manager.callback;
    }

    /**
     * Once the flag is set, later calls only log and return. While consent is missing, a call
     * changes nothing, so a later call can still report consent.
     */
    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 228));
            return;
        }
        boolean consentGiven = AdSdkManager.getSharedInstance().isConsentGiven();
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 193) + consentGiven);
        if (consentGiven) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringDecryptor.decrypt(new byte[]{}, 51));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

}
