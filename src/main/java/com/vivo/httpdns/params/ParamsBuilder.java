/*
 * Supplies the device, app and common values that make up request parameters; getRequestParams
 * builds the full map for one request, and putParam adds a single entry to a given map.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * 请求参数构造
 */
public interface ParamsBuilder {
    String getImei();

    Map<String, String> getCommonParams();

    String getUuid();

    String getAppId();

    Map<String, String> getDeviceParams();

    String getSdkVersion();

    Map<String, String> getRequestParams(HttpRequest request);

    void putParam(Map<String, String> out, String key, String value);
}
