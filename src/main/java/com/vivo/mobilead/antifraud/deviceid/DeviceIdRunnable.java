/*
 * Runs one id request on whichever thread executes it and chooses one of three outcomes: an error,
 * the stored id, or a server refresh.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/**
 * Serves one device-id request: a stored id is answered at once unless a refresh is asked for;
 * otherwise the manager asks the server and the answer goes to the callback.
 */
public class DeviceIdRunnable implements Runnable {
    private final DeviceIdManager manager;
    private final boolean needRefresh;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRunnable(DeviceIdManager manager, boolean needRefresh, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.needRefresh = needRefresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback is registered before any branch, so it is already in place when refresh
        // runs.
        VivoAntiFraud.setServerIdCallback(callback);
        // Without options nothing can be sent, so the request ends with error code -1.
        if (VivoAntiFraud.option == null) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        // The check uses the stored package value, but the answer is whatever
        // manager.getDeviceId() returns. An empty stored value forces a refresh even when none was
        // asked for.
        if (!needRefresh && !TextUtils.isEmpty(DeviceIdStore.getInstance().getPackageValue())) {
            if (callback != null) {
                callback.onSuccess(manager.getDeviceId());
            }
            return;
        }
        manager.refresh();
    }
}
