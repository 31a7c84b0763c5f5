/*
 * Wraps Base64Codec for text, using the platform default charset in both directions and turning a
 * failed decode into the empty string.
 */
package app.ads.task.util;

public final class Base64Strings {

    public static String decodeString(String encodedString) {
        byte[] decoded = Base64Codec.decode(encodedString);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encodeString(String normalString) {
        return Base64Codec.encode(normalString.getBytes());
    }
}
