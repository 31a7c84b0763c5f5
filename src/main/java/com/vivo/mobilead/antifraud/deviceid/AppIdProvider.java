/*
 * Supplies the app identifier that each device-ID request carries.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface AppIdProvider {
    String getAppId();
}
