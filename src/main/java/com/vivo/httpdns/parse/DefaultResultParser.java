/*
 * Turns a JSON response body into a DnsRecord for the requested host. It falls back to a host-only
 * record when the body is empty, is not a JSON object, or has no IP entries.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

import app.ads.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultResultParser implements ResultParser {

    private static final String KEY = null;
    private static final String NAME = null;
    private static final String FIELD = null;
    private static final String LABEL = null;
    private static final String ENTRY = null;

    @Override
    public DnsRecord parse(DnsResponse response, HttpRequest request, Config config, String rawResult) {

        // An empty or null body goes straight to a record carrying only the request host.
        if (TextUtils.isEmpty(rawResult)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject json = null;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                json = new JSONObject(rawResult);
            } catch (Exception e) {
                //Ignore
            }
        }

        if (json == null) {
            return DnsRecord.create(request.getHost());
        }

        String hostKey = StringDecoder.decodeString(new byte[]{}, 102);
        String host = json.optString(hostKey);
        String tl = StringDecoder.decodeString(new byte[]{}, 196);
        // optInt gives 0 when the TTL key is missing or not numeric.
        int ttl = json.optInt(tl);
        String sp = StringDecoder.decodeString(new byte[]{}, 251);
        JSONArray sip = json.optJSONArray(sp);

        if (sip == null) {
            return DnsRecord.create(request.getHost());
        }

        // Each element goes through optString, so non-string values become their string form.
        String[] ips = new String[sip.length()];
        for (int i = 0; i < sip.length(); i++) {
            ips[i] = sip.optString(i);
        }

        if (ips.length == 0) {
            return DnsRecord.create(request.getHost());
        }

        // A body without a host name keeps the host from the request.
        if (TextUtils.isEmpty(host)) {
            host = request.getHost();
        }

        return DnsRecord.create(host, ips, ttl);
    }

}
