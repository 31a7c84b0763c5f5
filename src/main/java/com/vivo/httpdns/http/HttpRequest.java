/*
 * Describes one request to a resolver server. Subclasses supply the path and query, and getUrl
 * joins them with the server at the current cursor. The server list is read from Config on first
 * use and then kept, so switchServer walks a fixed list. The flags limit which resolution kinds
 * are allowed, with 0 meaning all.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.RecordType;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发往解析服务器的请求：域名、服务器列表及当前游标、允许的解析方式
 */
public abstract class HttpRequest {
    protected final String host;
    protected final Config config;
    /**
     * Mutable and returned directly by getHeaders, so callers add headers by writing into it;
     * HttpClient.execute sends every entry with a non-empty key.
     */
    protected final Map<String, String> headers = new HashMap<>();
    private String[] servers;
    /**
     * Index into servers; starts at 0 and moves only through switchServer or setCursor.
     */
    private int cursor;
    private boolean fallback;
    // 允许的解析方式：2 本地DNS，4 HttpDns，8 保底IP；0 为不限
    private int flags;
    private int usedTypes;
    private boolean sent;

    protected HttpRequest(String host, Config config) {
        this.host = host;
        this.config = config;
    }

    public String getHost() {
        return host;
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildCacheKey(host, getRecordType());
    }

    public RecordType getRecordType() {
        return RecordType.IPV4;
    }

    public RecordType getIpPreference() {
        return RecordType.IPV4;
    }

    public int getIpType() {
        // 0 reports 14, the sum of 2, 4 and 8, so an unlimited request reports all three kinds.
        return flags == 0 ? 14 : flags;
    }

    /**
     * 0 为https，1 为http
     */
    public int getType() {
        return isHttps() ? 0 : 1;
    }

    protected boolean isHttps() {
        return config.isHttps();
    }

    private String[] servers() {
        if (servers == null) {
            // Cached on first call; later Config changes do not affect this request's list.
            servers = config.getServerIps(isHttps());
        }
        return servers;
    }

    public String getServer() {
        String[] list = servers();
        // Null once the cursor passes the end of the list, or when the list is empty.
        return cursor < list.length ? list[cursor] : null;
    }

    public ServerAddress getServerAddress() {
        String server = getServer();
        return server == null ? null : new ServerAddress(server);
    }

    public String getServerUrl() {
        String server = getServer();
        return server == null ? null : (isHttps() ? "https://" : "http://") + server + "/";
    }

    /**
     * 完整的请求地址，路径和参数由子类给出
     */
    public String getUrl() {
        String serverUrl = getServerUrl();
        if (serverUrl == null) {
            return null;
        }
        // The path is appended right after the trailing slash; an empty path leaves the server
        // root.
        Uri.Builder builder = Uri.parse(serverUrl + getPath()).buildUpon();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with empty keys are skipped, and values are encoded by Uri.Builder.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getParams();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean hasNextServer() {
        // True while the cursor points at a server, meaning a current server exists, not that
        // another one follows.
        return cursor < servers().length;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * 切换到下一个服务器，没有下一个时返回false
     */
    public boolean switchServer() {
        // e.g. with 3 servers and cursor 2, this returns false and the cursor stays at 2, so
        // getServer still returns the last server.
        if (cursor + 1 < servers().length) {
            cursor++;
            return true;
        }
        return false;
    }

    public boolean shiftServer() {
        return switchServer();
    }

    public boolean isTypeLimited() {
        return flags != 0;
    }

    public boolean isTypeAllowed(int type) {
        // type is one bit from the flags comment; e.g. flags 6 allows 2 and 4 but not 8.
        return flags == 0 || (flags & type) != 0;
    }

    public void markTypeUsed(int type) {
        usedTypes |= type;
    }

    public boolean isLocalOnly() {
        // Exact match: flags 6 includes local DNS but is not local-only.
        return flags == 2;
    }

    public boolean isHttpOnly() {
        return flags == 4;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public void setMethod(int flags) {
        this.flags = flags;
    }

    public boolean shouldAppendFlag() {
        return false;
    }

    public void markSent() {
        sent = true;
    }
}
