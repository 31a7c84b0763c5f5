/*
 * Scans a text char by char for ideographs in the CJK unified block or its Extension A; null or
 * empty text is false.
 */
package com.vivo.mobilead.util;

/** Character checks on texts. */
public class CharUtil {
    public static boolean hasChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Works per char, so ideographs stored as surrogate pairs fall outside both blocks and
            // are not counted.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }
}
