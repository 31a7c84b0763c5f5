/*
 * Supplies the device-info string that a device-ID request sends as its body.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface DeviceInfoProvider {
    String getDeviceInfo();
}
