/*
 * Builds an ad network request whose parameter map starts with device info and whose URL is
 * computed once on first use, then cached. For type 1 the parameters are substituted into the URL,
 * which may then be encrypted as a whole. For other types the URL stays as given and encrypted
 * parameter entries are merged into the map. The parameter map is shared state: getUrl changes it,
 * and getHeaders returns it as it stands. parse reads the response body as text, builds a JSON
 * object from it and passes that to the optional parser.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.response.JsonResponseParser;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.CipherHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends AbstractRequest {
    /**
     * Public and mutable: getUrl adds encrypted entries to it and removes plain keys from it, and
     * getHeaders returns this same map.
     */
    public HashMap<String, String> params;
    /**
     * Filled by the first getUrl call; later calls return it without encrypting again.
     */
    private String cachedUrl;
    private JsonResponseParser parser;

    public EncryptedRequest(int method, String baseUrl, HashMap<String, String> params,
                            RequestConfig config, JsonResponseParser parser) {
        super(method, baseUrl, config);
        this.params = params;
        this.parser = parser;
        // Setting this flag makes the isCancelled() checks in getUrl take the encryption branches.
        setCancelled(true);

        // A null map is replaced first so that addDeviceInfo and getUrl always have a map to write
        // into.
        if (params == null) {
            this.params = new HashMap<>();
        }
        RequestParams.addDeviceInfo(this.params);
    }

    @Override
    public Object parse(HttpResponse response) throws RequestException {
        Object result = null;
        try {
            // If reading the stream fails, the error is only printed and an empty body goes on to
            // decoding.
            byte[] data = new byte[0];
            try {
                data = UrlUtils.readStreamFully(response.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from a response header value, and an unknown name raises
            // UnsupportedEncodingException, which is caught further down.
            String result_str = new String(data, UrlUtils.getCookieValue(response.headers,
                    StringDecryptor.decryptString(new byte[]{}, 137)));
            JSONObject json = null;
            try {
                String ret_str = UrlUtils.identity(result_str);
                json = new JSONObject(ret_str);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 194),
                        StringDecryptor.decryptString(new byte[]{}, 4) + ret_str);
            } catch (JSONException e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 90),
                        StringDecoder.decodeString(new byte[]{}, 82), e);
                // Malformed JSON gets code 402120, while any other failure in this step gets
                // 402121.
                throw new RequestException(402120, StringDecryptor.decryptString(new byte[]{}, 86));
            } catch (Exception e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 153),
                        StringDecryptor.decryptString(new byte[]{}, 120), e);
                throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 89));
            }
            // Parser failures are not handled by the decoding handlers above
            if (parser != null) {
                result = parser.parse(json);
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 164), e);
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 225), e);
        }
        throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 165));
    }

    @Override
    public Map<String, String> getHeaders() {
        // What callers see depends on timing: after getUrl the map holds the encrypted entries and
        // lacks the removed plain keys.
        return params;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(cachedUrl)) {
            CipherHelper helper = CipherHelper.getInstance();
            String baseUrl = super.getUrl();

            // Cleared by any encryption failure and reported through setCompleted once the URL is
            // built.
            boolean success = true;

            // Type 1 carries the parameters in the URL; otherwise they are encrypted into the parameter map
            if (getType() == 1) {
                String url = RequestParams.replaceParams(baseUrl, this.params);
                String encryptedUrl = "";
                // A fresh key is generated for each build; if encryption throws, the plain URL is
                // used instead.
                if (isCancelled()) {
                    try {
                        byte[] key = helper.generateKey();
                        encryptedUrl = helper.encrypt(url, key);
                    } catch (Throwable e) {
                        success = false;
                        VOpenLog.w(StringDecryptor.decryptString(new byte[]{}, 102),
                                StringDecryptor.decryptString(new byte[]{}, 110) + e.getMessage());
                    }
                }

                String hexUrl;
                if (isCancelled() && success) {
                    // The encrypted URL is passed with false and the plain one below with true,
                    // and each branch appends its own parameter name.
                    String encoded = UrlUtils.sendRequestWithParams(url, false, encryptedUrl, false);
                    hexUrl = UrlUtils.appendParam(encryptedUrl, StringDecoder.decodeString(new byte[]{}, 247), encoded);
                } else {
                    String encoded = UrlUtils.sendRequestWithParams(url, true, "", false);
                    hexUrl = UrlUtils.appendParam(url, StringDecryptor.decryptString(new byte[]{}, 14), encoded);
                }

                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 174),
                        StringDecryptor.decryptString(new byte[]{}, 90) + hexUrl);

                cachedUrl = hexUrl;
            } else {
                // For these types the URL is never changed, and only the map carries the encrypted
                // form.
                cachedUrl = baseUrl;

                if (isCancelled()) {
                    try {
                        byte[] key = helper.generateKey();
                        Map<String, String> encryptedParams = helper.encryptParams(
                                RequestParams.filterParams(this.params, RequestParams.getEmptyArray()), key);

                        // A null or empty result leaves the map unchanged, but success stays true.
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            this.params.putAll(encryptedParams);
                        }
                    } catch (Throwable e) {
                        success = false;

                        // Three parameter values are attached to the error report; HashMap.get
                        // yields null for a missing key.
                        String firstValue = "";
                        String secondValue = "";
                        String thirdValue = "";
                        if (this.params != null) {
                            firstValue = this.params.get(StringDecoder.decodeString(new byte[]{}, 240));
                            secondValue = this.params.get(StringDecryptor.decryptString(new byte[]{}, 37));
                            thirdValue = this.params.get(StringDecoder.decodeString(new byte[]{}, 134));
                        }

                        ErrorReporter.getInstance().reportError(e, true, firstValue, secondValue, thirdValue);
                        VOpenLog.w(StringDecryptor.decryptString(new byte[]{}, 210),
                                StringDecryptor.decryptString(new byte[]{}, 105) + e.getMessage());
                    }
                }

                // Runs after the encrypted entries are merged but before the plain keys are
                // removed.
                UrlUtils.requestAndStore(cachedUrl, this.params);

                // Drop the plain values once their encrypted form has been added
                if (isCancelled() && success) {
                    // These are the same keys that filterParams was given, so only values that
                    // were encrypted are dropped; after a failure the plain values stay in the
                    // map.
                    for (String key : RequestParams.getEmptyArray()) {
                        this.params.remove(key);
                    }
                }
            }

            // Runs only on the build that fills the cache, so later calls never report the result
            // again.
            setCompleted(success);
        }

        return cachedUrl;
    }
}
