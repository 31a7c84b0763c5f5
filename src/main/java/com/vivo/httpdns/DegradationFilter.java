/*
 * Per-host switch; returning true keeps that host off HttpDns.
 */
package com.vivo.httpdns;

/**
 * 降级过滤：返回true的域名不走HttpDns
 */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
