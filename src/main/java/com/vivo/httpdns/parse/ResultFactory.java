/*
 * Turns the raw text of a server reply into a DnsRecord, given the response being built, the
 * request and the configuration.
 */
package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 由服务器返回的原始数据生成解析记录
 */
public interface ResultFactory {
    DnsRecord create(DnsResponse response, HttpRequest request, Config config, String raw);
}
