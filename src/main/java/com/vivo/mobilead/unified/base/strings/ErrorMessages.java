/*
 * Maps numeric error codes to message text and builds derived codes by putting a fixed prefix in
 * front of a number. A shared static SparseArray is filled on the first lookup that finds it
 * empty, and both lookup methods read from it. The parseCode methods never touch the map; they
 * differ only in the prefix they prepend.
 */
package com.vivo.mobilead.unified.base.strings;

import android.text.TextUtils;
import android.util.SparseArray;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ErrorMessages {

    /**
     * Holds eight entries once filled: codes 2, 4, 5, 20001 to 20003 and 20005 to 20007; any other
     * code, such as 20004, gets the lookup's fallback.
     */
    private static SparseArray<String> messages = new SparseArray<String>();

    /**
     * Concatenates a fixed prefix with the decimal form of source and parses the result as an int.
     * If that text is not a valid int, for instance because it exceeds Integer.MAX_VALUE, the
     * original source is returned unchanged. The other parseCode methods follow the same pattern
     * with their own prefixes.
     */
    public static int parseCodeA(int source) {
        int result = source;
        try {
            String code = StringDecryptor.decrypt(new byte[]{}, 122) + source;
            result = Integer.parseInt(code);
        } catch (Exception ignored) {

        }
        return result;
    }

    public static int parseCodeB(int source) {
        int result = source;
        try {
            String code = StringDecoder.decode(new byte[]{}, 19) + source;
            result = Integer.parseInt(code);
        } catch (Exception ignored) {

        }
        return result;
    }

    public static int parseCodeC(int source) {
        int result = source;
        try {
            String code = StringDecoder.decode(new byte[]{}, 119) + source;
            result = Integer.parseInt(code);
        } catch (Exception ignored) {

        }
        return result;
    }

    public static int parseCodeD(int source) {
        int result = source;
        try {
            String code = StringDecryptor.decrypt(new byte[]{}, 51) + source;
            result = Integer.parseInt(code);
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * An absent code and an empty stored message both produce the same fixed fallback text rather
     * than null.
     */
    public static String getMessage(int code) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        if (TextUtils.isEmpty(message)) {
            return StringDecoder.decode(new byte[]{}, 116);
        }
        return message;
    }

    public static int parseCodeF(int source) {
        int result = source;
        try {
            String code = StringDecoder.decode(new byte[]{}, 138) + source;
            result = Integer.parseInt(code);
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Same lookup as getMessage, but the caller's defaultValue, which may be null, replaces the
     * fixed fallback.
     */
    public static String getMessageOrDefault(int code, String defaultValue) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        if (TextUtils.isEmpty(message)) {
            return defaultValue;
        }
        return message;
    }

    /**
     * Only called while the map is empty, so later lookups reuse the entries instead of rebuilding
     * them.
     */
    private static void initMessages() {
        messages.put(2, StringDecryptor.decrypt(new byte[]{}, 46));

        messages.put(4, StringDecoder.decode(new byte[]{}, 7));
        messages.put(5, StringDecryptor.decrypt(new byte[]{}, 87));

        messages.put(20001, StringDecryptor.decrypt(new byte[]{}, 112));
        messages.put(20002, StringDecoder.decode(new byte[]{}, 55));
        messages.put(20003, StringDecryptor.decrypt(new byte[]{}, 107));
        messages.put(20005, StringDecoder.decode(new byte[]{}, 214));
        messages.put(20006, StringDecoder.decode(new byte[]{}, 162));
        messages.put(20007, StringDecryptor.decrypt(new byte[]{}, 166));
    }
}
