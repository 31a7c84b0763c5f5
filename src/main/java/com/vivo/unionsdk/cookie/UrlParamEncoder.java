/*
 * Turns a parameter map into one URL-encoded signature string. buildQuery collects only the map's
 * values, URL-decoding each, and joinSorted sorts them so the result does not depend on HashMap
 * iteration order. signAndEncode joins the sorted values, strips 4-byte UTF-8 sequences, passes
 * the text to Wave.waveStringNet and URL-encodes a decoded prefix followed by the returned number.
 * A null map, an empty value list and the caught exceptions in the join and strip steps give an
 * empty string instead of an exception.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class UrlParamEncoder {
    /**
     * A null map is logged with a new Throwable so the log carries the caller's stack, then gives
     * an empty string; an empty map also ends as an empty string through joinSorted.
     */
    public static String buildQuery(Context ctx, HashMap<String, String> params) {
        if (params == null) {
            Throwable throwable = new Throwable();
            LOG.e(StringDecoder.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 204), throwable);
            return "";
        }
        ArrayList<String> list = collectValues(params, true);
        return joinSorted(ctx, list);
    }

    /**
     * Keys are dropped and duplicate values are all kept. Null values become empty strings before
     * decoding, and a value that fails to decode is kept as it was after the exception is printed.
     * buildQuery always passes true for decode.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (decode) {
                    try {
                        value = URLDecoder.decode(value, StringDecryptor.decode(new byte[]{}, 107));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Sorts the passed list in place in natural String order, e.g. values "b" and "a" become "a",
     * "b", before copying them into an array.
     */
    private static String joinSorted(Context ctx, ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            Collections.sort(values);
            String[] arr = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                arr[i] = values.get(i);
            }
            result = signAndEncode(ctx, arr);
        }
        return result;
    }

    private static String signAndEncode(Context ctx, Object... values) {
        // A null Context gives an empty string, so buildQuery needs a non-null Context to produce
        // any output.
        if (ctx == null || values == null) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 89), StringDecryptor.decode(new byte[]{}, 158));
            return "";
        }
        try {
            StringBuffer sb = new StringBuffer();
            if (values != null) {
                for (Object value : values) {
                    if (value == null) {
                        value = "";
                    }
                    // Each value, the first included, is preceded by the same decoded separator.
                    sb.append(StringDecoder.decode(new byte[]{}, 196)).append(value.toString());
                }
            }
            String input = stripSupplementary(sb.toString());
            long waveVal = Wave.waveStringNet(input);
            // The long is appended to a decoded prefix and URL-encoded with a decoded charset
            // name; any Throwable in this method gives an empty string.
            return URLEncoder.encode(StringDecryptor.decode(new byte[]{}, 195) + waveVal, StringDecoder.decode(new byte[]{}, 61));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    // Drops 4-byte UTF-8 sequences (supplementary characters) from the input.
    private static String stripSupplementary(String input) {
        try {
            List<Byte> allBytes = new ArrayList();
            byte[] inputBytes = input.getBytes(StringDecoder.decode(new byte[]{}, 2));
            int totalLength = inputBytes.length;
            for (int i = 0; i < totalLength; i++) {
                // Masking with 0xF8 and comparing to 0xF0 finds a 4-byte sequence lead byte; when
                // at least four bytes remain, the loop skips it and its three following bytes,
                // while a lead byte with fewer than four bytes left is kept.
                if ((inputBytes[i] & 248) == 240 && totalLength - i >= 4) {
                    i += 3;
                } else {
                    allBytes.add(inputBytes[i]);
                }
            }
            byte[] outBytes = new byte[allBytes.size()];
            for (int i = 0; i < outBytes.length; i++) {
                outBytes[i] = (byte) allBytes.get(i);
            }
            return new String(outBytes, StringDecoder.decode(new byte[]{}, 151));
        } catch (Exception e) {
            // Encoding errors are logged and give an empty string, which signAndEncode still
            // passes to Wave.waveStringNet.
            LOG.e(StringDecoder.decode(new byte[]{}, 223), e.getMessage(), e);
            return "";
        }
    }
}
