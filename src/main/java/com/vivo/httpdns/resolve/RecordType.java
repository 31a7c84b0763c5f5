/*
 * Address kinds that a resolution record can be tagged with: unknown, IPv4 or IPv6.
 */
package com.vivo.httpdns.resolve;

/**
 * 解析记录类型
 */
public enum RecordType {
    UNKNOWN,
    IPV4,
    IPV6
}
