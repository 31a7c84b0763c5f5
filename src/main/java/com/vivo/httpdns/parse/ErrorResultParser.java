/*
 * Reads a JSON body that carries either an error code and message or a resolved host with IPv4 and
 * IPv6 lists, and turns it into a DnsRecord. An error, an empty body or an unparsable body yields
 * a record with only the request host. Otherwise only the list matching the request's record type
 * is used, and the record is stamped with the current time in seconds.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.resolve.RecordType;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorResultParser implements ResultParser {

    private static final String KEY = null;
    private static final String NAME = null;
    private static final String FIELD = null;
    private static final String LABEL = null;
    private static final String ENTRY = null;
    private static final String ITEM = null;
    private static final String TOKEN = null;
    private static final String PROPERTY = null;
    private static final String ATTRIBUTE = null;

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
                //Ignore
            }
        }

        if (json == null) {
            return DnsRecord.create(request.getHost());
        }


        String code = StringDecryptor.decryptString(new byte[]{}, 255);
        // A missing code reads as 0, so a body with no code and no message counts as a success.
        int statusCode = json.optInt(code);
        String msg =  StringDecoder.decodeString(new byte[]{}, 197);
        String message = json.optString(msg);

        // Example: code 404 takes the error branch, and so does code 200 with a non-empty message;
        // code 200 with an empty message goes on to read addresses.
        if (statusCode >= 400 || !TextUtils.isEmpty(message)) {
            // Logging happens only under the internal debug flag; the returned record is the same
            // either way.
            if(HttpDnsLogger.INTERNAL_DEBUG) {
                String logMessage = StringDecoder.decodeString(new byte[]{}, 140) + statusCode + StringDecoder.decodeString(new byte[]{}, 204) + message;
                String logTag = StringDecoder.decodeString(new byte[]{}, 157);

                HttpDnsLogger.error(logTag, logMessage);
            }
            return DnsRecord.create(request.getHost());
        } else {
            String hostKey = StringDecryptor.decryptString(new byte[]{}, 77);
            String hostName = json.optString(hostKey);
            if (TextUtils.isEmpty(hostName)) {
                hostName = request.getHost();
            }

            String tl = StringDecryptor.decryptString(new byte[]{}, 154);
            int ttl = json.optInt(tl);

            String ips = StringDecryptor.decryptString(new byte[]{}, 47);
            JSONArray ipv4Array = json.optJSONArray(ips);
            // Stays empty when the record type is neither IPV4 nor IPV6 or the matching array is
            // absent, so that record has no addresses.
            String[] ipArray = new String[0];;
            if (ipv4Array != null && request.getRecordType() == RecordType.IPV4) {
                ipArray = new String[ipv4Array.length()];
                for (int i = 0; i < ipv4Array.length(); i++) {
                    ipArray[i] = ipv4Array.optString(i);
                }
            }

            String ipv6Key = StringDecoder.decodeString(new byte[]{}, 244);
            JSONArray ipv6Array = json.optJSONArray(ipv6Key);
            // The two checks depend on different record types, so at most one array fills ipArray.
            if (ipv6Array != null && request.getRecordType() == RecordType.IPV6) {
                ipArray = new String[ipv6Array.length()];
                for (int i = 0; i < ipv6Array.length(); i++) {
                    ipArray[i] = ipv6Array.optString(i);
                }
            }

            return DnsRecord.create(hostName, ipArray, ttl, DnsRecord.currentTimeSeconds());
        }
    }

}
