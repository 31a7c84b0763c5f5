// Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk), not served by any registry. Plain:
// delivers one placeholder express ad view and calls the listeners the way the code expects; called members only.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
