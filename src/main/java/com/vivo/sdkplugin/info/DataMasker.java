/*
 * Masks a string for display by keeping a few leading characters and the last one and putting
 * decoded filler text in between. Input that passes StringValidator.isValidInput is split on a
 * decoded delimiter; only the first segment is masked, and the second segment is appended after
 * more filler. Input that passes isValidNumber keeps its first three characters and everything
 * from index 7 on. Any other input is masked by length.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;
import com.vivo.sdkplugin.params.validation.StringValidator;

public class DataMasker {
    public static String maskText(String text) {
        // Null and empty input both return an empty string, so callers never receive null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (StringValidator.isValidInput(text)) {
            String delimiter = StringDecryptor.decryptString(new byte[]{}, 112);
            String[] parts = text.split(delimiter);
            int len = parts[0].length();
            if (len > 3) {
                // keep at most four leading characters and the last one of the first part
                int maxX = len - 3;
                // Worked example: a first segment of length 9 gives 6, which is capped to 4, so
                // four characters survive; length 5 gives 2, so two survive.
                if (maxX > 4) {
                    maxX = 4;
                }
                int min = maxX;
                text = parts[0].substring(0, min)
                        + StringDecryptor.decryptString(new byte[]{}, 107) + parts[0].substring(parts[0].length() -
                        1) + StringDecoder.decodeString(new byte[]{}, 244) + parts[1];
            }
        } else if (StringValidator.isValidNumber(text)) {
            // Keeps indices 0 to 2 and index 7 onward and drops the four characters at 3 to 6; an
            // 11-character number keeps 3 characters, the filler, then 4 characters.
            text = text.substring(0, 3) + StringDecoder.decodeString(new byte[]{}, 199) + text.substring(7);
        } else {
            int len = text.length();
            // Same leading-count rule as the first branch: length 6 keeps 3 leading characters
            // plus the last one; lengths 3 and 2 get fixed shapes, and a single character passes
            // through unchanged.
            if (len > 3) {
                int maxX = len - 3;
                if (maxX > 4) {
                    maxX = 4;
                }
                int i = maxX;
                text = text.substring(0, i) + StringDecoder.decodeString(new byte[]{}, 181)
                        + text.substring(text.length() - 1);
            } else if (len == 3) {
                text = text.substring(0, 1) + StringDecoder.decodeString(new byte[]{}, 228) + text.substring(text.length() - 1);
            } else if (len == 2) {
                // Two characters keep only the first, followed by filler.
                text = text.substring(0, 1) + StringDecryptor.decryptString(new byte[]{}, 174);
            }
        }
        return text;
    }
}
