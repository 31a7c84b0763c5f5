/*
 * Static facade that forwards reporting, messaging and lifecycle calls to the shared AdSdkManager
 * instance. It also keeps process-wide state: the last result string, three single-slot callbacks,
 * an initialized flag, an enabled flag and a list of event listeners. Parameter maps reach the SDK
 * through sendParams, which either uploads them at once via uploadParams or stores them on the
 * manager as extra parameters. uploadParams runs on the main thread and turns the map into the
 * last result. It also hands that result to the result callback and, until markInitialized has
 * been called, asks UpdateDialogManager to check for an update. The native methods are implemented
 * outside Java, and uVfyrI is the only one this class calls.
 */
package com.bravizo;

import android.content.Context;
import android.widget.Toast;

import com.devicekit.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

import ad.sdk.core.AdSdkManager;
import app.settings.remote.NoticeConfig;
import app.remote.config.UpdateDialogManager;
import app.ads.task.util.Logger;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public final class crwrye {
    /**
     * Listeners are appended in registration order and never removed. Duplicates and nulls are
     * accepted, and a null entry stops notifyListeners before any later listener is reached.
     */
    private static final ArrayList<EventListener> listeners = new ArrayList<>();
    /**
     * Starts empty, so getLastResult and getCachedResult return an empty string rather than null
     * before the first upload; setLastResult can still store null.
     */
    private static String mLastResult = "";
    /**
     * Each callback field holds at most one callback, and setting a new one replaces the old. When
     * a slot is null, uploadParams skips the result notification, and dispatchEvent or
     * dispatchStatus only log.
     */
    private static ResultCallback resultCallback = null;
    private static EventCallback eventCallback = null;
    private static StatusCallback statusCallback = null;
    /**
     * Set only by markInitialized and never cleared here; while it is false, each uploadParams run
     * also triggers an update check.
     */
    private static boolean initialized = false;
    private static boolean enabled = false;

    /**
     * Not instantiable; every member is static.
     */
    private crwrye() {
    }

    public static void reportLabel(String value) {
        AdSdkManager.getSharedInstance().reportLabel(value);
    }

    public static void recordKeyValue(String key, String value) {
        AdSdkManager.getSharedInstance().recordKeyValue(key, value);
    }

    /**
     * Accepts a key-value pair and does nothing with it, unlike recordKeyValue, which forwards the
     * pair to the manager.
     */
    public static void ignoreKeyValue(String key, String value) {
    }

    public static void reportStringPair(String key, String value) {
        AdSdkManager.getSharedInstance().reportStringPair(key, value);
    }

    public static void reportIntPair(int key, int value) {
        AdSdkManager.getSharedInstance().reportIntPair(key, value);
    }

    public static void reportEvent(String message) {
        AdSdkManager.getSharedInstance().reportEvent(message);
    }

    public static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    /**
     * The callback takes the code second, ahead of the response data, so the arguments are
     * reordered here. With no callback set, the event is dropped after a debug log.
     */
    public static void dispatchEvent(String key, String responseData, int code) {
        if (eventCallback != null) {
            eventCallback.onResponse(key, code, responseData);
        } else {
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 86),
                    StringDecoder.decode(new byte[]{}, 129));
        }

    }

    public static void setStatusCallback(StatusCallback callback) {
        statusCallback = callback;
    }

    /**
     * Passes the arguments through in the same order; with no status callback set, the status is
     * only logged.
     */
    public static void dispatchStatus(int code, String message, String payload) {
        if (statusCallback != null) {
            statusCallback.onResponse(code, message, payload);
        } else {
            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 9),
                    StringDecoder.decode(new byte[]{}, 124));
        }

    }

    public static void sendMessage(String message) {
        AdSdkManager.getSharedInstance().sendMessage(message);
    }

    public static void refreshSdk() {
        AdSdkManager.getSharedInstance().refresh();
    }

    public static void openAdPage() {
        AdSdkManager.getSharedInstance().openAdPage();
    }

    public static void resetSdk() {
        AdSdkManager.getSharedInstance().reset();
    }

    public static void flushReports() {
        AdSdkManager.getSharedInstance().flushReports();
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static String getLastResult() {
        return mLastResult;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static String setLastResult(String lastResult) {
        return mLastResult = lastResult;
    }

    public static ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * Reads the same field as getLastResult.
     */
    public static String getCachedResult() {
        return mLastResult;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static Context getContext() {
        return AdSdkManager.getSharedInstance().getContext();
    }

    /**
     * Calls the native uVfyrI and turns both a null and a zero-length result into an empty string,
     * so callers never receive null.
     */
    public static String getNativeStringOrEmpty(String key) {
        String string = uVfyrI(key);
        if (string != null && string.length() > 0) {
            return string;
        }
        return "";
    }

    /**
     * Toasts must be shown from the main thread, so the call is posted there; 0 is
     * Toast.LENGTH_SHORT. The context is fetched from the manager when the runnable runs, not when
     * showToast is called.
     */
    public static void showToast(String message) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            public void run() {
                Toast.makeText(crwrye.getContext(), message, 0).show();
            }
        });
    }

    public static void uploadParams(HashMap<String, String> params) {
        // Only the copy gets the extra status entry and is serialized, so the caller's map is left
        // unchanged. The log line prints the original beside the copy.
        final HashMap<String, String> request = new HashMap<>(params);
        ThreadUtils2.runOnMainThread(new Runnable() {
            public void run() {
                // Adds the app status from DeviceInfoHelper under a fixed key, as a string. If the
                // map already holds that key, its value is overwritten. A one-entry map therefore
                // normally yields a two-key JSON object.
                request.put(StringDecoder.decode(new byte[]{}, 102), "" + DeviceInfoHelper.getAppStatus());
                // The JSON text of the copy becomes the last result, and the result callback below
                // receives it through getLastResult.
                crwrye.setLastResult(((new JSONObject(request))).toString());
                final String done = String.valueOf(params) + StringDecryptor.decryptString(new byte[]{}, 126) + String.valueOf(request);
                Logger.verbose(StringDecoder.decode(new byte[]{}, 1), done);
                if (crwrye.getResultCallback() != null) {
                    crwrye.getResultCallback().onResponse(crwrye.getLastResult());
                }

                // Before markInitialized has been called, every upload also passes the request map
                // and the manager's current activity to UpdateDialogManager.checkUpdate;
                // afterwards only a debug message is logged.
                if (crwrye.isInitialized()) {
                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 178));
                } else {
                    crwrye.isEnabled();
                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 147));
                    (UpdateDialogManager.obtain()).checkUpdate(request, AdSdkManager.getSharedInstance().getActivity(), true);
                }
            }
        });
    }

    public static void sendParams(HashMap<String, String> params) {
        String jsonParams = "" + params;
        Logger.verbose(StringDecoder.decode(new byte[]{}, 142), jsonParams);
        // The upload happens at once only when the manager has a current activity whose local
        // class name contains the NoticeConfig title. Otherwise, including when there is no
        // activity, the original map goes to the manager through setExtraParams.
        boolean requestNow = AdSdkManager.getSharedInstance().getActivity() != null
                && AdSdkManager.getSharedInstance().getActivity().getLocalClassName().contains(NoticeConfig.getInstance().getTitle());

        if (requestNow) {
            uploadParams(params);
        } else {
            AdSdkManager.getSharedInstance().setExtraParams(params);
        }

    }

    public static void startSdk() {
        AdSdkManager.getSharedInstance().start();
    }

    public static void markInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addEventListener(EventListener eventListener) {
        listeners.add(eventListener);
    }

    /**
     * Listeners run in registration order on the caller's thread. An empty list only logs. A null
     * entry logs and returns, so the listeners after it are not called, while the ones before it
     * already have been.
     */
    public static void notifyListeners(String data, int type) {
        if (listeners == null || listeners.isEmpty()) {
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 97));
            return;
        }

        for (EventListener listener : listeners) {
            if (listener == null) {
                Logger.debugTagged(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 143));
                return;
            }

            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 243) + data);
            listener.onResponse(data, type);
        }

    }

    /**
     * Bound at run time to native code; a call made before a library providing it is loaded throws
     * UnsatisfiedLinkError, as do the other native declarations below.
     */
    public static native void nENSWWRQOccPgzzO(Context context);

    public static native String uVfyrI(String str);

    public static native void yXvwDHyFuN(String userId, String data, String endpoint, String endpoint2);

    public static native String xFpGXmBBwlwAx(String str);

    public static native String zShizuGTXX();

    public static native String IMLQA(String str);

    public static native void XqbtvT(String str, String str2);

    public static native void Nhod(int i);

    public static native void eFkrT(String str);

    public static native void bKgYpjQEXQrKM(String str, String str2);

    public static native void jAhSXoMiAxT(String str);

    public static native void qBAlnPWjdzSMBeZqIlP();

    public static native void rrGrxp();

    public static native String VJXQtFiBSszjlbnOJ(String str);

    public static native void RxYWueAxeJ();

    public static native void NofnluYPOmClEg(String str, String str2);

    public static native void bmxKIM(String str);

    public static native void wqVQWfGFxgdMyZx();

    public static native void zeGlDc(int i);

    public static native void hVYLMJd(boolean z);

    public static native void eAKd(String str);

    public static native void FiIOIMrUWIgCRlXPpt(String str);

    public static native void BetqmD(String str, String str2, String str3, String str4, String str5, int i);

    public static native void cGEDTA();

    public static native void gjgsruVjAiqAKMBbBVL(String str, String str2);

    public static native void ZzbTEtdIKUHUgeHVg(String str);

    public static native void ZFoQZl();

    public static native String lUoHlbp(String str);

    public static native void pOVndtDibUxgpZby(String str);

    public static native void QFXRwlTZZ();

    public static native void UbFT();

    public static native void ucdGIW();

    public static native void ZZgpsYxOwsfHCmyW(boolean z);

    public static native void wNzkOxNM();

    public static native void esKDyuxvxZq();

    public static native String whhtphOiPbCiMeWOb(String str, String str2);

    public static native String SIyRyZ();

    public static native void QlCAsB();

    public static native void SqtWJeBGOxytXN(int i, String str, int i2, int i3, int i4, String str2, String str3, String str4);

    public static native void QomDVK(int i, String str, String str2, String str3, String str4, int i2, int i3, int i4, int i5, String str5, String str6, String str7, String str8);

    public static native String umEBUUjJvF(String str, int i);

    public static native void mREPMLSlzenmqQDRIB(int i);

    public static native String WQuZIJhx();

    public static native void MnnsLeDPNXoLQwXr();

    public static native String dFDJJhqTU();

    public static native String FdRsqGjjwNK(String str);

    public static native String uObSQudLT();

    public static native void hBiPT();

    public static native String IrenXVAZ(String str, int i);

    public interface EventListener {
        void onResponse(String data, int type);
    }

    public interface EventCallback {
        void onResponse(String key, int code, String data);
    }

    public interface ResultCallback {
        void onResponse(String result);
    }

    public interface StatusCallback {
        void onResponse(int code, String message, String payload);
    }
}
