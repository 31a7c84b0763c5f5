/*
 * Builds the request addresses from one system property. The static block runs refresh at class
 * load, and each refresh re-reads the property and rewrites all four URLs, Urls.REQUEST_URL
 * included.
 */
package com.vivo.mobilead.model;

/**
 * Ad server addresses. They come from the setting {@link #SERVER_PROPERTY} (a system property naming the
 * server's base URL, e.g. http://127.0.0.1:8080); with no setting the paths stay relative and requests fail.
 */
public class UrlConfig {
    public static final String SERVER_PROPERTY = "vivo.ad.server";

    public static String AD_URL = "/ad/list";
    public static String REPORT_URL = "/ad/report";
    public static String ANTIFRAUD_URL = "/af/id";

    static {
        refresh();
    }

    /** Reads the setting again (the SDK init calls this). */
    public static synchronized void refresh() {
        String base = System.getProperty(SERVER_PROPERTY, "");
        // Strips every trailing slash so that each path joins with exactly one slash; "a//"
        // becomes "a".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        AD_URL = base + "/ad/list";
        REPORT_URL = base + "/ad/report";
        ANTIFRAUD_URL = base + "/af/id";
        Urls.REQUEST_URL = base + "/ad/single";
    }

    /**
     * Tests the raw property, so a value made only of slashes counts as set here, although refresh
     * trims it to an empty base.
     */
    public static boolean hasServer() {
        return !System.getProperty(SERVER_PROPERTY, "").isEmpty();
    }
}
