/*
 * Decides whether a URL's host falls under one of a short list of allowed host suffixes.
 * isAllowedUrl is the entry point. It requires a non-empty URL that begins with one of two decoded
 * prefixes, builds a two-entry suffix list and delegates to hostMatchesAny. hostMatchesAny swaps
 * the characters listed in charReplacements for their mapped strings, parses the result with
 * java.net.URI and compares the host to each suffix. A parse exception is turned into false by
 * isAllowedUrl.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class UrlHostChecker {
    /**
     * Maps single characters to the decoded strings that replace them; filled once in the static
     * block and only read afterwards.
     */
    private static final HashMap<Character, String> charReplacements;

    static {
        charReplacements = new HashMap();
        charReplacements.put('|', StringDecoder.decode(new byte[]{}, 100));
        charReplacements.put('>', StringDecoder.decode(new byte[]{}, 213));
        charReplacements.put('<', StringDecryptor.decode(new byte[]{}, 86));
        charReplacements.put('%', StringDecoder.decode(new byte[]{}, 74));
        charReplacements.put('{', StringDecoder.decode(new byte[]{}, 225));
        charReplacements.put('}', StringDecoder.decode(new byte[]{}, 185));
        charReplacements.put('^', StringDecryptor.decode(new byte[]{}, 144));
        charReplacements.put('`', StringDecryptor.decode(new byte[]{}, 81));
        charReplacements.put(' ', StringDecoder.decode(new byte[]{}, 83));
        charReplacements.put('"', StringDecoder.decode(new byte[]{}, 115));
    }

    /**
     * Returns false unless the URL starts with a decoded prefix and yields a non-empty host. The
     * host gets a decoded prefix, and each suffix without another decoded prefix gets one added,
     * so that endsWith compares like with like. URISyntaxException from the URI constructor
     * reaches the caller.
     */
    public static boolean hostMatchesAny(String url, ArrayList<String> allowedHostSuffixes) throws URISyntaxException {
        if (!url.startsWith(StringDecryptor.decode(new byte[]{}, 226))) {
            return false;
        }
        url = replaceMappedChars(url);
        String host = new URI(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = StringDecoder.decode(new byte[]{}, 213) + host;
        for (String hostSuffix : allowedHostSuffixes) {
            if (!hostSuffix.startsWith(StringDecryptor.decode(new byte[]{}, 16))) {
                hostSuffix = StringDecoder.decode(new byte[]{}, 69) + hostSuffix;
            }
            // The length test runs after any prefix is added, so a suffix string under two
            // characters never matches.
            if (host.endsWith(hostSuffix) && hostSuffix.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the mapped string for each character found in charReplacements and the character
     * itself otherwise; an empty input gives an empty string.
     */
    private static String replaceMappedChars(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (charReplacements.containsKey(Character.valueOf(ch))) {
                sb.append(charReplacements.get(Character.valueOf(ch)));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static boolean isAllowedUrl(String url) {
        // Both the emptiness test and the prefix test must pass, or the method returns false
        // without parsing.
        if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecryptor.decode(new byte[]{}, 136)) || url.startsWith(StringDecryptor.decode(new byte[]{}, 11)))) {
            ArrayList<String> allowedHosts = new ArrayList();
            allowedHosts.add(StringDecryptor.decode(new byte[]{}, 32));
            allowedHosts.add(StringDecryptor.decode(new byte[]{}, 44));
            try {
                return hostMatchesAny(url, allowedHosts);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 22), e);
                return false;
            }
        }
        return false;
    }
}
