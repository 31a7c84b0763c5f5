/*
 * Finds the wlan0 interface among the network interfaces and formats its hardware address as
 * colon-separated upper-case hex, such as AA:BB:CC:DD:EE:FF. The first answer, even an empty one,
 * is kept in the singleton for the life of the process.
 */
package com.vivo.mobilead.util;

import java.net.NetworkInterface;
import java.util.Collections;

/** The device's Wi-Fi MAC address (empty when the system hides it). */
public class MacAddressHelper {
    private static volatile MacAddressHelper instance;
    private String cached;

    public static MacAddressHelper getInstance() {
        if (instance == null) {
            synchronized (MacAddressHelper.class) {
                if (instance == null) {
                    instance = new MacAddressHelper();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that concurrent first calls do only one lookup and all see the same cached
     * value.
     */
    public synchronized String getMacAddress(int adType) {
        if (cached != null) {
            return cached;
        }
        String mac = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    // A null hardware address ends the search with an empty result.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte, negative ones included, prints as two hex digits and a colon; the
                    // trailing colon is removed next.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();
            }
        } catch (Exception e) {
            LogUtil.error("MacAddressHelper", "no mac: " + e.getMessage());
        }
        // The empty result is cached as well, so a failed lookup is never retried.
        cached = mac;
        return mac;
    }
}
