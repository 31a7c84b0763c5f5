/*
 * Builds and takes apart request URLs: appendParams adds URL-encoded pairs to a query, getPureUrl
 * and getUriQueryMap read a URL back, and two helpers fill the account parameters and compute the
 * signature pair for POST requests through the shared application context.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.cookie.UrlParamEncoder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Building and reading request URLs and their parameters. */
public class UrlHelpers {

    private UrlHelpers() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Starts with '?' only when the URL has none yet, so "a?x=1" plus y=2 gives "a?x=1&y=2".
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null keys are skipped; a null value gives an empty value, as in "k=".
            if (entry.getKey() == null) {
                continue;
            }
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes '+' and reserved characters become %XX escapes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Cuts at whichever of '?' or '#' comes first, so both "h/p#f?x" and "h/p?x#f" give "h/p".
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            // A repeated name keeps only its first value, as getQueryParameter returns the first;
            // values come back decoded.
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            LOG.w("UrlHelpers", "bad url", e);
        }
        return map;
    }

    /** The signature parameter of a POST request: {name, value}; empty when the parameters cannot be signed. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return new String[0];
        }
        // The value comes from UrlParamEncoder over the whole map, given the SDK's application
        // context.
        return new String[]{"s", UrlParamEncoder.buildQuery(Helpers.currentApplication(), params)};
    }

    /** Adds the app and device parameters every account request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        // Overwrites any caller values under these four keys.
        params.put("packageName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("netType", NetworkUnit.getConnectionType(context));
    }
}
