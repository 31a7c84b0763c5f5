/*
 * Runs one HTTP request described by an AbstractRequest and hands the parsed response back to it.
 * doRequest first checks network state and cancellation. For type 2 it builds a form-encoded body
 * from the request's header map. It then opens a connection, optionally addressed by an IP from an
 * HTTP DNS lookup while TLS SNI and hostname checks stay on the original host, sends the body, and
 * on status 200 lets the request parse and deliver the result. Other outcomes end in a
 * RequestException, which retryRequest uses to try again up to a given count.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class HttpRequestTask extends BaseRequest {
    /**
     * Supplies everything request-specific: URL, type, parameter map, body charset, cancel state,
     * and the parse and deliver steps.
     */
    private AbstractRequest requestParams;
    /**
     * Stays false with the one-argument constructor, so only the six-argument constructor can turn
     * on the HTTP DNS path.
     */
    private boolean useHttpDns = false;
    /**
     * This and the next three fields are used only to report a failed HTTP DNS lookup.
     */
    private String reportAppId;
    private String reportUuid;
    private String reportToken;
    private String reportExtra;

    public HttpRequestTask(AbstractRequest abstractRequest) {
        this.requestParams = abstractRequest;
    }

    /**
     * Calls doRequest up to countTime times and returns the first result that does not throw a
     * RequestException. Each failure is logged and the next attempt starts at once, with no delay.
     * If countTime is zero or negative, the loop never runs and the code 40216 exception is thrown
     * straight away. For example, countTime 3 with two failures returns the third attempt's
     * result.
     */
    public Object retryRequest(int countTime) throws RequestException {
        for (int i = 0; i < countTime; i++) {
            String string = StringDecryptor.decryptString(new byte[]{}, 149) + i;
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 191), string);
            try {
                return doRequest();
            } catch (RequestException e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 22),
                        StringDecryptor.decryptString(new byte[]{}, 24));
            }
        }
        // Reached only when every attempt failed.
        throw new RequestException(40216,
                StringDecoder.decode(new byte[]{}, 107));
    }

    public HttpRequestTask(AbstractRequest abstractRequest, boolean useHttpdns, String appId,
                           String uuId, String token, String extra) {
        this.requestParams = abstractRequest;
        useHttpDns = useHttpdns;
        reportAppId = appId;
        reportUuid = uuId;
        reportToken = token;
        reportExtra = extra;
    }

    public Object doRequest() throws RequestException {
        // The check is skipped when there is no context; otherwise the request stops with code
        // 40216 when NetworkUtil reports the network unavailable.
        if (SdkManager.getInstance().getContext() == null
                || !NetworkUtil.isNetworkUnavailable(SdkManager.getInstance().getContext())) {
        } else {
            throw new RequestException(40216,
                    StringDecoder.decode(new byte[]{}, 119));
        }
        String url = requestParams.getUrl();

        // A request that was cancelled before it completed is refused with code 402127 before any
        // connection is opened.
        if (requestParams.isCancelled() && !requestParams.isCompleted()) {
            throw new RequestException(402127,
                    StringDecryptor.decryptString(new byte[]{}, 121));
        }
        String string = StringDecoder.decode(new byte[]{}, 177) + url
                + StringDecryptor.decryptString(new byte[]{}, 215);
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 129), string);
        int type = requestParams.getType();
        // POST parameters are sent form-encoded in the request body
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 has a body. A null map gives an empty body rather than a failure.
        if (type == 2) {
            Map<String, String> headers = requestParams.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // getEncodedQuery yields null when no parameter was appended, so the empty string keeps
        // the later length and write calls valid.
        String vp = builder.build().getEncodedQuery();
        if (vp == null) {
            vp = "";
        }
        String string1 = StringDecryptor.decryptString(new byte[]{}, 87) + url;
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 116), string1);

        BufferedOutputStream out = null;
        InputStream instream = null;
        OutputStream pout = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL realUrl = new URL(url);
            // HTTP DNS is used only when the instance enables it, the config switch equals 1, and
            // the device check passes; otherwise the URL is opened as given.
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = realUrl.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decryptString(new byte[]{}, 143), host);
                if (ips != null && ips.length > 0) {
                    // The first returned IP replaces the first match of the host in the URL. The
                    // original host is then passed on for SNI and hostname verification, and is
                    // set as a request property.
                    String newUrl = url.replaceFirst(host, ips[0]);
                    httpURLConnection = openConnectionWithSni(newUrl, true, host);
                    httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 85), host);
                }else {
                    // An empty or null lookup falls back to the plain URL. The failure is reported
                    // on a single background thread so the request itself is not delayed.
                    httpURLConnection = openConnection2(url);
                    ThreadUtils2.executeSingleThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReporter.reportHttpDnsFailure(reportAppId, reportUuid, reportToken, reportExtra);
                        }
                    });
                }
            } else {
                httpURLConnection = openConnection2(url);
            }

            // Connect and read each time out after 10 seconds; a timeout surfaces as an
            // IOException handled below.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);


            if (type == 2) {
                // Fixed-length streaming must be set before getOutputStream, so the order of these
                // calls matters. The declared length is the body's byte count in the platform
                // default charset, while the bytes written use the request's content type as
                // charset.
                httpURLConnection.setDoOutput(true);
                int contentLength = vp.getBytes().length;
                httpURLConnection.setFixedLengthStreamingMode(contentLength);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 251));
                pout = httpURLConnection.getOutputStream();
                out = new BufferedOutputStream(pout);
                out.write(vp.getBytes(requestParams.getContentType()));
                out.flush();
                out.close();
                // streams that were closed here are not closed again during cleanup
                out = null;
                pout.close();
                pout = null;
            } else if (type == 1) {
                // Types other than 1 and 2 keep HttpURLConnection's default method.
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 227));
            }
            // Reading the header fields makes the connection send the request and receive the
            // response, so any network error shows up here at the latest.
            final Map<String, String> headerFields = UrlUtils.toSingleValueMap(httpURLConnection.getHeaderFields());
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 156),
                    StringDecoder.decode(new byte[]{}, 182) + httpURLConnection.getResponseCode());
            // Only status 200 is parsed. Every other status is logged and falls through to the
            // final exception.
            if (httpURLConnection.getResponseCode() == 200) {
                instream = httpURLConnection.getInputStream();
                Object parse;
                try {
                    // A null parse result is returned to the caller without being delivered.
                    parse = requestParams.parse(new HttpResponse(instream, headerFields));
                    if (parse != null) {
                        requestParams.deliverResult(parse);
                    }
                } catch (RequestException e) {
                    throw e;
                }
                try {
                    if (instream != null) {
                        instream.close();
                    }
                } catch (Exception e) {
                    String string2 =
                            StringDecoder.decode(new byte[]{}, 125) + e;
                    LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 159), string2);
                }
                instream = null;
                // The stream was already closed and nulled, so finally does not close it again and
                // only disconnects.
                return parse;
            } else {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 248),
                        StringDecryptor.decryptString(new byte[]{}, 202) + "false");
            }
        } catch (EOFException e) {
            // EOFException is caught before IOException, which it extends; the handler order is
            // required for this clause to compile.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 97),
                    StringDecoder.decode(new byte[]{}, 208), e);
            // Each stream is closed in its own try so that a failure closing one does not stop the
            // others, and each is nulled afterwards so finally skips it.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
                String string3 =
                        StringDecryptor.decryptString(new byte[]{}, 247) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 126), string3);
            }
            out = null;
            try {
                if (pout != null) {
                    pout.close();
                }
            } catch (Exception closeError) {
                String string4 =
                        StringDecoder.decode(new byte[]{}, 222) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 161), string4);
            }
            pout = null;
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception closeError) {
                String string5 =
                        StringDecoder.decode(new byte[]{}, 78) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 90), string5);
            }
            instream = null;
        } catch (IOException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 84),
                    StringDecoder.decode(new byte[]{}, 72), e);
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
                String string3 =
                        StringDecoder.decode(new byte[]{}, 198) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 97), string3);
            }
            out = null;
            try {
                if (pout != null) {
                    pout.close();
                }
            } catch (Exception closeError) {
                String string4 =
                        StringDecryptor.decryptString(new byte[]{}, 216) + closeError;
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 56), string4);
            }
            pout = null;
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception closeError) {
                String string5 =
                        StringDecryptor.decryptString(new byte[]{}, 242) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 243), string5);
            }
            instream = null;
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 109), e);
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
                String string3 =
                        StringDecryptor.decryptString(new byte[]{}, 68) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 141), string3);
            }
            out = null;
            try {
                if (pout != null) {
                    pout.close();
                }
            } catch (final Exception closeError) {
                String string4 =
                        StringDecryptor.decryptString(new byte[]{}, 121) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 25), string4);
            }
            pout = null;
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception closeError) {
                String string5 =
                        StringDecoder.decode(new byte[]{}, 7) + closeError;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 118), string5);
            }
            instream = null;
        } finally {
            // streams still open here were left by an error that escaped the handlers above
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                String string3 =
                        StringDecoder.decode(new byte[]{}, 156) + e;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 93), string3);
            }
            try {
                if (pout != null) {
                    pout.close();
                }
            } catch (final Exception e) {
                String string4 =
                        StringDecryptor.decryptString(new byte[]{}, 129) + e;
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 94), string4);
            }
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception e) {
                String string5 =
                        StringDecryptor.decryptString(new byte[]{}, 99) + e;
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 173), string5);
            }
            // The connection is released on every path once it has been opened, including after a
            // successful return.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Reached after a non-200 status or any caught exception, so callers see one uniform
        // failure code.
        throw new RequestException(40216,
                StringDecoder.decode(new byte[]{}, 41));
    }

    /**
     * A plain connection with no SNI; the empty host is never read, because it matters only when
     * useSNI is true.
     */
    private HttpURLConnection openConnection2(final String url) throws IOException {
        return openConnectionWithSni(url, false, "");
    }

    /**
     * Opens the connection and sets up TLS only for HTTPS; plain HTTP connections are returned
     * untouched. With useSNI, the socket factory is built around the connection itself. The
     * verifier ignores the name it is given, which is the IP taken from the URL, and checks the
     * session against the original host with the platform default verifier. Without SNI, UrlUtils
     * sets up the socket factory.
     */
    private HttpURLConnection openConnectionWithSni(final String url, final boolean useSNI, final String host) throws IOException {
        URL realUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useSNI) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsConnection));
                httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                    }
                });
            } else {
                UrlUtils.initSslSocketFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
