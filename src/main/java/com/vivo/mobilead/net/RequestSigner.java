/*
 * Signs requests: sign() takes the path from the URL, logs it, then hashes the upper-cased method,
 * the path and the string from buildQueryString, joined by carriage returns; neither method keeps
 * state between calls.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.ads.strings.StringDecoder;

public class RequestSigner {

    // Digest over the upper-cased method, the URL path and the sorted, URL-encoded parameters
    public static String sign(String method, String url, Map<String, String> post) throws Exception {
        String original;
        URL u = new URL(url);
        String path = u.getPath();
        original = StringDecoder.decode(new byte[]{}, 2) + path;
        LogUtil.info(StringDecoder.decode(new byte[]{}, 81), original);
        // The earlier value of original only feeds the log line; here it is replaced, so for
        // method "post" the hashed text is POST, a carriage return, the path, another carriage
        // return, then the query string.
        original = method.toUpperCase() + "\r" + path + "\r" + buildQueryString(post);
        return DigestUtils.hexDigest(original);
    }

    private static String buildQueryString(Map<String, String> post) throws Exception {
        // The TreeMap orders keys by natural string order, so the same parameters sign identically
        // whatever the input map's order; a null key would throw.
        SortedMap<String, String> sorted = new TreeMap<>();
        StringBuilder buf = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : post.entrySet()) {
                // Empty values are kept unencoded; a null value stays null and is later appended
                // as the text null.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue()
                        : URLEncoder.encode(entry.getValue(), StringDecoder.decode(new byte[]{}, 104));
                sorted.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                if (buf.length() > 0) {
                    buf.append(StringDecoder.decode(new byte[]{}, 183));
                }
                buf.append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, 9)).append(entry.getValue());
            }
            // This suffix is appended even when post is empty, so an empty map still yields a
            // non-empty string.
            buf.append(StringDecoder.decode(new byte[]{}, 177)).append(StringDecoder.decode(new byte[]{}, 160))
                    .append(StringDecoder.decode(new byte[]{}, 150)).append(StringDecoder.decode(new byte[]{}, 56));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return buf.toString();
    }
}
