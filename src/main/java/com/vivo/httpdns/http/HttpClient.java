/*
 * Sends single GET requests to a resolver server with HttpURLConnection. The first constructor
 * takes the platform default TLS factory and verifier, then builds requests and InterceptorCalls
 * that carry them. The second constructor wraps one HttpRequest so that execute() can send it.
 * execute() opens a connection to the request's current URL and applies the TLS settings, timeouts
 * and headers. It returns an HttpResponse holding the code and body, or the IOException that
 * stopped it.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.call.BaseCall;
import com.vivo.httpdns.call.InterceptorCall;
import com.vivo.httpdns.chain.CallListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.resolve.DnsService;
import com.vivo.httpdns.response.DnsResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 两种用法：服务持有的client用来创建请求和调用；单次请求的client用execute()发出GET请求
 */
public class HttpClient {
    /**
     * Both in milliseconds: 3 s to connect and 3 s for each blocking read.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 3000;

    private final Config config;
    private ParamsBuilder paramsBuilder;
    private HttpRequest request;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    /**
     * The request stays null here, so execute() on a client built this way throws HttpException.
     */
    public HttpClient(Config config, ParamsBuilder paramsBuilder) {
        this.config = config;
        this.paramsBuilder = paramsBuilder;
        this.sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * paramsBuilder stays null, so createRequest on this client builds requests without it.
     */
    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpRequest createRequest(String host) {
        return new HttpRequestImpl(host, config, paramsBuilder);
    }

    public HttpRequest createConfigRequest() {
        return new ConfigHttpRequest(config, paramsBuilder);
    }

    public BaseCall<DnsResponse> newCall(DnsService service, HttpRequest request, CallListener<DnsResponse> listener) {
        return new InterceptorCall(service, request, config, sslSocketFactory, hostnameVerifier, listener);
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * 向当前服务器发出请求；请求发不出时抛出HttpException，连接或读取失败记在响应的error/exception上
     */
    public HttpResponse execute() throws HttpException {
        String url = request == null ? null : request.getUrl();
        // A null request, or no server left so that getUrl returns null, fails before any
        // connection is opened.
        if (TextUtils.isEmpty(url)) {
            throw new HttpException("no server for " + (request == null ? null : request.getHost()));
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | ClassCastException e) {
            throw new HttpException(url, e);
        }
        HttpResponse response = new HttpResponse();
        try {
            // TLS settings apply only to https URLs, and a null factory or verifier is simply not
            // set.
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Caches are off so every lookup reaches the server.
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (!TextUtils.isEmpty(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            response.code = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which may be null and then gives an
            // empty body; the code is kept either way.
            InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = read(in);
        } catch (IOException e) {
            // IO failures after opening do not throw: callers must check error or exception, and
            // code and body keep only what was set before the failure.
            response.error = e.toString();
            response.exception = e;
        } finally {
            // Runs on every path, so the connection is released even after a failure.
            connection.disconnect();
        }
        return response;
    }

    /**
     * Reads the stream fully as UTF-8 in 4 KB chunks and always closes it; a null stream gives "".
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
