package com.SolteFen.Oo.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsHub;
import com.devicekit.DeviceInfoHelper;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import ad.sdk.core.AdSdkManager;
import app.settings.remote.NoticeConfig;
import app.ads.task.executor.TaskExecutor;
import app.ads.task.util.AppSettings;
import app.ads.task.util.ConstantStrings;
import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;
import analytics.stat.ActivityStatManager;
import analytics.stat.StatApi;
import app.config.callback.TextCallback;

import org.json.JSONObject;

public class TrackingAdapter extends StatApi {

    public static final String SOURCE_KEY = null;
    public static final String CHANNEL_KEY = null;

    private HashMap<String, String> attributionParams = new HashMap<>();
    private boolean sdkStarted = false;
    private boolean initialized = false;

    // Load the stored device ID, fetching it from the SDK after a delay if none is stored
    private void fetchDeviceId() {
        String storedId;
        try {
            storedId = Prefs.getString(StringDecoder.decode(new byte[]{}, 55), "");
            if (TextUtils.isEmpty(storedId)) {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                storedId = Tracking.getDeviceId();
                Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 64), storedId);
                Logger.debug(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 91) + storedId);
            }
        } catch (Throwable error) {
            error.printStackTrace();
            return;
        }
        String deviceId = storedId;
        String deviceIdTag = StringDecoder.decode(new byte[]{}, 115);
        try {
            Logger.debug(deviceIdTag, StringDecoder.decode(new byte[]{}, 87) + deviceId);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static boolean isParamValid(TrackingAdapter adapter, String value) {
        return adapter.matchesParamPattern(value);
    }

    // Validate parameter value format
    private boolean matchesParamPattern(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecoder.decode(new byte[]{}, 53))) {
                String subStr = value.substring(1, value.length());
                if (subStr.matches(StringDecryptor.decryptString(new byte[]{}, 221))) {
                    return true;
                }
            } else if (value.matches(StringDecryptor.decryptString(new byte[]{}, 16))) {
                return true;
            }
        }
        return false;
    }

    public static HashMap getAttributionParams(TrackingAdapter adapter) {
        return adapter.attributionParams;
    }

    // Handle attribution data from SDK
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int errorCode, String payload) {
                String attributionTag = StringDecryptor.decryptString(new byte[]{}, 125);
                try {
                    Logger.debug(attributionTag, StringDecryptor.decryptString(new byte[]{}, 142) + payload + StringDecoder.decode(new byte[]{}, 182) + errorCode);
                    if (TextUtils.isEmpty(payload)) {
                        getAttributionParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 157));
                        Prefs.putInt(StringDecoder.decode(new byte[]{}, 242), 1);
                        AdSdkManager.getSharedInstance().handleUserInfo(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 255), 1);
                    } else {
                        JSONObject trackData = new JSONObject(payload).optJSONObject(StringDecoder.decode(new byte[]{}, 178));
                        String adId = trackData.optString(StringDecoder.decode(new byte[]{}, 197));
                        String channelName = trackData.optString(StringDecoder.decode(new byte[]{}, 75));
                        String logKey = trackData.optString(StringDecoder.decode(new byte[]{}, 229));
                        String encodeKey = trackData.optString(StringDecoder.decode(new byte[]{}, 47));
                        String prefsKey = trackData.optString(StringDecoder.decode(new byte[]{}, 71));
                        String status = trackData.optString(StringDecoder.decode(new byte[]{}, 101));

                        Prefs.putInt(StringDecoder.decode(new byte[]{}, 22), 1);

                        if (!TextUtils.isEmpty(adId) || !TextUtils.isEmpty(channelName)) {
                            AdSdkManager.getSharedInstance().handleUserInfo(adId, channelName, 0);
                            getAttributionParams(TrackingAdapter.this).put(StringDecryptor.decryptString(new byte[]{}, 42), adId);
                            getAttributionParams(TrackingAdapter.this).put(StringDecryptor.decryptString(new byte[]{}, 135), channelName);
                        }
                        if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 135), status)) {
                            AdSdkManager.getSharedInstance().handleUserInfo(StringDecryptor.decryptString(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 76), 0);
                        }
                        if (isParamValid(TrackingAdapter.this, logKey)) {
                            Prefs.putString(ConstantStrings.logTag, logKey);
                        }
                        if (isParamValid(TrackingAdapter.this, encodeKey)) {
                            Prefs.putString(ConstantStrings.defaultEncoding, encodeKey);
                        }
                        if (isParamValid(TrackingAdapter.this, prefsKey)) {
                            Prefs.putString(ConstantStrings.prefsName, prefsKey);
                        }
                        getAttributionParams(TrackingAdapter.this).put(StringDecryptor.decryptString(new byte[]{}, 151), trackData.toString());
                    }
                    AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 164), getAttributionParams(TrackingAdapter.this));
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    getAttributionParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 179), exception.toString());
                    AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 27), getAttributionParams(TrackingAdapter.this));
                    String errMsg = StringDecoder.decode(new byte[]{}, 79) + exception;
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 0), errMsg);
                }
            }
        });
    }

    // Send payment event to SDK
    private void reportPayment() {
        long uniqueId = System.currentTimeMillis() + 455L;
        long paymentAmount = Prefs.getLong(StringDecryptor.decryptString(new byte[]{}, 203), 0L);
        float revenueInDollar = paymentAmount > 0L ? (float) paymentAmount / 200000.0f : 1.0f;
        String payInfo = StringDecoder.decode(new byte[]{}, 81) + paymentAmount + StringDecryptor.decryptString(new byte[]{}, 84) + StringDecryptor.decryptString(new byte[]{}, 217) + revenueInDollar;
        Logger.debug(StringDecoder.decode(new byte[]{}, 223), payInfo);
        Tracking.setPayment(String.valueOf(uniqueId), StringDecryptor.decryptString(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 228), revenueInDollar);
    }

    public static void runDeviceIdFetch(TrackingAdapter adapter) {
        adapter.fetchDeviceId();
    }

    @Override
    public boolean init(Context context) {
        registerAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 219));
        Tracking.setDebugMode(true);
        DeviceInfoHelper.putJsonValue(StringDecryptor.decryptString(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 249));
        String nameData = StringDecoder.decode(new byte[]{}, 83) + DeviceInfoHelper.getStoredDisplayName() + StringDecoder.decode(new byte[]{}, 147) + DeviceInfoHelper.getStoredTokenB() + StringDecoder.decode(new byte[]{}, 196) + DeviceInfoHelper.getStoredInstallId() + StringDecoder.decode(new byte[]{}, 152) + DeviceInfoHelper.getStoredSerial();
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 118), nameData);
        String channel = AppSettings.getMetaData(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 154));
        String channelLog = StringDecoder.decode(new byte[]{}, 227) + channel;
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 93), channelLog);
        Tracking.preInit(AdSdkManager.getSharedInstance().getApplication(), channel);
        ActivityStatManager.getManager().registerCallback(new TextCallback() {
            @Override
            public void onText(String eventAction) {
                TrackingAdapter.this.handleEvent(eventAction, null);
            }
        });
        return true;
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> eventData) {
    }

    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String eventValue) {
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> eventData) {
    }

    @Override
    public void pay(double productCount, double unitPrice, int currencyCode) {
    }

    @Override
    public void pay(double transactionAmount, String productId, int currencyCode, double productCount, int paymentType) {
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        String destroyMsg = StringDecryptor.decryptString(new byte[]{}, 105) + activity.getLocalClassName();
        Logger.debug(StringDecoder.decode(new byte[]{}, 68), destroyMsg);
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), NoticeConfig.getInstance().getTitle())) {
            Tracking.exitSdk();
        }
    }

    public void initSdk() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        String channel = AppSettings.getMetaData(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 45));
        Tracking.initWithKeyAndChannelId(AdSdkManager.getSharedInstance().getApplication(), channel, DeviceInfoHelper.getChannelCode());
        if (channel.length() > 3) {
            DeviceInfoHelper.scheduleDelayedRequest();
        }
        TaskExecutor.getInstance().executeNow(new Runnable() {
            @Override
            public void run() {
                TrackingAdapter.runDeviceIdFetch(TrackingAdapter.this);
            }
        });
    }

    public void handleEvent(String eventName, Map<String, String> eventData) {
        String eventLog = StringDecryptor.decryptString(new byte[]{}, 243) + eventName + StringDecryptor.decryptString(new byte[]{}, 184) + (eventData != null ? eventData.toString() : StringDecoder.decode(new byte[]{}, 3));
        Logger.debug(StringDecoder.decode(new byte[]{}, 225), eventLog);
        initSdk();
        if (eventName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 49))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (eventName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 43))) {
            reportPayment();
        } else if (!eventName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 31))) {
            Tracking.setEvent(eventName, eventData);
        }
    }
}
