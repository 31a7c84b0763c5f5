/*
 * Builds and sends device and app reports, and keeps the state they share. A process-wide
 * singleton holds the application context, a Handler on its own started background thread for
 * callers to post work to, and a cached UUID persisted through ConfigStore. reportEvent has
 * fillDeviceInfo fill the caller's map with device, app, plugin, version and optional channel
 * fields. addDeviceIds may then add device identifiers, and the map is sent with DataRequest under
 * one of two request keys.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.account.StartupReporter;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.PrefsStore;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DeviceInfoReporter {
    private static DeviceInfoReporter instance;
    /**
     * addDeviceIds adds no identifiers when the first map entry it reads equals one of these
     * values.
     */
    private static final List<String> excludedProductNames = new ArrayList<String>() {
        {
            add(StringDecryptor.decryptString(new byte[]{}, 137));
            add(StringDecryptor.decryptString(new byte[]{}, 125));
            add(StringDecryptor.decryptString(new byte[]{}, 218));
            add(StringDecoder.decode(new byte[]{}, 23));
            add(StringDecryptor.decryptString(new byte[]{}, 223));
            add(StringDecoder.decode(new byte[]{}, 160));
            add(StringDecoder.decode(new byte[]{}, 165));
            add(StringDecryptor.decryptString(new byte[]{}, 120));
            add(StringDecoder.decode(new byte[]{}, 103));
            add(StringDecryptor.decryptString(new byte[]{}, 148));
            add(StringDecryptor.decryptString(new byte[]{}, 13));
            add(StringDecoder.decode(new byte[]{}, 236));
        }
    };
    private String cachedUuid;
    private Context context;
    private Handler handler;

    /**
     * The thread is started here, so the first getInstance call creates the thread whose looper
     * the handler runs on.
     */
    private DeviceInfoReporter(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 20));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls create one instance. The application context is kept
     * so that a passed Activity is not retained, and the context of later calls is ignored.
     */
    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoReporter(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public static void reportEvent(HashMap<String, String> hashMap, Context context, int eventType, String packageName, String infoKey, String infoValue, boolean includeChannel) {
        String requestKey;
        fillDeviceInfo(hashMap, context, eventType, packageName, infoKey, infoValue, includeChannel);
        // eventType 0 selects the first request key and any other value the second. The map is
        // filled before sending, so the request carries every field.
        if (eventType == 0) {
            requestKey = StringDecoder.decode(new byte[]{}, 197);
        } else {
            requestKey = StringDecoder.decode(new byte[]{}, 246);
        }
        DataRequest.send(requestKey, hashMap, null, null);
    }

    public String getUuid() {
        // Resolves the value lazily: the one from ConfigStore if present, otherwise a new random
        // UUID that is saved back through setUuid so later lookups reuse it.
        if (TextUtils.isEmpty(this.cachedUuid)) {
            String uuid = ConfigStore.getInstance(this.context).getUuid();
            this.cachedUuid = uuid;
            if (TextUtils.isEmpty(uuid)) {
                String generated = UUID.randomUUID().toString();
                this.cachedUuid = generated;
                ConfigStore.getInstance(this.context).setUuid(this.cachedUuid);
            }
        }
        return this.cachedUuid;
    }

    /**
     * Puts the shared fields in a fixed order, replacing any caller values under the same keys. It
     * ends with addDeviceIds so that the identifier decisions see the entries already in the map.
     */
    private static void fillDeviceInfo(HashMap<String, String> hashMap, Context context, int eventType, String packageName, String infoKey, String infoValue, boolean includeChannel) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String resolvedKey = infoKey;
        String resolvedValue = infoValue;
        // without a key, fall back to the plugin's info for the package
        if (TextUtils.isEmpty(infoKey)) {
            PayParams infoByPackage = PluginInfoManager.getInstance().getInfoByPackage(packageName);
            // When the plugin has info for the package, its key and value both replace the given
            // ones. Otherwise only the key becomes the current package, and the given value,
            // possibly empty, is kept.
            if (infoByPackage != null) {
                String key = infoByPackage.getKey();
                resolvedValue = infoByPackage.getValue();
                resolvedKey = key;
            } else {
                resolvedKey = PluginInfoManager.getInstance().getCurrentPackage();
            }
        }
        String productName = Device.getProductName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 169), productName);
        String uuid = getInstance(context).getUuid();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 137), uuid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 194), timestamp);
        String dateKey = StringDecoder.decode(new byte[]{}, 30);
        // A failure while formatting the date is only logged. That entry is left out, and the rest
        // of the report still goes out.
        try {
            hashMap.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(StringDecoder.decode(new byte[]{}, 170), th.toString());
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        hashMap.put(StringDecoder.decode(new byte[]{}, 253), formatPackageVersion);
        String eventTypeValue = String.valueOf(eventType);
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 206), eventTypeValue);
        hashMap.put(StringDecoder.decode(new byte[]{}, 217), packageName);
        hashMap.put(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 63));
        hashMap.put(StringDecoder.decode(new byte[]{}, 147), resolvedKey);
        hashMap.put(StringDecoder.decode(new byte[]{}, 1), resolvedValue);
        // The app version code field is added only while StartupReporter reports itself enabled.
        if (StartupReporter.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 133));
            hashMap.put(StringDecoder.decode(new byte[]{}, 251), appVersionCode);
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 170), sdkVersion);
        String dynamicVersion = StringDecryptor.decryptString(new byte[]{}, 210) + DynamicClient.getInstance().getVersion();
        hashMap.put(StringDecoder.decode(new byte[]{}, 44), dynamicVersion);
        // Channel info is added only when the caller asks for it.
        if (includeChannel) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            hashMap.put(StringDecoder.decode(new byte[]{}, 39), channelInfo);
        }
        addDeviceIds(hashMap, context);
    }

    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        String entry = hashMap.get(StringDecoder.decode(new byte[]{}, 111));
        // An excluded value logs and returns with no identifiers added.
        if (!TextUtils.isEmpty(entry) && excludedProductNames.contains(entry)) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 33));
            return;
        }
        String extra = hashMap.get(StringDecryptor.decryptString(new byte[]{}, 90));
        // Continues when the first entry equals neither decoded value, or when the second entry is
        // non-empty. Only a match with an empty second entry falls to the log at the end and adds
        // nothing.
        if (!TextUtils.equals(entry, StringDecryptor.decryptString(new byte[]{}, 38)) && !TextUtils.equals(entry, StringDecryptor.decryptString(new byte[]{}, 67)) || !TextUtils.isEmpty(extra)) {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 28 and up, the identifier set from Device is used. When that set is null, two
            // decoded keys are still put with empty strings so the fields are present.
            if (sdkInt >= 28) {
                IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
                if (deviceAvalidIds != null) {
                    String vaid = deviceAvalidIds.getVaid();
                    hashMap.put(StringDecryptor.decryptString(new byte[]{}, 81), vaid);
                    String id = "";
                    // The id comes only from the DeviceIdInfo subtype. Any other IdInfo, or an
                    // empty id, falls back to the stored preference value, with an empty string as
                    // the last default.
                    if (deviceAvalidIds instanceof DeviceIdInfo) {
                        id = ((DeviceIdInfo) deviceAvalidIds).getId();
                    }
                    if (TextUtils.isEmpty(id)) {
                        id = new PrefsStore(context).getString(StringDecoder.decode(new byte[]{}, 25), "");
                    }
                    hashMap.put(StringDecoder.decode(new byte[]{}, 250), id);
                } else {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 142), "");
                    hashMap.put(StringDecryptor.decryptString(new byte[]{}, 223), "");
                }
            }
            // The IMEI is read only when a context is given, the default shared preference flag is
            // true and the API level is below 29. Both branches then return.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecryptor.decryptString(new byte[]{}, 185), false) && sdkInt < 29) {
                String imei = Device.getImei(context);
                hashMap.put(StringDecryptor.decryptString(new byte[]{}, 151), imei);
                return;
            }
            return;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 233));
    }
}
