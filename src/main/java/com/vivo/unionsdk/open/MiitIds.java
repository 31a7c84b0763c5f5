/*
 * Caches the first non-null IdInfo read from Device; a null context or a null result leaves the
 * cache empty, so the next call tries again.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** Reads the device ids once they may be read (called before tracked calls). */
public class MiitIds {
    private static volatile IdInfo idInfo;

    public static IdInfo getDeviceAvalidIds(Context context) {
        if (idInfo == null && context != null) {
            idInfo = Device.getDeviceAvalidIds(context);
        }
        return idInfo;
    }
}
