/*
 * Carries app and device facts as plain string fields, each set on its own and each optional.
 * toJson turns them into one JSON object for the error report.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** Facts of the app and device sent with an anti-fraud error report. */
public class DeviceReport implements Serializable {
    /**
     * All fields are strings, versionCode included, and stay null until set.
     */
    private String packageName;
    private String versionName;
    private String versionCode;
    private String osVersion;
    private String model;
    private String channel;
    private String appId;
    private String oaid;
    private String vaid;
    private String aaid;
    /**
     * Holds the whole stack trace as one string, and nothing here limits its length.
     */
    private String stackTrace;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Builds a new object on each call with fixed keys. JSONObject.put with a null value removes
     * the key, so unset fields are left out rather than sent as null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The keys are constants and the values are strings, so the JSONException catch is not
        // expected to run. If it did, the keys put so far would remain.
        try {
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("osVersion", osVersion);
            json.put("model", model);
            json.put("channel", channel);
            json.put("appId", appId);
            json.put("oaid", oaid);
            json.put("vaid", vaid);
            json.put("aaid", aaid);
            json.put("stackTrace", stackTrace);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
