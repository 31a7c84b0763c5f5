/*
 * Performs one HTTP request when StartupReporter is enabled and reports the outcome to a
 * DataLoadListener. doTask opens the connection and picks the request method from the method
 * field. When params are present, it adds a signature entry from UrlHelpers and writes them as a
 * form-encoded or JSON body. A 200 response with a parser is read as text, parsed as JSON and
 * passed to the parser, whose ResponseData goes to onDataLoadSucceeded. Otherwise a
 * StreamDataCallback gets the raw stream and other callbacks get a failure. RequestError codes are
 * 0 for exceptions, 1 for parse failures and 2 for no usable response.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account.StartupReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {

    private String url;

    private HashMap<String, String> params;

    private DataLoadListener callback;

    private DataParser parser;

    /**
     * Method 1 selects one request method string; any other value selects the other.
     */
    private int method = 0;

    /**
     * When true, a content type header is set and the body is JSON. It starts false, which gives a
     * form-encoded body.
     */
    private boolean jsonBody = false;
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public HttpRequestTask(HashMap<String, String> params, int method,
                           String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.method = method;
    }

    /**
     * Each pair becomes key=value& with both parts URL-encoded in UTF-8; a null value gives an
     * empty value and the trailing '&' is kept, so {"a":"x y"} yields a=x+y&.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
                sb.append('=');
                final String value = entry.getValue();
                sb.append(value == null ? "" : URLEncoder.encode(value, UTF8_CHARSET.name()));
                sb.append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException ex) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // Returns before any callback, so the listener hears nothing when reporting is disabled.
        if (!StartupReporter.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            if (method == 1) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 115));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 145));
            }
            // Only the connect timeout is set; reads use the connection's default timeout.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (jsonBody) {
                connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 134));
            }

            if (params != null) {
                // The local array shadows the field, so the map is reached through this.params.
                // With fewer than two elements no signature pair is added; when one is added, it
                // goes into the same HashMap the caller passed to the constructor.
                String[] params = UrlHelpers.getSignParamForPostRequest(this.params);
                String sign = null;
                String timeStamp = null;
                if (params.length > 1) {
                    sign = params[0];
                    timeStamp = params[1];
                }
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(timeStamp)) {
                    this.params.put(sign, timeStamp);
                }
                PrintWriter pw = new PrintWriter(connection.getOutputStream());
                if (jsonBody) {
                    pw.write(new JSONObject(this.params).toString());
                } else {
                    pw.write(encodeParams(this.params));
                }
                pw.flush();
                pw.close();
            }

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && parser != null) {
                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, UTF8_CHARSET));
                String line = null;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a decoded separator string is appended after
                // every line before the text is parsed as one JSON object.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append(StringDecoder.decode(new byte[]{}, 28));
                }

                // An exception from the parser or from onDataLoadSucceeded itself ends up in this
                // catch and reports code 1.
                try {
                    ResponseData data = parser.parseData(new JSONObject(sb
                            .toString()));
                    if (callback != null) {
                        callback.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new RequestError(1));
                    }

                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 71), e);
                }
            } else if (callback instanceof StreamDataCallback) {
                is = connection.getInputStream();
                // Reached for a non-200 status or a null parser. The stream is closed in finally
                // as soon as onStreamReceived returns, so the callback must consume it before
                // returning. For status 400 and above, getInputStream throws, which gives code 0
                // instead.
                if (is == null) {
                    callback.onDataLoadFailed(new RequestError(2));
                } else {
                    ((StreamDataCallback) callback).onStreamReceived(is);
                }
            } else {
                if (callback != null) {
                    callback.onDataLoadFailed(new RequestError(2));
                }
            }
        } catch (Exception e) {
            // Any exception from URL parsing, connecting or writing the body reports code 0.
            if (callback != null) {
                callback.onDataLoadFailed(new RequestError(0));
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 100), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decryptString(new byte[]{}, 216), e);
                    // A failed close reports a failure with a null error, which can follow an
                    // earlier success or failure call for the same request.
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
