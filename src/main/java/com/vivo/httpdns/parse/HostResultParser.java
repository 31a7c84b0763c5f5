/*
 * Parses a JSON body whose data object maps host names to entries holding a TTL and an IP array,
 * and builds a DnsRecord for the requested host. It also copies the body's message into the
 * response. A host-only record comes back when the body is empty or not JSON, when the HTTP status
 * is not 200, or when the host's entry or IP array is absent.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostResultParser implements ResultParser {

    private static final String KEY = null;
    private static final String NAME = null;
    private static final String FIELD = null;
    private static final String LABEL = null;
    private static final String ENTRY = null;
    private static final String ITEM = null;

    @Override
    public DnsRecord parse(DnsResponse response, HttpRequest request, Config config, String rawResult) {

        if (TextUtils.isEmpty(rawResult)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject json = null;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                json = new JSONObject(rawResult);
            } catch (Exception e) {

            }
        }

        if (json == null) {
            return DnsRecord.create(request.getHost());
        }

        String mess = StringDecryptor.decryptString(new byte[]{}, 231);
        String message = json.optString(mess);
        // Done before the status check, so the message reaches the response even when the result
        // is a host-only record.
        if (response != null) {
            response.setMessage(message);
        }

        String cd = StringDecoder.decodeString(new byte[]{}, 39);
        int code = json.optInt(cd);
        String data = StringDecryptor.decryptString(new byte[]{}, 112);
        JSONObject dataObj = json.optJSONObject(data);

        // A null response always gives the host-only record, since its status cannot be checked.
        if (response != null && response.getStatusCode() == 200 && dataObj != null) {

            // The request's host name is used directly as the key into the data object.
            JSONObject hostObj = dataObj.optJSONObject(request.getHost());
            if (hostObj == null) {
                return DnsRecord.create(request.getHost());
            }

            String ttl = StringDecryptor.decryptString(new byte[]{}, 133);
            int ttlValue = hostObj.optInt(ttl);
            String ipKey = StringDecoder.decodeString(new byte[]{}, 55);
            JSONArray ips = hostObj.optJSONArray(ipKey);

            if (ips == null) {
                return DnsRecord.create(request.getHost());
            }

            // An empty IP array is not rejected here and yields a record with zero addresses.
            String[] ipArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipArray[i] = ips.optString(i);
            }

            return DnsRecord.create(request.getHost(), ipArray, ttlValue);
        } else {
            return DnsRecord.create(request.getHost());
        }

    }

}
