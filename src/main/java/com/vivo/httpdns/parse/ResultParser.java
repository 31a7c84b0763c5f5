/*
 * Lets a format-specific parser be used wherever a ResultFactory is expected.
 */
package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 按服务商格式解析服务器返回的数据，解析失败时返回空记录
 */
public interface ResultParser extends ResultFactory {
    DnsRecord parse(DnsResponse response, HttpRequest request, Config config, String rawResult);

    /**
     * create only forwards to parse with the same arguments, so implementers write parse and
     * DnsResponse.Builder reaches it through create.
     */
    @Override
    default DnsRecord create(DnsResponse response, HttpRequest request, Config config, String raw) {
        return parse(response, request, config, raw);
    }
}
