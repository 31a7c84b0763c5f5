/*
 * Checks whether a URL answers with a 2xx or 3xx status by sending one request and reading only
 * the status code. HttpDNS is used when it was requested, the config switch equals 1 and the
 * device is a vivo phone. In that case the host is resolved through HttpDnsSDKService and the
 * first IP replaces the host in the URL. openSniConnection then keeps SNI and certificate checking
 * bound to the original host name. If resolution yields nothing, the plain URL is used and a DNS
 * failure report is queued with the trace and event fields from the constructor. Every exception
 * path returns false.
 */
package com.vivo.mobilead.net;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class UrlReachabilityChecker extends BaseRequest {

    private boolean useHttpDns = false;
    /**
     * The trace and event fields are used only for the DNS failure report.
     */
    private String traceId;
    private String eventType;
    private String eventData;
    private String eventSource;

    public UrlReachabilityChecker(boolean useHttpDns, String traceId, String eventType, String eventData, String eventSource) {
        this.useHttpDns = useHttpDns;
        this.traceId = traceId;
        this.eventType = eventType;
        this.eventData = eventData;
        this.eventSource = eventSource;
    }

    /**
     * 判定URL是否可以加载
     */
    public boolean isUrlReachable(String url) {
        // With no context the network check is skipped and the request is still attempted; an
        // offline device returns false before any connection is opened.
        if (SdkManager.getInstance().getContext() != null) {
            if (NetworkUtil.isNetworkUnavailable(SdkManager.getInstance().getContext())) {
                return false;
            }
        }

        int responseCode = 0;
        boolean result = false;
        HttpURLConnection urlConnection = null;
        try {
            URL connectionUrl = new URL(url);
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = connectionUrl.getHost();
                // Resolve the host through HttpDNS and connect to the first returned IP
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 50), host);

                if (ips != null && ips.length > 0) {
                    String target = url.replaceFirst(host, ips[0]);

                    urlConnection = openSniConnection(new URL(target), true, host);
                    // The original host name goes in a request header, since the URL itself now
                    // carries only the IP.
                    urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 66), host);
                } else {
                    urlConnection = openConnection(connectionUrl);
                    // The failure report runs on a separate single thread, so it does not delay
                    // the reachability check itself.
                    ThreadUtils2.executeSingleThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReporter.reportDnsFailure(traceId, eventType, eventData, eventSource);
                        }
                    });
                }
            } else {
                urlConnection = openConnection(connectionUrl);
            }
            // Connect and read are each limited to ten seconds, so one check can block the calling
            // thread for roughly twenty seconds.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 209));
            urlConnection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 98), SdkConfig.getInstance().getUserAgent());

            responseCode = urlConnection.getResponseCode();
            String tag = StringDecoder.decode(new byte[]{}, 183);
            LogUtil.debug(tag, StringDecryptor.decryptString(new byte[]{}, 72) + responseCode);
            // Redirect statuses count as reachable too; 4xx, 5xx or -1 from getResponseCode give
            // false.
            if (responseCode >= 200 && responseCode <= 399) {
                result = true;
            } else {
                result = false;
            }
        } catch (EOFException eof) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 23),
                    StringDecryptor.decryptString(new byte[]{}, 91), eof);
        } catch (IOException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 159),
                    StringDecryptor.decryptString(new byte[]{}, 20), e);
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 204),
                    StringDecoder.decode(new byte[]{}, 126), e);
        } finally {
            try {
                IoUtils.closeSilently((Closeable) null);
                IoUtils.closeSilently((Closeable) null);
                // The connection is disconnected even when the request threw, since this runs in
                // finally.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 51), StringDecryptor.decryptString(new byte[]{}, 50) + e);
            }
        }
        return result;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return openSniConnection(url, false, "");
    }

    /**
     * With useSni on an HTTPS connection, a TlsSniSocketFactory is installed and the certificate
     * is verified against the original host instead of the IP in the URL. Without SNI, HTTPS
     * connections get UrlUtils' socket factory setup, and plain HTTP connections are returned
     * untouched.
     */
    private HttpURLConnection openSniConnection(URL url, boolean useSni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection sniConnection = (HttpsURLConnection) connection;
                sniConnection.setSSLSocketFactory(new TlsSniSocketFactory(sniConnection));
                sniConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The hostname argument, which is the IP, is ignored; host is final so
                        // this anonymous verifier can capture it.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } else {
                UrlUtils.initSslSocketFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
