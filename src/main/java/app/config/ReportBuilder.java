/*
 * Produces the JSON body of an analytics upload from app and device facts supplied by the device
 * helper, with an empty events array for the caller to fill. The single instance is created lazily
 * under a lock.
 */
package app.config;

import com.devicekit.DeviceInfoHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the body of an analytics upload: the app and device it comes from and an empty list of events. */
public class ReportBuilder {

    public static final String KEY_APP = "app";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_EVENTS = "events";

    private static ReportBuilder instance;

    public static synchronized ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put(KEY_APP, DeviceInfoHelper.getPackageName());
        payload.put(KEY_VERSION, DeviceInfoHelper.getVersionName());
        payload.put(KEY_CHANNEL, DeviceInfoHelper.getChannelCode());
        payload.put(KEY_DEVICE, DeviceInfoHelper.getDeviceHash());
        // Each call builds a fresh payload with a new empty array, so nothing carries over between
        // uploads.
        payload.put(KEY_EVENTS, new JSONArray());
        return payload;
    }
}
