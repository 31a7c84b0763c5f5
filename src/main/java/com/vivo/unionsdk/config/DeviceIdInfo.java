/*
 * Extends IdInfo with a plain id; getOaid returns the inherited oaid field.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** The device ids with the OAID and a plain id. */
public class DeviceIdInfo extends IdInfo {
    private final String id;

    public DeviceIdInfo(String oaid, String vaid, String id) {
        super(oaid, vaid);
        this.id = id;
    }

    public String getOaid() {
        return oaid;
    }

    public String getId() {
        return id;
    }
}
