/*
 * Builds a key/value query string from a map and parses one back into an insertion-ordered map.
 * encode URL-encodes each non-empty key and value and joins the pairs with separators. It then
 * URL-encodes the whole joined string a second time. parse keeps only the text after the first
 * marker, splits it into entries with a Scanner and performs no URL decoding. It returns an empty
 * map for empty input and null when any entry fails, for example on a duplicate key.
 */
package com.vivo.secboxsdk.codec;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * Query组装.
 *
 */
public final class QueryCodec {

    /**
     * encode.
     *
     * @param params 参数组
     * @return enced String
     * @throws UnsupportedEncodingException encode exception
     */
    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = null;
        // Pairs follow the map's iteration order, which is unspecified for a HashMap and insertion
        // order for a LinkedHashMap.
        List<String> keyList = new ArrayList<>(params.keySet());
        builder = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = params.get(key);
            // Null or empty keys and values are not encoded; StringBuilder appends a null value as
            // the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecryptor.decryptString(new byte[]{}, 18));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 150));
            }
            // Only the last pair omits the trailing separator, so {a=1, b=2} yields the first
            // pair, a separator, then the second pair with nothing after it.
            if (i == keyList.size() - 1) {
                builder.append(key).append(StringDecoder.decode(new byte[]{}, 203)).append(value);
            } else {
                builder.append(key).append(StringDecoder.decode(new byte[]{}, 5)).append(value).append(StringDecryptor.decryptString(new byte[]{}, 144));
            }
        }

        // Encoding the joined string again escapes the separators and turns every '%' produced
        // above into an escaped '%'.
        return URLEncoder.encode(builder.toString(), StringDecoder.decode(new byte[]{}, 146));
    }

    /**
     * parse.
     *
     * @param query parse query
     * @return query map
     */
    public static Map<String, String> parse(String query) {
        Map<String, String> queryMap = new LinkedHashMap<String, String>();
        // Null or "" returns an empty map, not null.
        if (TextUtils.isEmpty(query)) {
            return queryMap;
        }
        String encStr = null;
        if (query.contains(StringDecryptor.decryptString(new byte[]{}, 105))) {
            // With limit 2, everything after the first match is kept even if the marker recurs;
            // split treats the marker as a regex.
            String parts[] = query.split(StringDecoder.decode(new byte[]{}, 255), 2);
            // A marker at the very end leaves parts[1] as "", so encStr stays empty and an empty
            // map is returned.
            if (parts != null && 2 == parts.length) {
                encStr = parts[1];
            }
        }
        if (!TextUtils.isEmpty(encStr)) {
            Scanner queryScanner = null;
            try {
                queryScanner = new Scanner(encStr);
                // The Scanner delimiter is interpreted as a regex.
                queryScanner.useDelimiter(StringDecryptor.decryptString(new byte[]{}, 92));
                while (queryScanner.hasNext()) {
                    String[] entry = queryScanner.next().split(StringDecoder.decode(new byte[]{}, 99), 2);
                    if (entry.length > 2) {
                        throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 180), -1000);
                    }
                    String key = entry[0];
                    String value;
                    // An entry without a key/value separator maps its whole text to "".
                    if (entry.length == 1) {
                        value = "";
                    } else {
                        value = entry[1];
                    }
                    if (queryMap.containsKey(key)) {
                        // A repeated key aborts parsing; the catch below turns it into a null
                        // result.
                        throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 219), -1000);
                    } else {
                        queryMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 159), StringDecryptor.decryptString(new byte[]{}, 249) + e.getMessage());
                // Any failure discards the partly filled map, so callers must handle both an empty
                // map and null.
                queryMap = null;
            } finally {
                if (queryScanner != null) {
                    queryScanner.close();
                }
            }
        }
        return queryMap;
    }

}
