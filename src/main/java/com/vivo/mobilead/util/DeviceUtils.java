/*
 * Makes a random UUID and removes its hyphens, leaving 32 hex characters.
 */
package com.vivo.mobilead.util;

import java.util.UUID;

/** Ids for tracing one download or click through its reports. */
public class DeviceUtils {
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
