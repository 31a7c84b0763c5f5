/*
 * Builds a CPU description string once and caches it in a static field. The string joins the
 * primary ABI, the available core count and the value of the first Hardware line in /proc/cpuinfo,
 * separated by commas.
 */
package com.vivo.ad.device;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/** CPU facts an ad request carries: ABI, core count and the hardware line of /proc/cpuinfo. */
public class CpuInfoUtil {
    private static String cached;

    /**
     * synchronized so that concurrent first calls compute the value once; later calls return the
     * cached string without reading the file.
     */
    public static synchronized String getCpuInfo(Context context) {
        if (cached != null) {
            return cached;
        }
        String hardware = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    // "Hardware\t: XYZ" gives "XYZ". A Hardware line without a colon gives an
                    // empty string.
                    hardware = colon >= 0 ? line.substring(colon + 1).trim() : "";
                    break;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        // With no Hardware line this yields something like "arm64-v8a,8,". It ends with an empty
        // field rather than dropping it.
        cached = abi + "," + Runtime.getRuntime().availableProcessors() + "," + hardware;
        return cached;
    }
}
