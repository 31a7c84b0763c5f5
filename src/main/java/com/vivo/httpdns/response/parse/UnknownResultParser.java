/*
 * Fallback factory that ignores the raw reply and the config and builds a record for the request's
 * host through DnsRecord.create.
 */
package com.vivo.httpdns.response.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 不支持的服务商：返回空记录
 */
public class UnknownResultParser implements ResultFactory {
    @Override
    public DnsRecord create(DnsResponse response, HttpRequest request, Config config, String raw) {
        return DnsRecord.create(request.getHost());
    }
}
