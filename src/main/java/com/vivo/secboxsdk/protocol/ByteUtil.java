/*
 * toInt folds bytes high first, so {0x01, 0xF4} gives 500; with more than four bytes only the last
 * four count, and null gives 0. fromInt writes the low bytes of value into exactly size bytes.
 */
package com.vivo.secboxsdk.protocol;

/** Big-endian numbers in byte arrays. */
public class ByteUtil {

    private ByteUtil() {
    }

    public static int toInt(byte[] bytes) {
        int value = 0;
        if (bytes == null) {
            return 0;
        }
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    static byte[] fromInt(int value, int size) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            out[i] = (byte) value;
            value >>>= 8;
        }
        return out;
    }
}
