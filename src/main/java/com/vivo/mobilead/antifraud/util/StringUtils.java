/*
 * Provides null-tolerant string checks and a reversible text encoding. encode writes the bitwise
 * complement of each byte as lowercase hex, and decode undoes it through hexToBytes then
 * invertBytes. Blank checks pass through trimToNull before isEmpty, so null, empty and
 * whitespace-only input all count as blank. generateUniqueId and randomLetters draw on the clock
 * and java.util.Random.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.ads.strings.StringDecryptor;

public final class StringUtils {

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Bitwise NOT of each byte; applying it twice restores the input, which is why decode can
     * reverse encode. Example: 0x41 becomes 0xBE.
     */
    private static byte[] invertBytes(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) ~in[i];
        }
        return out;
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    private static String toHex(byte[] data) {
        final StringBuilder sb = new StringBuilder(data.length << 1);

        for (byte aData : data) {
            int num = aData;
            while (num < 0) {
                num += 256;
            }
            if (num < 16) {
                sb.append(StringDecryptor.decrypt(new byte[]{}, 180));
            }
            sb.append(Integer.toString(num, 16));
        }
        return sb.toString();
    }

    private static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    public static String decode(String coded) {
        return new String(invertBytes(hexToBytes(coded)));
    }

    private static String trimToNull(String string) {
        return string == null ? null : string.trim();
    }

    /**
     * Expects an even-length string of hex pairs: an odd length makes new String(inputBytes, i, 2)
     * throw on the last pair, and non-hex characters make parseInt throw NumberFormatException.
     * For "be", out[0] is (byte) 190, stored as -66.
     */
    private static byte[] hexToBytes(String input) {
        byte[] inputBytes = input.getBytes();
        final int len = inputBytes.length;
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String sub = new String(inputBytes, i, 2);
            out[i / 2] = (byte) Integer.parseInt(sub, 16);
        }
        return out;
    }

    /**
     * Combines the current time in milliseconds with a random value from 0 to 99999 using a
     * pattern from StringDecryptor; Locale.CHINA fixes number formatting regardless of device
     * locale.
     */
    public static String generateUniqueId() {
        return String.format(Locale.CHINA,
                StringDecryptor.decrypt(new byte[]{}, 1),
                System.currentTimeMillis(),
                new Random().nextInt(100000));
    }

    /*
     * Hex-encodes the inverted bytes of the given string.
     */
    private static String encode(String raw) {
        byte[] data = invertBytes(raw.getBytes());
        final StringBuilder sb = new StringBuilder(data.length << 1);

        for (byte aData : data) {
            int num = aData;
            while (num < 0) {
                num += 256;
            }
            if (num < 16) {
                sb.append(StringDecryptor.decrypt(new byte[]{}, 104));
            }
            sb.append(Integer.toString(num, 16));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * trimToNull only turns null into null; whitespace-only input is trimmed to an empty string,
     * which isEmpty then reports as true.
     */
    private static boolean isBlank(String string) {
        return isEmpty(trimToNull(string));
    }

    private static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /*
     * Generates a random string of lowercase letters with the given length.
     */
    private static String randomLetters(int size) {
        // A negative size throws NegativeArraySizeException here, and zero returns an empty
        // string.
        char[] arr = new char[size];
        Random gen = new Random();

        for (int x = 0; x < size; x++) {
            int letterIndex = gen.nextInt(26);
            // 26 is the # of letters in the English
            // 97 is the offset to reach 'a'
            arr[x] = (char) (letterIndex + 97);
        }
        return new String(arr);
    }
}
