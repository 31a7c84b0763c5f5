// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by any registry. Plain: delivers one placeholder
// feed ad view and calls the listeners the way the code expects; called members only.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }
}
