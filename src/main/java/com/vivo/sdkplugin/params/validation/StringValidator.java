/*
 * Offers two static regex checks on strings. isValidInput rejects empty input and input lacking a
 * required substring, then full-matches one pattern. isValidNumber full-matches a second pattern
 * with no prior checks.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class StringValidator {
    public static boolean isValidInput(String input) {
        if (TextUtils.isEmpty(input) || !input.contains(StringDecoder.decode(new byte[]{40}, 104))) {
            return false;
        }

        // The pattern is compiled again on every call, and matches() requires the whole string to
        // fit.
        return Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 243)).matcher(input)
                .matches();
    }

    public static boolean isValidNumber(String input) {
        // There is no empty check here, so a null input makes matcher throw a
        // NullPointerException.
        return Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 95))
                .matcher(input).matches();
    }
}
