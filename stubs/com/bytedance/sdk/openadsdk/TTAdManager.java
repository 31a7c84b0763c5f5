// Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk), not served by any registry. Plain:
// delivers one placeholder express ad view and calls the listeners the way the code expects; called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "0.0.0";
    }
}
