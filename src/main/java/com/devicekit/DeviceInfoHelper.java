/*
 * Static helpers that read device, network, battery and app facts through the SDK's context. They
 * also keep a few generated ids and debug overrides as strings in one private preferences file.
 * All reads go through stored(), which gives "" for a missing key, and all writes go through
 * store(), which maps null to "" and saves with apply(). Getters are layered: a stored override is
 * tried first, then a generated or system value, and ids such as the hardware id and first device
 * hash are computed once and then cached. Every method assumes AdSdkManager already holds a
 * context, since the result of getContext() is used directly.
 */
package com.devicekit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import ad.sdk.core.AdSdkManager;
import app.ads.task.util.AppSettings;
import app.ads.task.util.Logger;
import app.identity.provider.ProviderFacade;
import app.settings.remote.XmlStringMap;

/**
 * Device and app facts for the SDK code: identifiers, channel, package and version, Wi-Fi, volume and
 * battery, plus the overrides the debug settings screen stores. Everything is read from the app's
 * context ({@link AdSdkManager#getContext()}); stored values live in the preferences file {@link #PREFS}.
 */
public class DeviceInfoHelper {
    private static final String TAG = "DeviceInfoHelper";
    /** Preferences file of the stored values and debug overrides. */
    public static final String PREFS = "device_info";
    /** Manifest meta-data naming the channel when no override is stored. */
    public static final String META_CHANNEL = "app_channel";

    /**
     * Keys starting with debug_ hold the override strings written by the setters below.
     * created_id, hardware_id and device_hash cache generated ids, extra_json holds one JSON
     * object as text, and app_status holds an int. KEY_FEATURES is read as a settings key through
     * getConfig, not from preferences.
     */
    private static final String KEY_HOST = "debug_host";
    private static final String KEY_CHANNEL = "debug_channel";
    private static final String KEY_ANDROID_ID = "debug_android_id";
    private static final String KEY_OTHER_ID = "debug_other_id";
    private static final String KEY_APP_NAME = "debug_app_name";
    private static final String KEY_DEVICE_ID = "debug_device_id";
    private static final String KEY_DEVICE_KEY = "debug_device_key";
    private static final String KEY_UNIQUE_ID = "debug_unique_id";
    private static final String KEY_CHANNEL_NAME = "debug_channel_name";
    private static final String KEY_OUTER = "debug_outer";
    private static final String KEY_MODE = "debug_mode";
    private static final String KEY_CREATED_ID = "created_id";
    private static final String KEY_HARDWARE_ID = "hardware_id";
    private static final String KEY_DEVICE_HASH = "device_hash";
    private static final String KEY_JSON = "extra_json";
    private static final String KEY_FEATURES = "feature_flags";
    private static final String KEY_APP_STATUS = "app_status";

    /**
     * Returns whatever the SDK manager holds. Callers in this class dereference the result at
     * once, so they fail if it is still null.
     */
    public static Context getContext() {
        return AdSdkManager.getSharedInstance().getContext();
    }

    /**
     * The preferences are fetched on each call, not cached here. Android hands back the same
     * instance per file name, so all helpers share one in-memory view.
     */
    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", so callers test for emptiness, never for null.
     */
    private static String stored(String key) {
        return prefs().getString(key, "");
    }

    private static void store(String key, String value) {
        // apply() writes to disk asynchronously, but a read right afterwards already sees the new
        // value in memory. Null becomes "" so stored() never returns null.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    // ---- settings (config) ----

    /**
     * A setting of the app (the secondary settings {@link AdSdkManager#getSecondaryConfig()}), or
     * {@code defaultValue} when it has none. Server addresses are read this way.
     */
    public static String getConfig(String key, String defaultValue) {
        XmlStringMap settings = AdSdkManager.getSharedInstance().getSecondaryConfig();
        String value = settings == null ? null : settings.getValue(key, null);
        // Both a missing settings object and an empty value fall back, so "" comes back only when
        // defaultValue itself is "".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The same setting lookup (key, default) under the name the report code uses. */
    public static String encryptData(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    /** The address orders are reported to: a setting (key, default). */
    public static String buildNotifyUrl(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    /** Setting listing the features switched on (PayAgent looks for its markers in it). */
    public static String getFeatureFlags() {
        return getConfig(KEY_FEATURES, "");
    }

    public static void putJsonValue(String key, String value) {
        // This is a read-modify-write of the object under extra_json: an empty entry starts a new
        // object, and an existing key is overwritten. If the stored text is not valid JSON,
        // parsing throws and the error is only logged, so nothing is saved and every later put
        // fails the same way.
        try {
            String text = stored(KEY_JSON);
            JSONObject json = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            json.put(key, value);
            store(KEY_JSON, json.toString());
        } catch (Exception e) {
            Logger.debug(TAG, "putJsonValue: " + e);
        }
    }

    // ---- app ----

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            // Any lookup failure, such as NameNotFoundException, yields null, which the version
            // getters turn into "" or 0.
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName() {
        try {
            // loadLabel gives a CharSequence that String.valueOf turns into text. Any exception
            // yields "".
            return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The channel: the stored override, else the manifest's {@link #META_CHANNEL}. */
    public static String getChannelCode() {
        String channel = getSavedChannel();
        // An empty override counts as none, so saving "" through saveStoredSetting brings the
        // manifest channel back.
        if (TextUtils.isEmpty(channel)) {
            channel = AppSettings.getMetaData(getContext(), META_CHANNEL);
        }
        return channel == null ? "" : channel;
    }

    /** 1 when the app runs in the foreground (the game activity is there), else 0. */
    public static int getAppStatus() {
        // This depends only on whether the SDK manager currently holds an activity reference.
        return AdSdkManager.getSharedInstance().getActivity() != null ? 1 : 0;
    }

    /** Opens the store page of a package; false when no store app can show it. */
    public static boolean shareToAnyApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, "no store app: " + e);
            return false;
        }
    }

    /** Sends the stored report values once more after a while (attribution may come late). */
    public static void scheduleDelayedRequest() {
        // After 5000 ms on the main looper, this writes the foreground flag of that moment as an
        // int under app_status. Nothing cancels the posted Runnable.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                prefs().edit().putInt(KEY_APP_STATUS, getAppStatus()).apply();
            }
        }, 5000L);
    }

    // ---- device ----

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // This is the wall clock minus the time since boot, e.g. 1,000,000 ms now and 300,000 ms
        // since boot give 700,000. The result shifts if the wall clock is adjusted.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID == null ? "" : Build.ID;
    }

    @SuppressLint("HardwareIds")
    public static String getHardwareSerial() {
        // On newer Android versions apps usually get Build.UNKNOWN here, which getSerialNumber
        // checks for.
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    /** A system property ("" when unreadable). */
    public static String getSystemProperty(String name) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection.
            // Catching Throwable turns a missing class or method, or a blocked call, into "".
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = cls.getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSecureId() {
        // From Android 8 the ANDROID_ID value differs per signing key and user, so two apps on one
        // device may see different ids.
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The serial number, or the Android id where the system hides it. */
    public static String getSerialNumber() {
        String serial = getHardwareSerial();
        // An empty serial and the "unknown" placeholder both fall back, so the result is "" only
        // when the Android id is missing too.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            serial = getSecureId();
        }
        return serial;
    }

    /** The advertising id from the system provider when there is one, else the Android id. */
    public static String getAppIdentifier() {
        try {
            // An empty provider id falls back to the Android id. So does any Throwable from the
            // provider, including a class missing at run time, which is also logged.
            if (ProviderFacade.isSupported(getContext())) {
                String oaid = ProviderFacade.getOaid(getContext());
                if (!TextUtils.isEmpty(oaid)) {
                    return oaid;
                }
            }
        } catch (Throwable e) {
            Logger.debug(TAG, "no provider id: " + e);
        }
        return getSecureId();
    }

    /** A random id made on first use and kept. */
    public static String getOrCreateId() {
        String id = stored(KEY_CREATED_ID);
        // The id lives only in preferences, so it stays the same until the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            store(KEY_CREATED_ID, id);
        }
        return id;
    }

    /** MD5 of the build's hardware facts, kept once made. */
    public static String getCachedHardwareId() {
        String id = stored(KEY_HARDWARE_ID);
        if (TextUtils.isEmpty(id)) {
            // The Build fields are concatenated without separators, and a null field appears as
            // the text "null". The id is cached after the first call, so later changes to these
            // fields do not alter it.
            id = hash("MD5", Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT);
            store(KEY_HARDWARE_ID, id);
        }
        return id;
    }

    /** MD5 of the Android id and the hardware facts. */
    public static String getDeviceHash() {
        // This is recomputed on each call from the current Android id and the cached hardware id.
        // getStoredDeviceHash keeps only the first result.
        return hash("MD5", getSecureId() + getCachedHardwareId());
    }

    /** The device hash as first kept on this install. */
    public static String getStoredDeviceHash() {
        String hash = stored(KEY_DEVICE_HASH);
        if (TextUtils.isEmpty(hash)) {
            hash = getDeviceHash();
            store(KEY_DEVICE_HASH, hash);
        }
        return hash;
    }

    /** SHA-1 of the created id and the Android id (shown for support on the notice screen). */
    public static String getCombinedHashId() {
        return hash("SHA-1", getOrCreateId() + getSecureId());
    }

    public static String getHashedIdB() {
        return hash("SHA-1", getSecureId());
    }

    /** The device id of the order reports: the stored override, else the Android id. */
    public static String getDeviceId() {
        String id = stored(KEY_DEVICE_ID);
        // An empty override falls back, so clearing it on the debug screen restores the Android
        // id.
        return TextUtils.isEmpty(id) ? getSecureId() : id;
    }

    /** The user id of the order reports: the stored unique id, else the created id. */
    public static String getUserId() {
        String id = stored(KEY_UNIQUE_ID);
        // An empty stored unique id falls back to the created id, which this call also creates on
        // first use.
        return TextUtils.isEmpty(id) ? getOrCreateId() : id;
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // getSSID wraps a valid name in double quotes, and those are stripped here. Any
            // exception, or a missing manager or info, gives "".
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryIntent() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED intent returns its
        // last broadcast without subscribing to updates.
        return getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery charge in percent (0 when unknown). */
    public static int getBatteryLevel() {
        Intent intent = batteryIntent();
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // This uses integer math, e.g. level 45 of scale 50 gives 45*100/50 = 90. A scale of zero
        // or below returns the raw level instead of dividing.
        return scale <= 0 ? level : level * 100 / scale;
    }

    /** Battery temperature in degrees Celsius. */
    public static float getBatteryTemperature() {
        Intent intent = batteryIntent();
        // EXTRA_TEMPERATURE is in tenths of a degree, e.g. 312 becomes 31.2.
        return intent == null ? 0f : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** The IMEI where the system still gives it (needs READ_PHONE_STATE, up to Android 9), else "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26, and older systems use getDeviceId. Without permission
            // these calls throw SecurityException, which the catch turns into "".
            String imei = tm == null ? null : (Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The IMSI where the system still gives it, else "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The first non-loopback IPv4 address of this device, else "". */
    public static String getIp() {
        try {
            java.util.Enumeration<java.net.NetworkInterface> interfaces = java.net.NetworkInterface.getNetworkInterfaces();
            // Interfaces are walked in the order the system lists them, and the first non-loopback
            // IPv4 address wins, whichever interface it sits on.
            while (interfaces != null && interfaces.hasMoreElements()) {
                java.util.Enumeration<java.net.InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    java.net.InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getIp: " + e);
        }
        return "";
    }

    /** 0 = no network, 1 = Wi-Fi, 2 = mobile, 3 = other. */
    @SuppressLint("MissingPermission")
    public static int getNetState() {
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // TYPE_WIFI maps to 1 and TYPE_MOBILE to 2. Every other connected type, such as
            // Ethernet or VPN, falls to 3.
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return info.getType() == android.net.ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    /** MD5 of the app's signing certificate ("" when unreadable). */
    @SuppressWarnings("deprecation")
    public static String getSignature() {
        try {
            // GET_SIGNATURES returns the signing certificates, and only the first is hashed, so an
            // app with several signers reports just that one.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x always prints two hex
                // digits, e.g. -1 becomes ff.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOpenGLVersion() {
        android.app.ActivityManager am = (android.app.ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** 1 on HarmonyOS (its build reports an OS brand), else 0. */
    public static int getIsHarmonyOs() {
        try {
            // The class is looked up by reflection, so on devices without it
            // ClassNotFoundException is caught and 0 comes back.
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object brand = cls.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    // ---- debug overrides (DebugSettingsActivity) ----

    public static String getStoredConfigValue() {
        // The getters and setters below pair by key, not by name. For example, saveStoredValueB
        // writes the debug_host value this method reads, and saveStoredHmsId writes the
        // debug_app_name value getStoredAppName reads.
        return stored(KEY_HOST);
    }

    public static void saveStoredValueB(String value) {
        store(KEY_HOST, value);
    }

    public static String getSavedChannel() {
        return stored(KEY_CHANNEL);
    }

    public static void saveStoredSetting(String value) {
        store(KEY_CHANNEL, value);
    }

    public static String getStoredAndroidId() {
        return stored(KEY_ANDROID_ID);
    }

    public static void saveStoredAndroidId(String value) {
        store(KEY_ANDROID_ID, value);
    }

    public static String getStoredOtherId() {
        return stored(KEY_OTHER_ID);
    }

    public static void saveStoredOtherId(String value) {
        store(KEY_OTHER_ID, value);
    }

    public static String getStoredAppName() {
        return stored(KEY_APP_NAME);
    }

    public static void saveStoredHmsId(String value) {
        store(KEY_APP_NAME, value);
    }

    public static void saveDeviceId(String value) {
        store(KEY_DEVICE_ID, value);
    }

    public static String getStoredDeviceKey() {
        return stored(KEY_DEVICE_KEY);
    }

    public static void saveStoredDeviceKey(String value) {
        store(KEY_DEVICE_KEY, value);
    }

    public static String getStoredUniqueId() {
        return stored(KEY_UNIQUE_ID);
    }

    public static void saveStoredUniqueId(String value) {
        store(KEY_UNIQUE_ID, value);
    }

    public static String getStoredChannelName() {
        return stored(KEY_CHANNEL_NAME);
    }

    /**
     * This writes debug_channel_name, the value getStoredChannelName and getStoredTokenB read.
     */
    public static void saveStoredToken(String value) {
        store(KEY_CHANNEL_NAME, value);
    }

    public static String getStoredOuterValue() {
        return stored(KEY_OUTER);
    }

    /**
     * This writes debug_outer, the value getStoredOuterValue and getStoredDisplayName read.
     */
    public static void saveStoredLabel(String value) {
        store(KEY_OUTER, value);
    }

    /** Debug switch: 1 = debug logging on. */
    public static int getStoredMode() {
        return prefs().getInt(KEY_MODE, 0);
    }

    /**
     * This writes the debug_mode int that getStoredMode reads with a default of 0.
     */
    public static void saveStoredCount(int value) {
        prefs().edit().putInt(KEY_MODE, value).apply();
    }

    // values the attribution report logs
    public static String getStoredDisplayName() {
        // These four return the same stored overrides under other names: debug_outer,
        // debug_channel_name, debug_unique_id and debug_app_name.
        return getStoredOuterValue();
    }

    public static String getStoredTokenB() {
        return getStoredChannelName();
    }

    public static String getStoredInstallId() {
        return getStoredUniqueId();
    }

    public static String getStoredSerial() {
        return getStoredAppName();
    }

    /**
     * Hashes the UTF-8 bytes and returns lowercase hex: 32 characters for MD5, 40 for SHA-1. An
     * unknown algorithm or null text gives "" instead of throwing.
     */
    private static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
