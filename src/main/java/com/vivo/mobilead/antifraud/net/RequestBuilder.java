/*
 * Builds the request address by adding the app id, SDK version and channel as query parameters to
 * the base address from UrlConfig.
 */
package com.vivo.mobilead.antifraud.net;

import android.net.Uri;

import com.vivo.mobilead.model.UrlConfig;

/** Builds the anti-fraud server address for one app, SDK version and channel. */
public class RequestBuilder {
    private final String appId;
    private final String sdkVersion;
    private final String channel;

    private RequestBuilder(String appId, String sdkVersion, String channel) {
        // Null parts become "", so the parameter is still sent with no value, for example appId=.
        this.appId = appId == null ? "" : appId;
        this.sdkVersion = sdkVersion == null ? "" : sdkVersion;
        this.channel = channel == null ? "" : channel;
    }

    public static RequestBuilder create(String appId, String sdkVersion, String channel) {
        return new RequestBuilder(appId, sdkVersion, channel);
    }

    public String buildUrl() {
        // Uri.Builder encodes each value, so a channel containing spaces or & stays one parameter.
        // A new string is built on every call.
        return Uri.parse(UrlConfig.ANTIFRAUD_URL).buildUpon()
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .appendQueryParameter("channel", channel)
                .build().toString();
    }
}
