/*
 * Computes a CRC32 over a string's UTF-8 bytes, and hashes a null input as an empty string.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The checksum that signs request parameters. */
public class Wave {
    private static boolean ready;

    private Wave() {
    }

    public static synchronized void init() {
        ready = true;
    }

    public static long waveStringNet(String input) {
        if (!ready) {
            init();
        }
        CRC32 crc = new CRC32();
        crc.update((input == null ? "" : input).getBytes(StandardCharsets.UTF_8));
        // The value is an unsigned 32-bit number held in a long, from 0 to 4294967295.
        return crc.getValue();
    }
}
