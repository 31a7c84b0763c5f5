/*
 * Decides, for each request, whether HTTPS is mandatory and whether the parameters are acceptable.
 * The decision depends on the request's concrete type and the configured provider number. For any
 * request that is not an HttpRequestImpl, and for any provider other than the one each method
 * checks, both methods return true.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;

import java.util.Map;

import app.ads.strings.StringDecryptor;

/**
 * Request policies.
 */
public class RequestPolicy {
    private static final String tag = null;

    /**
     * Whether the request process to be executed must use the https protocol.
     */
    public static boolean isHttpsRequired(@NonNull HttpRequest httpRequest, @NonNull Config config) {
        boolean required = true;

        if (httpRequest instanceof HttpRequestImpl) {
            // Only an HttpRequestImpl with provider 3 can opt out of HTTPS. For example, provider
            // 3 with isHttps false returns false.
            if (config.getProvider() == 3) {
                required = config.isHttps();

            }
        }

        return required;
    }

    /**
     * Whether the request process to be executed must use valid parameters.
     */
    public static boolean isParamValid(@NonNull HttpRequest httpRequest, Map<String, String> paramMap,
                                       @NonNull Config config) {
        boolean required = true;

        if (httpRequest instanceof HttpRequestImpl) {
            if (config.getProvider() == 1) {
                // For provider 1, all four keys must be present. A null map or any missing key
                // gives false. Only key presence is checked, so a key mapped to a null value still
                // passes.
                required = null != paramMap
                        && paramMap.containsKey(StringDecryptor.decryptString(new byte[]{}, 9))
                        && paramMap.containsKey(StringDecryptor.decryptString(new byte[]{}, 52))
                        && paramMap.containsKey(StringDecryptor.decryptString(new byte[]{}, 248))
                        && paramMap.containsKey(StringDecryptor.decryptString(new byte[]{}, 211));
            }
        }
        return required;
    }
}
