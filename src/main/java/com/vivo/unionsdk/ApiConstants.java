/*
 * The endpoint fields are public, mutable, and set together by refresh from a single base. The
 * static block reads the property only once, at class load, so a later change to it takes effect
 * only after refresh.
 */
package com.vivo.unionsdk;

import java.net.URLEncoder;

/**
 * Server addresses and message texts. The addresses come from the setting {@link #SERVER_PROPERTY} (a system
 * property naming the account/pay server's base URL, e.g. http://127.0.0.1:8080); with no setting they stay
 * relative and the requests fail.
 */
public class ApiConstants {
    public static final String SERVER_PROPERTY = "vivo.union.server";

    public static String CONFIG_URL;
    public static String COOKIE_DOMAIN;
    public static String PAY_REPORT_URL;
    public static String QUERY_MISS_ORDER_URL;
    public static String REPORT_MISS_ORDER_URL;

    static {
        refresh();
    }

    /** Reads the setting again. */
    public static synchronized void refresh() {
        String base = System.getProperty(SERVER_PROPERTY, "");
        // Every trailing slash is removed, so a base ending in one or more slashes gives the same
        // URLs as the base without them.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        CONFIG_URL = base + "/config";
        COOKIE_DOMAIN = base;
        PAY_REPORT_URL = base + "/report";
        QUERY_MISS_ORDER_URL = base + "/order/miss/query";
        REPORT_MISS_ORDER_URL = base + "/order/miss/report";
    }

    /** The message text for a key; the key itself when there is none. */
    public static String getString(String key) {
        // Returns the key unchanged, or "" for null; getMessage behaves the same.
        return key == null ? "" : key;
    }

    public static String getMessage(String key) {
        return getString(key);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes + and & becomes %26. UTF-8 is always available in
            // Java, so the fallback to the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
