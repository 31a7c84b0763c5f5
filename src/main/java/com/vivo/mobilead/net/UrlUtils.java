/*
 * Helpers for building and signing request URLs, and for moving raw bytes. parseQuery splits a
 * URL's query into a key/value map, RequestSigner.sign computes a signature over a URL and such a
 * map, and appendParam attaches one URL-encoded parameter. sendRequest chains these three steps to
 * return a signed URL, sendRequestWithParams merges extra parameters before signing and returns
 * only the signature, and requestAndStore writes the signature into the caller's map.
 * replaceMacros fills placeholders in a tracking URL from click, view and AdConfig values. The
 * stream helpers read or copy input in fixed-size buffers.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONObject;

/**
 * Every method here is static, so callers use them without creating an instance.
 */
public class UrlUtils extends BaseRequest {
    
    /**
     * Keeps only the first value of each list and skips null keys, as in a header map whose status
     * line has a null key. Each non-null key needs a non-empty, non-null list, because get(0) is
     * called on it.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> src) {
        Map<String, String> map = new HashMap<String, String>();
        // Null or empty input gives a fresh empty map, never null.
        if (src == null || src.size() == 0) {
            return map;
        }
        for (Map.Entry<String, List<String>> entry : src.entrySet()) {
            if (entry.getKey() != null) {
                map.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return map;
    }
    
    public static String base64Encode(String content) {
        try {
            // NO_WRAP keeps the Base64 output on one line with no trailing newline. The input
            // bytes come from the platform default charset.
            byte[] encode = Base64.encode(content.getBytes(), Base64.NO_WRAP);
            return new String(encode, StringDecryptor.decryptString(new byte[]{}, 96));
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decryptString(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 113), e);
        }
        // Reached only when encoding or logging throws; the caller then gets the input back
        // unencoded.
        return content;
    }
    
    /**
     * Any failure, such as a null source, which makes URLEncoder throw, is logged, and the source
     * is returned unencoded.
     */
    public static String urlEncode(String source) {
        try {
            return URLEncoder.encode(source, StringDecoder.decryptString(new byte[]{}, 185));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 14),
                    StringDecoder.decryptString(new byte[]{}, 219), e);
        }
        return source;
    }
    
    public static String sendRequest(String url) {
        String signature = "";
        // Passing true URL-decodes each query value, so the signer sees decoded values.
        HashMap<String, String> params = parseQuery(url, true);
        try {
            signature = RequestSigner.sign(StringDecoder.decryptString(new byte[]{}, 130), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            // If signing fails, the URL comes back unchanged and without a signature parameter.
            return url;
        }
        try {
            LogUtil.debug(StringDecoder.decryptString(new byte[]{}, 229),
                    StringDecoder.decryptString(new byte[]{}, 113) + signature);
            // The signature is appended as the last query parameter, so it is not part of what was
            // signed.
            url = appendParam(url, StringDecoder.decryptString(new byte[]{}, 145), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    /**
     * heads must be non-null. The match is against a fixed decoded name, not against key, which
     * serves only as the result when no pair matches or no cookie header exists.
     */
    public static String getCookieValue(Map<String, String> heads, String key) {
        String value = key;
        String cookies = heads.get(StringDecoder.decryptString(new byte[]{}, 83));
        if (cookies != null) {
            // Each piece is trimmed before the name/value split, so spaces after the pair
            // separator don't break the name comparison.
            String[] keyValueArrays = cookies.split(StringDecryptor.decryptString(new byte[]{}, 51));
            for (int i = 0; i < keyValueArrays.length; i++) {
                String[] temp = keyValueArrays[i].trim().split(StringDecoder.decryptString(new byte[]{}, 11));
                // Pieces that split into one part or three or more parts are skipped. Because
                // String.split drops trailing empty strings, a name with the separator but no
                // value gives one part and is skipped too.
                if (temp.length == 2) {
                    if (temp[0].equals(StringDecryptor.decryptString(new byte[]{}, 152))) {
                        return temp[1];
                    }
                }
            }
        }
        return value;
    }
    
    /**
     * Reads until read() returns -1, appending each chunk of up to 8192 bytes. The input stream is
     * not closed here, so the caller still owns it.
     */
    public static byte[] readStreamFully(InputStream is) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2 * 4096];
        try {
            while (true) {
                int len = is.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } finally {
            byteArrayOutputStream.flush();
        }
        return byteArrayOutputStream.toByteArray() != null ? byteArrayOutputStream.toByteArray() : new byte[0];
    }
    
    /**
     * Must run before the connection connects, since the factory is only used when the socket is
     * opened.
     */
    public static void initSslSocketFactory(HttpsURLConnection httpsUrlConnection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decryptString(new byte[]{}, 161));
            // Null key managers, trust managers and random source make the SSLContext use the
            // platform defaults for each.
            sslContext.init(null, null, null);
            httpsUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
    
    /**
     * Copies in 1024-byte chunks until end of stream. The output stream is flushed and closed even
     * if reading or writing throws, while the input stream is left open for the caller.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int cnt = is.read(buffer, 0, 1024);
                if (cnt == -1) {
                    break;
                }
                os.write(buffer, 0, cnt);
            }
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(os);
            }
        }
    }
    
    /**
     * The URL's query is parsed with URL-decoding only if isAttachUrlParams is set, and
     * signParamsStr is parsed with decoding only if isEncodeSignParams is set.
     */
    public static String sendRequestWithParams(String url, boolean isAttachUrlParams, String signParamsStr, boolean isEncodeSignParams) {
        String signature = "";
        HashMap<String, String> queryParams = parseQuery(url, isAttachUrlParams);
        HashMap<String, String> signParams = parseQuery(signParamsStr, isEncodeSignParams);
        try {
            if (queryParams != null && signParams != null) {
                // putAll runs last, so when both maps hold the same key, the value from
                // signParamsStr is the one that gets signed.
                queryParams.putAll(signParams);
            }
            signature = RequestSigner.sign(StringDecryptor.decryptString(new byte[]{}, 243), url, queryParams);
        } catch (Exception e) {
            e.printStackTrace();
            // signature is still the empty string here, so a failed signing returns "".
            return signature;
        }
        try {
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 210),
                    StringDecryptor.decryptString(new byte[]{}, 1) + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the signature is returned; the URL itself is not modified.
        return signature;
    }
    
    // Signs the request and stores the signature in the given map
    public static void requestAndStore(String url, Map<String, String> headers) {
        String signature;
        try {
            // The map is both the signing input and the output. The signature is computed before
            // its own entry is added, so it never covers itself.
            signature = RequestSigner.sign(StringDecoder.decryptString(new byte[]{}, 56), url, headers);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtil.debug(StringDecoder.decryptString(new byte[]{}, 204),
                    StringDecryptor.decryptString(new byte[]{}, 200) + signature);
            // put overwrites any signature entry left by an earlier call on the same map.
            headers.put(StringDecryptor.decryptString(new byte[]{}, 147), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** The answer text of the ad server as the parsers read it (the server answers in plain JSON). */
    public static String identity(String response) {
        return response;
    }

    /**
     * Chooses between two decoded separators by whether the URL already contains a decoded marker.
     * Only the value is URL-encoded; the key is inserted as given. url must be non-null.
     */
    public static String appendParam(String url, String key, String value) {
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 91))) {
            return url + StringDecryptor.decryptString(new byte[]{}, 5) + key + StringDecryptor.decryptString(new byte[]{}, 198) + urlEncode(value);
        } else {
            return url + StringDecoder.decryptString(new byte[]{}, 201) + key + StringDecoder.decryptString(new byte[]{}, 251) + urlEncode(value);
        }
    }
    
    // 解析baseUrl中的参数放入headers
    public static HashMap<String, String> parseQuery(String url, boolean isEncode) {
        // A URL without the marker is treated as if it were the query string itself.
        String query = url;
        HashMap<String, String> headers = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return headers;
        }
        if (url.contains(StringDecoder.decryptString(new byte[]{}, 140))) {
            try {
                // String.split takes a regular expression and keeps only element 1. Text after a
                // second marker is therefore dropped, and a marker at the very end leaves no
                // element 1, so the catch sets the query to empty.
                query = url.split(StringDecryptor.decryptString(new byte[]{}, 49))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        }
        // An empty query, or one lacking the decoded separator, is logged, and an empty map is
        // returned.
        if (!TextUtils.isEmpty(query) && query.contains(StringDecoder.decryptString(new byte[]{}, 147))) {
            String[] params = query.split(StringDecryptor.decryptString(new byte[]{}, 229));
            for (String param : params) {
                String[] temp = param.split(StringDecoder.decryptString(new byte[]{}, 65));
                // Only the first two parts are used, so any text after a second split point in one
                // pair is discarded.
                if (temp.length > 1) {
                    if (TextUtils.isEmpty(temp[1])) {
                        temp[1] = "";
                    }
                    String value = temp[1];
                    if (isEncode) {
                        try {
                            // If decoding fails, for example on a malformed percent escape, the
                            // raw value is kept.
                            value = URLDecoder.decode(value, StringDecryptor.decryptString(new byte[]{85, 103, 90, 65, 98, 86, 85, 61, 10}, 7));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When a key repeats, the later pair overwrites the earlier one.
                    headers.put(temp[0], value);
                } else if (temp.length == 1) {
                    // A pair with no value part is kept with an empty-string value.
                    headers.put(temp[0], "");
                }
            }
        } else {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 93),
                    StringDecryptor.decryptString(new byte[]{}, 129));
        }
        return headers;
    }
    
    // Substitutes the macro placeholders in the url with the given values
    public static String replaceMacros(String url, long timeStamp, int downloadStatus, float startX, float startY, float endX, float endY, float widthOnScreen, float heightOnScreen, float widthOnView, float heightOnView, AdConfig adConfig,
                                       int interactionType, String packageName, String appName, String clickId, String phone, String reqId) {
        String rvalue = url;
        // Only interactionType 2 enables the five extra placeholders for interaction type, package
        // name, app name, click id and phone. Each is URL-encoded before insertion.
        if (interactionType == 2) {
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 31))) {
                String iType = urlEncode(String.valueOf(interactionType));
                // rvalue still equals url at this point, so replacing on url loses nothing.
                rvalue = url.replace(StringDecoder.decryptString(new byte[]{}, 130), iType);
            }
            if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 154))) {
                String pkg = urlEncode(packageName);
                rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 254), pkg);
            }
            if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 180))) {
                String name = urlEncode(appName);
                rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 171), name);
            }
            if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 17))) {
                String id = urlEncode(clickId);
                rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 255), id);
            }
            if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 86))) {
                String _phone = urlEncode(phone);
                rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 33), _phone);
            }
        }
        // The replacements run one after another on rvalue, so a value inserted earlier that
        // contains a later placeholder would be replaced as well.
        if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 251))) {
            String time = urlEncode(String.valueOf(timeStamp));
            rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 195), time);
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 61))) {
            String statusStr = urlEncode(String.valueOf(downloadStatus));
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 33), statusStr);
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 241))) {
            // Coordinates and sizes go in through String.valueOf without URL-encoding; for
            // example, 12.5f becomes "12.5".
            rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 54), String.valueOf(endX));
        }
        if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 188))) {
            rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 245), String.valueOf(endY));
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 139))) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 3), String.valueOf(startX));
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 85))) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 120), String.valueOf(startY));
        }
        if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 22))) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 60), String.valueOf(widthOnScreen));
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 27))) {
            rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 124), String.valueOf(heightOnScreen));
        }
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 63))) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 88), String.valueOf(widthOnView));
        }
        if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 45))) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 50), String.valueOf(heightOnView));
        }
        // Without an AdConfig only the clickable placeholder is filled, with "false", and the
        // other config placeholders stay in the URL.
        if (adConfig != null) {
            if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 28))) {
                String clickable = Boolean.toString(adConfig.isClickable());
                rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 23), clickable);
            }
            if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 167))) {
                String threshold = String.valueOf(adConfig.getThreshold());
                rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 45), threshold);
            }
            if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 227))) {
                String duration = String.valueOf(adConfig.getDuration());
                rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 189), duration);
            }
            if (rvalue.contains(StringDecoder.decryptString(new byte[]{}, 217))) {
                String endCardDuration = String.valueOf(adConfig.getEndCardDuration());
                rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 135), endCardDuration);
            }
            if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 2))) {
                String mute = String.valueOf(adConfig.getMute());
                rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 108), mute);
            }
        } else {
            if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 164))) {
                String clickable = Boolean.toString(false);
                rvalue = rvalue.replace(StringDecoder.decryptString(new byte[]{}, 125), clickable);
            }
        }
        // An empty or null reqId leaves its placeholder in place, and reqId is inserted without
        // URL-encoding.
        if (rvalue.contains(StringDecryptor.decryptString(new byte[]{}, 37)) && !TextUtils.isEmpty(reqId)) {
            rvalue = rvalue.replace(StringDecryptor.decryptString(new byte[]{}, 111), reqId);
        }
        return rvalue;
    }
    
    public static String mapToJson(HashMap<String, String> data) {
        JSONObject json = new JSONObject();
        // Null or empty input gives "", not "{}".
        if (data == null || data.size() == 0) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are left out; for example, {a=1, b=""}
                // becomes {"a":"1"}. Key order in the output follows HashMap iteration and is not
                // fixed.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        json.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // One failing put discards every entry already added and returns "".
                        return "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
    
}
