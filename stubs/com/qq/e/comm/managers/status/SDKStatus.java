// Stand-in for the Tencent GDT ad SDK (com.qq.e), not served by any registry. Plain: delivers one placeholder
// express ad view and calls the listeners the way the code expects; called members only.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "0.0.0";
    }
}
