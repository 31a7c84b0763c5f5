package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (a device maker's identifier service, not available here): the device is
 * not supported, so the listener is told so with no supplier, the call answers -1, and the
 * caller's own fallbacks run.
 */
public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) {
            listener.onResult(false, null);
        }
        return -1;
    }
}
