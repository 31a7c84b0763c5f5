/*
 * Holds a host with its IPs, plus a code and message set through chained setters. empty() gives a
 * zero-length array rather than null, and the record constructor takes the host and IPs from a
 * DnsRecord.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 域名解析结果
 */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
