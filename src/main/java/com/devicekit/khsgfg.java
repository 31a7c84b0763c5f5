/*
 * Static passthroughs to DeviceInfoHelper for the event fields, with one filter applied to the
 * advertising id.
 */
package com.devicekit;

/**
 * The identifiers the analytics events carry: created id, Android id, device hash, channel and
 * advertising id ("" when there is none).
 */
public class khsgfg {
    public static String rCLjEKvMDZg() {
        return DeviceInfoHelper.getOrCreateId();
    }

    public static String YosoiMynvIVWQyb() {
        return DeviceInfoHelper.getSecureId();
    }

    public static String AXCZGbL() {
        return DeviceInfoHelper.getDeviceHash();
    }

    public static String LpbUAwUCWNuCe() {
        return DeviceInfoHelper.getChannelCode();
    }

    public static String eftHHz() {
        String id = DeviceInfoHelper.getAppIdentifier();
        // getAppIdentifier falls back to the Android id when no provider id exists, so a match
        // with the Android id is reported as "" here.
        return id.equals(DeviceInfoHelper.getSecureId()) ? "" : id;
    }
}
