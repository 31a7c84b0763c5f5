/*
 * Builds an MD5 signature from a parameter map and a key. The surviving parameters are sorted by
 * name and joined as name=value with '&'. Then '&' and the hex MD5 of the key are appended, and
 * the whole string is hashed again. For example, {b=2, a=1, c=""} with key k hashes the text
 * "a=1&b=2&" followed by md5("k").
 */
package app.hook;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs order parameters: the non-empty parameters sorted by name as name=value joined by '&amp;', then
 * '&amp;' and the MD5 of the key, all hashed with MD5 (lower-case hex).
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String sign(Map<String, String> params, String key) {
        List<String> names = new ArrayList<>(params.keySet());
        // Sorted by String natural order, which compares UTF-16 code units, so "B" sorts before
        // "a".
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            // Null or empty names and values are dropped entirely, so {a=1, b=""} signs the same
            // as {a=1}.
            if (name == null || name.isEmpty() || value == null || value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(value);
        }
        // The key part is always appended, so with no surviving parameter the input is "&"
        // followed by md5(key); a null key is hashed as "".
        sb.append('&').append(md5(key == null ? "" : key));
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, so 0xF0 prints as "f0"; every byte gives two
                // digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // sign would then hash this empty string as the key part and return "" as the
            // signature.
            return "";
        }
    }
}
