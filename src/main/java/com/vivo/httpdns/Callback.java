/*
 * Narrows DnsCallback to a String[] of resolved IPs.
 */
package com.vivo.httpdns;

/**
 * 异步解析回调，结果为IP数组
 */
public interface Callback extends DnsCallback<String[]> {
    @Override
    void succeed(String[] ips);

    @Override
    void failed(int code, String msg);
}
