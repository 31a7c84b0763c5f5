/*
 * Parses a plain-text body made of an address list and an optional TTL joined by a delimiter, with
 * the addresses joined by a separator.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class TextResultParser implements ResultParser {

    private final String text = StringDecryptor.decryptString(new byte[]{}, 133);

    @Override
    public DnsRecord parse(DnsResponse response, HttpRequest request, Config config, String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            // The request is marked as sent only when a body arrived.
            request.markSent();
        }
        
        if (!TextUtils.isEmpty(rawResult)) {
            String delimiter = StringDecoder.decodeString(new byte[]{}, 78);
            // String.split treats the delimiter as a regular expression.
            String[] results = rawResult.split(delimiter);
            int ttl = 0;
            try {

                // With no second piece the TTL stays 0; a non-numeric one also leaves 0 and is
                // logged only under the internal debug flag.
                if (results.length > 1) {
                    ttl = Integer.parseInt(results[1]);
                }
            } catch (Throwable e) {
                if(HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 112), e);
                }
            }

            String separator = StringDecoder.decodeString(new byte[]{}, 191);
            // results[0] always exists because split returns at least one element for a non-empty
            // string.
            return DnsRecord.create(request.getHost(), results[0].split(separator), ttl);

        } else {
            return DnsRecord.create(request.getHost());
        }
    }

}
