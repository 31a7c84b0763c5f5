/*
 * Describes one domain-resolution request: the domain itself is the request path, and the query
 * parameters come from the injected ParamsBuilder, which is handed this request. Callers set the
 * protocol, headers and flags through setters before sending, and a sender can use canRetry and
 * increaseRetry together to allow one extra attempt.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsBuilder;

import java.util.Map;

/**
 * 域名解析请求：请求路径为域名，参数由ParamsBuilder按服务商生成
 */
public class HttpRequestImpl extends HttpRequest {
    /**
     * With a limit of 1, canRetry is true before the first increaseRetry and false after it, so
     * there is at most one retry.
     */
    private static final int MAX_RETRY = 1;
    private final ParamsBuilder paramsBuilder;
    private boolean filterEnabled;
    private String[] filterIps;
    private boolean allowHttp;
    private int retryCount;

    public HttpRequestImpl(String host, Config config, ParamsBuilder paramsBuilder) {
        super(host, config);
        this.paramsBuilder = paramsBuilder;
    }

    @Override
    protected String getPath() {
        return host;
    }

    @Override
    protected Map<String, String> getParams() {
        // Without a builder the request carries no parameter map (null).
        return paramsBuilder == null ? null : paramsBuilder.getRequestParams(this);
    }

    @Override
    protected boolean isHttps() {
        // Allowing HTTP forces plain http even when the base request would choose https;
        // getProtocol and shouldAppendFlag read the same flag.
        return !allowHttp && super.isHttps();
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setFilterIps(String[] filterIps) {
        this.filterIps = filterIps;
    }

    public void setAllowHttp(boolean allowHttp) {
        this.allowHttp = allowHttp;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setFlags(int flags) {
        setMethod(flags);
    }

    public boolean canRetry() {
        return retryCount < MAX_RETRY;
    }

    public void increaseRetry() {
        retryCount++;
    }

    public String getProtocol() {
        return isHttps() ? "https" : "http";
    }

    public String getSourceTag() {
        return String.valueOf(getIpType());
    }

    @Override
    public boolean shouldAppendFlag() {
        return allowHttp;
    }
}
