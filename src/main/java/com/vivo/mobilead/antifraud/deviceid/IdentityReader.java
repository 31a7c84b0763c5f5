/*
 * Assembles one JSON text that describes the device. Build facts and the stored local id are
 * always included. Unless collection is off, the results of the emulator, signature, sensor,
 * static field, system property, intent extra and battery collectors are added too. The flags
 * choose how much is gathered, and a failure shrinks the payload instead of aborting it.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.device.EmulatorDetector;
import com.vivo.mobilead.antifraud.device.IntentExtraInfo;
import com.vivo.mobilead.antifraud.device.SensorInfoCollector;
import com.vivo.mobilead.antifraud.device.SignatureUtils;
import com.vivo.mobilead.antifraud.device.StaticFieldInfo;
import com.vivo.mobilead.antifraud.device.SystemPropertyReader;
import com.vivo.mobilead.antifraud.identifier.reader.IdentifierProvider;
import com.vivo.mobilead.antifraud.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the device identity payload sent to the anti-fraud server from the device collectors.
 * Flag 1: test mode (all static fields); flag 2: collection switched off (only the stored ids).
 */
public class IdentityReader {
    private static final String TAG = "IdentityReader";
    public static final int FLAG_TEST = 1;
    public static final int FLAG_DISABLED = 2;
    /**
     * The one shared instance holds no state, so callers may share it across threads.
     */
    private static final IdentityReader INSTANCE = new IdentityReader();

    public static IdentityReader getInstance() {
        return INSTANCE;
    }

    public String readIdentity(int flags) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("localId", DeviceIdStore.getInstance().getDeviceId());
            // These are bit tests. Flags 3 means disabled: only the five basic keys are sent, and
            // the test bit is never read. Flags 1 gives full collection with test-mode static
            // fields, and flags 0 gives full collection in normal mode.
            if ((flags & FLAG_DISABLED) == 0) {
                json.put("emulator", EmulatorDetector.buildFingerprint(null, null));
                json.put("signature", new JSONObject(SignatureUtils.getSignatureInfo()));
                json.put("sensors", new JSONArray(SensorInfoCollector.getSensorInfos()));
                json.put("fields", new JSONObject(StaticFieldInfo.collectStaticFields((flags & FLAG_TEST) != 0)));
                json.put("props", new JSONObject(SystemPropertyReader.readSystemProperties()));
                Map<String, Integer> extras = IntentExtraInfo.getIntExtras();
                // Absent extras or battery data leave their key out rather than putting null.
                if (extras != null) {
                    json.put("extras", new JSONObject(extras));
                }
                Map<String, Integer> battery = IdentifierProvider.getBatteryInfo();
                if (battery != null) {
                    json.put("battery", new JSONObject(battery));
                }
            }
        } catch (Throwable t) {
            // Any error stops the remaining puts but keeps what was already added, so the caller
            // gets a partial object instead of an exception.
            Logger.warn(TAG, "identity incomplete: %s", t.getMessage());
        }
        return json.toString();
    }

    /** The id kept locally when the server gave none (the stored file or preference id). */
    public String getDefaultId() {
        // Gives the same value as the localId key in readIdentity.
        return DeviceIdStore.getInstance().getDeviceId();
    }
}
