/*
 * Hashes strings and writes the digest bytes out as hexadecimal text. digest runs an algorithm
 * named by a decoded string and maps each byte through toHex into HEX_DIGITS, a 16-entry table
 * built once in the static initializer. shortHash uses a second decoded algorithm and formats
 * bytes with Integer.toHexString instead.
 */
package app.ads.task.util;

import java.security.MessageDigest;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class DigestUtil {
    public static final String[] HEX_DIGITS;

    static {
        String s = StringDecryptor.decryptString(new byte[]{}, 35);
        String s2 = StringDecryptor.decryptString(new byte[]{}, 253);

        HEX_DIGITS = new String[]{s, s2, StringDecoder.decodeString(new byte[]{-80}, 130), StringDecoder.decodeString(new byte[]{-19}, 222), StringDecryptor.decryptString(new byte[]{}, 171), StringDecoder.decodeString(new byte[]{105}, 92), StringDecoder.decodeString(new byte[]{55}, 1), StringDecryptor.decryptString(new byte[]{}, 28), StringDecryptor.decryptString(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 120), StringDecoder.decodeString(new byte[]{83}, 50), StringDecoder.decodeString(new byte[]{104}, 10), StringDecryptor.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{50}, 84)};
    }

    public static String digest(String value) {
        String strDes = null;
        try {
            String alg = StringDecryptor.decryptString(new byte[]{}, 204);
            // A null value throws before strDes is set, so the result is null. If getInstance
            // fails later, this copy of the input is returned unhashed.
            strDes = new String(value);
            MessageDigest messageDigest = MessageDigest.getInstance(alg);
            // getBytes uses the platform default charset, so non-ASCII text hashes as that
            // encoding's bytes.
            byte[] bt = strDes.getBytes();
            strDes = toHexString(messageDigest.digest(bt));
        } catch (Exception e) {
        }
        return strDes;
    }

    public static String toHex(byte b) {
        // Signed bytes -128..-1 are shifted into 128..255 so that both nibbles land in 0..15.
        // Example: b = -2 becomes 254, which gives high 15 and low 14.
        int unsignedByte = b;
        if (unsignedByte < 0) {
            unsignedByte += 256;
        }
        int highNibble = unsignedByte / 16;
        int lowNibble = unsignedByte % 16;
        return HEX_DIGITS[highNibble] + HEX_DIGITS[lowNibble];
    }

    public static String toHexString(byte[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(toHex(values[i]));
        }
        return sb.toString();
    }

    public static String shortHash(String hashData) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{105, 45, 24}, 36));
            messageDigest.update(hashData.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder hexStr = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with -256 sets every higher bit, so toHexString always yields 8
                // characters. substring(6) keeps the last two, which preserves a leading zero.
                // Example: byte 10 gives ffffff0a, then 0a.
                hexStr.append(Integer.toHexString(b & 255 | -256).substring(6));
            }
            return hexStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
