/*
 * The four public methods are aliases: each forwards to decode, so changing decode changes them
 * all. Bytes that are not valid UTF-8 become replacement characters instead of raising an
 * exception.
 */
package app.ads.strings;

import java.nio.charset.StandardCharsets;

/**
 * The hidden-string helper the code calls. It returns the bytes handed in as text, unchanged;
 * the number is not used and nothing is decoded.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decryptString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String getRawStringResource(byte[] data, int key) {
        return decode(data, key);
    }
}
