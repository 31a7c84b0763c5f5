/*
 * Builds the string maps of query parameters sent with HTTP DNS lookups, from device facts
 * gathered once at construction and from the account settings in Config. DeviceInfo fills a set of
 * ParamEntry key/value pairs when HttpDnsParams is created, including a uuid read from or written
 * to shared preferences. getDeviceParams and getCommonParams copy those pairs into fresh maps.
 * getRequestParams picks one of four per-request builders by the configured provider number, and
 * three of them add a timestamp two hours ahead and a lowercase hash over host, secret and
 * timestamp. Every map write passes through ParamWriter, which drops pairs whose key or value is
 * empty, so unset device facts never reach a request.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;

import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageInfoHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own besides the DeviceInfo entries, which are filled once in the
 * constructor; each map method returns a new HashMap that the caller may change freely.
 */
public class HttpDnsParams implements ParamsBuilder {
    private static final String TAG = null;
    private final DeviceInfo deviceInfo;
    private final Config config;

    /**
     * Building DeviceInfo here reads shared preferences and may write a new uuid, so construction
     * touches storage and needs a usable Context; packageName is handed to PackageInfoHelper to
     * pick the app id.
     */
    public HttpDnsParams(Context c, String packageName, Config config) {
        this.deviceInfo = new DeviceInfo(c, packageName, null);
        this.config = config;
    }

    @Override
    public String getImei() {
        // Returns the value of the entry named imei, which the DeviceInfo constructor fills from
        // PackageInfoHelper.getVersionCode.
        return DeviceInfo.getImei(this.deviceInfo).value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh copy of the device map and adds up to four more pairs. Because the
        // target is a HashMap, a pair whose key equals an existing one replaces it, and a pair
        // with an empty value is skipped rather than stored.
        Map<String, String> map = getDeviceParams();
        ParamWriter w = new ParamWriter(null);
        w.putParam(map, StringDecoder.decode(new byte[0], 103), StringDecryptor.decryptString(new byte[0], 7));
        // The data version is read from Config at call time, so a change to it shows on the next
        // call, while the device pairs stay as they were captured at construction.
        w.putParam(map, StringDecryptor.decryptString(new byte[0], 159), this.config.getDataVersion());
        w.putParam(map, StringDecryptor.decryptString(new byte[0], 7), getUuid());
        w.putParam(map, StringDecryptor.decryptString(new byte[0], 149), StringDecryptor.decryptString(new byte[0], 194));
        return map;
    }

    @Override
    public String getUuid() {
        return DeviceInfo.getUuid(this.deviceInfo).value;
    }

    @Override
    public String getAppId() {
        return this.deviceInfo.appId.value;
    }

    @Override
    public Map<String, String> getDeviceParams() {
        // Copies the eight device entries in a fixed order; entries that are still null, such as
        // channel or oaid when the device lookups returned empty, are left out by ParamWriter
        // rather than sent as empty strings.
        Map<String, String> map = new HashMap<>();
        ParamWriter w = new ParamWriter(null);
        w.putEntry(map, DeviceInfo.getOsVersion(this.deviceInfo));
        w.putEntry(map, DeviceInfo.getImei(this.deviceInfo));
        w.putEntry(map, DeviceInfo.getClientType(this.deviceInfo));
        w.putEntry(map, DeviceInfo.getChannel(this.deviceInfo));
        w.putEntry(map, DeviceInfo.getRomVersion(this.deviceInfo));
        w.putEntry(map, this.deviceInfo.appId);
        w.putEntry(map, DeviceInfo.getSdkVersion(this.deviceInfo));
        w.putEntry(map, DeviceInfo.getOaid(this.deviceInfo));
        return map;
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(this.deviceInfo).value;
    }

    /**
     * Used for provider 4: account id, host, expiry time and, only when a secret is set, a
     * signature.
     */
    private Map<String, String> getSignedParams(HttpRequest request) {
        Map<String, String> map = new HashMap<>();
        ParamWriter w = new ParamWriter(null);
        w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 8), this.config.getAccountId()));
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 103), request.getHost()));
        // expiry time: now plus two hours, in seconds
        String ts = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        // Worked example: at 1,000,000,500 ms the division gives 1,000,000 seconds, plus 7,200 for
        // two hours, so the value sent is 1007200; the same string is reused in the signature, so
        // the map and the hash always agree.
        w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 213), ts));
        String secret = this.config.getSecret();
        // With no secret the map keeps only the three unsigned pairs and the request goes out
        // without a signature; this case is logged only when INTERNAL_DEBUG is on.
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[0], 250), StringDecryptor.decryptString(new byte[0], 218));
            }
        } else {
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 46), StringDecoder.decode(new byte[0], 42) + request.getHost());
            }
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                // The secret itself is not logged here; only a fixed mask follows the label.
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 69), StringDecryptor.decryptString(new byte[0], 38) + "***");
            }
            // The signature is the hash of host, secret and the expiry string joined by fixed
            // separators, lowercased so the digest has one casing; changing the order, the
            // separators or ts changes every signature the server receives.
            String sign = HttpDnsUtils.md5(request.getHost() + StringDecoder.decode(new byte[0], 111) + this.config.getSecret() + StringDecryptor.decryptString(new byte[0], 10) + ts).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecryptor.decryptString(new byte[0], 137), sign);
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 67), StringDecryptor.decryptString(new byte[0], 206) + sign);
            }
            w.putEntry(map, entry);
        }
        return map;
    }

    /**
     * Used for provider 3; the host and token pairs are added only when Config reports https,
     * while the two fixed pairs after them are always added.
     */
    private Map<String, String> getTokenParams(HttpRequest request) throws Exception {
        Map<String, String> map = new HashMap<>();
        ParamWriter w = new ParamWriter(null);
        if (this.config.isHttps()) {
            w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 158), request.getHost()));
            w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 13), this.config.getToken()));
        }
        w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 171)));
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 197), StringDecoder.decode(new byte[0], 44)));
        return map;
    }

    @Override
    public Map<String, String> getRequestParams(HttpRequest request) {
        Map<String, String> map = new HashMap<>();
        // Provider 3 selects token params, 4 signed params, 2 legacy params and 1 full params; any
        // other number returns the empty map created above. getProvider is read anew in each
        // branch test.
        if (this.config.getProvider() == 3) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[0], 235), StringDecryptor.decryptString(new byte[0], 244));
            }
            try {
                // If building token params throws, the exception is caught and logged under
                // INTERNAL_DEBUG, and the caller gets the empty map rather than a partial one.
                map = getTokenParams(request);
            } catch (Exception e) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 143), StringDecoder.decode(new byte[0], 204), e);
                }
            }
        } else if (this.config.getProvider() == 4) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 16), StringDecryptor.decryptString(new byte[0], 39));
            }
            map = getSignedParams(request);
        } else if (this.config.getProvider() == 2) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 232), StringDecoder.decode(new byte[0], 124));
            }
            map = getLegacyParams(request);
        } else if (this.config.getProvider() == 1) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 12), StringDecryptor.decryptString(new byte[0], 215));
            }
            map = getFullParams(request);
        }
        return map;
    }

    /**
     * Used for provider 2; it has the same shape as getSignedParams but without the account id,
     * uses its own key names and separators, and signs through HttpDnsUtils.md5.
     */
    private Map<String, String> getLegacyParams(HttpRequest request) {
        Map<String, String> map = new HashMap<>();
        ParamWriter w = new ParamWriter(null);
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 88), request.getHost()));
        String ts = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 149), ts));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[0], 91), StringDecoder.decode(new byte[0], 141));
            }
        } else {
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 57), StringDecoder.decode(new byte[0], 51) + request.getHost());
            }
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 63), StringDecryptor.decryptString(new byte[0], 127) + "***");
            }
            // Lowercased hash of host, secret and the same ts placed in the map above; with no
            // secret, this step and the signature pair are both skipped.
            String sign = HttpDnsUtils.md5(request.getHost() + StringDecoder.decode(new byte[0], 192) + this.config.getSecret() + StringDecryptor.decryptString(new byte[0], 225) + ts).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecryptor.decryptString(new byte[0], 6), sign);
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 27), StringDecoder.decode(new byte[0], 130) + sign);
            }
            w.putEntry(map, entry);
        }
        return map;
    }

    /**
     * Used for provider 1; the pairs depend on the request type, and the signature uses
     * HttpDnsUtils.hashSha instead of md5.
     */
    private Map<String, String> getFullParams(HttpRequest request) {
        Map<String, String> map = new HashMap<>();
        ParamWriter w = new ParamWriter(null);
        // Type 0 adds the account id and type 1 adds a fixed pair; any other type gets neither.
        if (request.getType() == 0) {
            w.putEntry(map, new ParamEntry(StringDecoder.decode(new byte[0], 220), this.config.getAccountId()));
        }
        if (request.getType() == 1) {
            w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 222), StringDecryptor.decryptString(new byte[0], 107)));
        }
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 77), request.getHost()));
        String ts = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 249), ts));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 44), StringDecryptor.decryptString(new byte[0], 142));
            }
        } else {
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 169) + request.getHost());
            }
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[0], 154), StringDecryptor.decryptString(new byte[0], 212) + "***");
            }
            // Uses the same input layout as the other signers (host, separator, secret, separator,
            // expiry) but a different hash helper, so signatures are not interchangeable between
            // provider 1 and the others.
            String sign = HttpDnsUtils.hashSha(request.getHost() + StringDecryptor.decryptString(new byte[0], 121) + this.config.getSecret() + StringDecryptor.decryptString(new byte[0], 209) + ts).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecryptor.decryptString(new byte[0], 160), sign);
            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[0], 12), StringDecoder.decode(new byte[0], 111) + sign);
            }
            w.putEntry(map, entry);
        }
        // The extra fixed pair is added only when the request asks for it through
        // shouldAppendFlag.
        if (request.shouldAppendFlag()) {
            w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 8), StringDecoder.decode(new byte[0], 201)));
        }
        // The app id is added last on every path, so even an unsigned provider 1 request carries
        // it when it is non-empty.
        w.putEntry(map, new ParamEntry(StringDecryptor.decryptString(new byte[0], 50), this.deviceInfo.appId.value));
        return map;
    }

    @Override
    public void putParam(Map<String, String> out, String key, String value) {
        // A null target is ignored; otherwise the pair goes through the same empty-key and
        // empty-value filter as every other write.
        if (out != null) {
            new ParamWriter(null).putEntry(out, new ParamEntry(key, value));
        }
    }

    // Marker type for the non-private constructors of the nested classes.
    public static class SyntheticMarker {
    }

    /**
     * A mutable key/value pair: the key is fixed, while value is public and can be changed through
     * setValue or directly, which DeviceInfo relies on to fill values after creating its entries.
     */
    public static class ParamEntry implements Map.Entry<String, String> {
        private final String key;
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Equal to any Map.Entry with the same key and value, using null-safe comparison, so a
         * ParamEntry can match an entry from another map; it is declared final so subclasses
         * cannot change it.
         */
        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Map.Entry) {
                Map.Entry<?, ?> entry = (Map.Entry) other;
                if (objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue())) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public String setValue(String newValue) {
            String oldValue = this.value;
            this.value = newValue;
            return oldValue;
        }

        /**
         * True when both are the same reference, including both null, or when first is non-null
         * and equals second; a null first with a non-null second gives false.
         */
        private static boolean objectsEqual(Object first, Object second) {
            return first == second || (first != null && first.equals(second));
        }
    }

    /**
     * Device and app facts gathered once per HttpDnsParams; each entry starts with its key and a
     * null value, and the private constructor then fills the values.
     */
    public static final class DeviceInfo {
        public final ParamEntry appId;
        private final ParamEntry channel;
        private final ParamEntry clientType;
        private final ParamEntry imei;
        private final ParamEntry oaid;
        private final ParamEntry osVersion;
        private final ParamEntry romVersion;
        private final ParamEntry sdkVersion;
        private final ParamEntry uuid;

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public DeviceInfo(Context context, String packageName, SyntheticMarker marker) {
            this(context, packageName);
        }

        /**
         * These static accessors let the outer class read the private entries; each returns the
         * shared entry itself, so a caller that sets its value changes what later maps contain.
         */
        public static ParamEntry getImei(DeviceInfo info) {
            return info.imei;
        }

        public static ParamEntry getSdkVersion(DeviceInfo info) {
            return info.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceInfo info) {
            return info.uuid;
        }

        public static ParamEntry getOsVersion(DeviceInfo info) {
            return info.osVersion;
        }

        public static ParamEntry getClientType(DeviceInfo info) {
            return info.clientType;
        }

        public static ParamEntry getChannel(DeviceInfo info) {
            return info.channel;
        }

        public static ParamEntry getRomVersion(DeviceInfo info) {
            return info.romVersion;
        }

        public static ParamEntry getOaid(DeviceInfo info) {
            return info.oaid;
        }

        private DeviceInfo(Context context, String packageName) {
            this.appId = new ParamEntry(StringDecryptor.decryptString(new byte[0], 64), null);
            this.imei = new ParamEntry(StringDecoder.decode(new byte[0], 175), null);
            this.sdkVersion = new ParamEntry(StringDecryptor.decryptString(new byte[0], 188), null);
            this.clientType = new ParamEntry(StringDecoder.decode(new byte[0], 8), null);
            this.osVersion = new ParamEntry(StringDecoder.decode(new byte[0], 34), null);
            this.romVersion = new ParamEntry(StringDecoder.decode(new byte[0], 100), null);
            this.channel = new ParamEntry(StringDecryptor.decryptString(new byte[0], 154), null);
            this.oaid = new ParamEntry(StringDecoder.decode(new byte[0], 175), null);
            this.uuid = new ParamEntry(StringDecryptor.decryptString(new byte[0], 174), null);
            // Values are filled only after all entries exist; any value that stays null here is
            // dropped later by ParamWriter.
            this.appId.setValue(PackageInfoHelper.getPackageNameOrDefault(context, packageName));
            this.imei.setValue(PackageInfoHelper.getVersionCode(context));
            // The SDK version is the fixed number 1800, sent as the string "1800".
            this.sdkVersion.setValue(String.valueOf(1800));
            this.clientType.setValue(com.vivo.httpdns.util.DeviceInfo.getSdkDependentValue());
            // Concatenating with "" turns a null release or model into the text "null", which is
            // non-empty and so is still sent.
            this.osVersion.setValue(Build.VERSION.RELEASE + "");
            this.romVersion.setValue(com.vivo.httpdns.util.DeviceInfo.getDeviceModel() + "");
            String deviceName = com.vivo.httpdns.util.DeviceInfo.getDeviceName();
            // Channel and oaid keep null when the lookups give null or an empty string, so those
            // keys are left out of later maps.
            if (!TextUtils.isEmpty(deviceName)) {
                this.channel.setValue(deviceName);
            }
            String oaid = com.vivo.httpdns.util.DeviceInfo.getFirstAvailableValue();
            if (!TextUtils.isEmpty(oaid)) {
                this.oaid.setValue(oaid);
            }
            // The uuid is generated once and then kept in shared preferences
            SharedPreferences perf = context.getSharedPreferences(StringDecryptor.decryptString(new byte[0], 141), 0);
            // Preferences are opened with mode 0, which is Context.MODE_PRIVATE; a missing value
            // comes back as the default "", which TextUtils.isEmpty treats as absent and which
            // triggers generation.
            String uuid = perf.getString(StringDecryptor.decryptString(new byte[0], 244), "");
            if (TextUtils.isEmpty(uuid)) {
                // The name-based UUID is derived from a random UUID, the current nanoTime and
                // several device values, so each generation differs; nameUUIDFromBytes yields a
                // version 3 UUID in the usual 36-character dashed form.
                uuid = UUID.nameUUIDFromBytes((UUID.randomUUID() + StringDecoder.decode(new byte[0], 110) + System.nanoTime() + StringDecryptor.decryptString(new byte[0], 102) + this.appId.value + StringDecoder.decode(new byte[0], 132) + this.oaid.value + StringDecryptor.decryptString(new byte[0], 23) + this.romVersion.value + StringDecoder.decode(new byte[0], 137) + this.imei.value).getBytes()).toString();
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 211), StringDecoder.decode(new byte[0], 175) + uuid);
                }
                // apply writes asynchronously, so the constructor does not wait for storage; the
                // in-memory uuid is set below in either case.
                perf.edit().putString(StringDecryptor.decryptString(new byte[0], 141), uuid).apply();
            }
            this.uuid.setValue(uuid);
        }
    }

    /**
     * A stateless helper whose methods return this so calls can chain; each map method writes into
     * the caller's map or JSONObject.
     */
    public static class ParamWriter {
        private ParamWriter() {
        }

        public ParamWriter(SyntheticMarker marker) {
            this();
        }

        public ParamWriter putEntry(Map<String, String> out, Map.Entry<String, String> entry) {
            return putEntryWithPrefix(out, entry, "");
        }

        /**
         * Copies each pair through putParam, so empty keys or values in source are skipped; a null
         * source does nothing.
         */
        public ParamWriter putAllParams(Map<String, String> out, Map<String, String> source) {
            if (source != null) {
                for (Map.Entry<String, String> entry : source.entrySet()) {
                    putParam(out, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * A null target map or a null entry is ignored here.
         */
        public ParamWriter putEntryWithPrefix(Map<String, String> out, Map.Entry<String, String> entry, String prefix) {
            if (out != null && entry != null) {
                putPrefixedParam(out, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        public ParamWriter putParam(Map<String, String> out, String key, String value) {
            return putPrefixedParam(out, key, value, "");
        }

        /**
         * Stores prefix plus key, so with prefix "dns_" and key "host" the stored key is
         * "dns_host". Pairs with a null or empty key or value are skipped, and out must be
         * non-null on this path.
         */
        public ParamWriter putPrefixedParam(Map<String, String> out, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                out.put(prefix + key, value);
            }
            return this;
        }

        /**
         * Returns null for a null map; otherwise a JSONObject with one field per entry, with null
         * values replaced by a fixed decoded placeholder. An entry that fails to store is logged
         * under INTERNAL_DEBUG and left out while the rest continue.
         */
        public JSONObject toJson(Map<String, String> params) {
            if (params == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = StringDecoder.decode(new byte[0], 174);
                }
                try {
                    jsonObject.put(key, value);
                } catch (JSONException je) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.warn(StringDecoder.decode(new byte[0], 101), StringDecoder.decode(new byte[0], 144) + key, je);
                    }
                }
            }
            return jsonObject;
        }

        /**
         * A null entry is skipped; otherwise the entry's key and value go through putJsonString.
         */
        public ParamWriter putJsonEntry(JSONObject jsonObject, Map.Entry<String, String> entry) {
            if (entry != null) {
                return putJsonString(jsonObject, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Null or empty string values are skipped, unlike putJsonInt and putJsonLong, which always
         * store their number, including zero.
         */
        public ParamWriter putJsonString(JSONObject jsonObject, String name, String value) {
            if (!TextUtils.isEmpty(value)) {
                putJsonValue(jsonObject, name, value);
            }
            return this;
        }

        public ParamWriter putJsonInt(JSONObject jsonObject, String name, int value) {
            return putJsonValue(jsonObject, name, Integer.valueOf(value));
        }

        public ParamWriter putJsonLong(JSONObject jsonObject, String name, long value) {
            return putJsonValue(jsonObject, name, Long.valueOf(value));
        }

        public ParamWriter putJsonObject(JSONObject jsonObject, String name, JSONObject value) {
            return putJsonValue(jsonObject, name, value);
        }

        /**
         * Skips an empty name or a null value; a JSONException from put is logged under
         * INTERNAL_DEBUG and swallowed, so the object is left without that field.
         */
        private ParamWriter putJsonValue(JSONObject jsonObject, String name, Object value) {
            if (!TextUtils.isEmpty(name) && value != null) {
                try {
                    jsonObject.put(name, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.debug(StringDecoder.decode(new byte[0], 77), StringDecryptor.decryptString(new byte[0], 27), e);
                    }
                }
            }
            return this;
        }

        /**
         * Copies every pair through putJsonEntry, so empty values are left out; a null source does
         * nothing.
         */
        public ParamWriter putAllJson(JSONObject out, Map<String, String> source) {
            if (source != null) {
                for (Map.Entry<String, String> entry : source.entrySet()) {
                    putJsonEntry(out, entry);
                }
            }
            return this;
        }
    }
}
