/*
 * Groups the lookup entries gathered for one host into a report and serializes it as a JSON
 * string. Instances come only from create. It stamps a report id, takes the start time and entry
 * list from the given entries and, when the logger's ALT_ENV_MATCHED flag is set, writes timing
 * diagnostics for the first entry. The remaining fields are filled by setters afterwards. toJson
 * writes the scalar fields followed by an array built from each entry's own toJson.
 */
package com.vivo.httpdns.collector;

import java.util.Iterator;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import com.vivo.httpdns.log.HttpDnsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupReport {
    private String host;
    private String reportId;
    private String remark;
    private String ip;
    private int retryCount;
    private String source;
    private String netType;
    private String ipType;
    /**
     * Stays 0 when create receives a null or empty list; otherwise it is the first entry's
     * createTime.
     */
    private long startTime;
    /**
     * Holds the caller's list itself, so entries added to it after create still show up in toJson
     * and toString.
     */
    private List<LookupEntry> entries;

    private static final String TAG;
    public static final String KEY_HOST;
    public static final String KEY_REPORT_ID;
    public static final String KEY_REMARK;
    public static final String KEY_IP;
    public static final String KEY_RETRY_COUNT;
    public static final String KEY_SOURCE;
    public static final String KEY_NET_TYPE;
    public static final String KEY_IP_TYPE;
    public static final String KEY_START_TIME;
    public static final String KEY_ENTRIES;
    public static final String KEY_RESERVED;
    
    /**
     * Private so that every report goes through create and gets its id and remark set.
     */
    private LookupReport() {
    }

    public static LookupReport create(String host, List<LookupEntry> entries) {
        LookupReport report = new LookupReport();
        report.host = host;
        // The current time in milliseconds as a decimal string, so two reports created in the same
        // millisecond share an id.
        report.reportId = String.valueOf(System.currentTimeMillis());
        report.remark = "";
        // A null or empty list leaves entries null and startTime 0; toJson then writes an empty
        // array.
        if ( entries!=null && !entries.isEmpty() ) {
            // Both values come from the first entry only and are used solely by the diagnostic
            // logging below.
            final long start = entries.get(0).getTtl();
            final String server = entries.get(0).getServer();
            final boolean testEnv = HttpDnsLogger.ALT_ENV_MATCHED;
            if ( testEnv ) {
                final String message = StringDecryptor.decryptString(new byte[] {}, 175) + server
                        + StringDecoder.decodeString(new byte[] {}, 79) + start
                        + StringDecryptor.decryptString(new byte[] {}, 253);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] {}, 133), message);
            }
            report.startTime = entries.get(0).getCreateTime();
            report.entries = entries;
            if ( testEnv ) {
                // only the first entry with a matching url is logged
                for (final LookupEntry lookupEntry : entries) {
                    final String url = lookupEntry.getUrl();
                    // Calling equals on the constant rather than on url keeps an entry with a null
                    // url from throwing; it simply does not match.
                    if ( StringDecryptor.decryptString(new byte[] {}, 222).equals(url) ) {
                        final String elapsedMessage = StringDecryptor.decryptString(new byte[] {}, 128) + server
                                + StringDecryptor.decryptString(new byte[] {}, 65) + lookupEntry.getElapsed()
                                + StringDecryptor.decryptString(new byte[] {}, 174);
                        HttpDnsLogger.error(StringDecoder.decodeString(new byte[] {}, 248), elapsedMessage);
                        // Logs start minus elapsed; for example, a first-entry ttl of 500 and a
                        // matching entry's elapsed of 120 give 380.
                        final String differenceMessage = StringDecoder.decodeString(new byte[] {}, 174) + server
                                + StringDecryptor.decryptString(new byte[] {}, 147) + (start - lookupEntry.getElapsed())
                                + StringDecryptor.decryptString(new byte[] {}, 63);
                        HttpDnsLogger.error(StringDecoder.decodeString(new byte[] {}, 19), differenceMessage);
                        break;
                    }
                }
            }
        }
        return report;
    }
    
    public void setNetType(final String netType) {
        this.netType = netType;
    }
    
    public void setHost(final String host) {
        this.host = host;
    }
    
    public void setIpType(final String ipType) {
        this.ipType = ipType;
    }
    
    public void setIp(final String ip) {
        this.ip = ip;
    }
    
    public String getIpType() {
        return this.ipType;
    }
    
    public int getRetryCount() {
        return this.retryCount;
    }
    
    public long getStartTime() {
        return this.startTime;
    }
    
    public String getIp() {
        return this.ip;
    }
    
    /**
     * Returns the report as JSON text. Unset string fields such as ip, source, netType or ipType
     * are absent because putting a null value removes the key, while retryCount and startTime
     * appear as 0 when unset.
     */
    public String toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 242), this.host);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 58), this.reportId);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 46), this.remark);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 234), this.ip);
            jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 227), this.retryCount);
            jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 10), this.source);
            jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 209), this.netType);
            jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 70), this.ipType);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 7), this.startTime);
            final JSONArray jsonArray = new JSONArray();
            // With null entries the array is still written, empty, so consumers find the entries
            // key either way.
            if ( this.entries != null ) {
                final Iterator<LookupEntry> iterator = this.entries.iterator();
                while ( iterator.hasNext() ) {
                    // Each entry serializes itself, including its verbose-only keys when
                    // setVerbose(true) was called on it.
                    jsonArray.put(iterator.next().toJson());
                }
            }
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 119), jsonArray);
        }
        catch (final JSONException ex) {
            // The exception is logged only when the internal debug flag is on, and the method
            // still returns the keys added before the failure.
            if ( HttpDnsLogger.INTERNAL_DEBUG ) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[] {}, 156), StringDecryptor.decryptString(new byte[] {}, 185), ex);
            }
        }
        return jsonObject.toString();
    }
    
    @Override
    public String toString() {
        // Debug text of all fields; the entries list is rendered through List.toString, which
        // calls each LookupEntry.toString.
        return StringDecoder.decodeString(new byte[] {}, 28) + this.host + "'"
                + StringDecryptor.decryptString(new byte[] {}, 218) + this.reportId + "'"
                + StringDecryptor.decryptString(new byte[] {}, 119) + this.remark + "'"
                + StringDecoder.decodeString(new byte[] {}, 66) + this.ip + "'"
                + StringDecryptor.decryptString(new byte[] {}, 88) + this.retryCount
                + StringDecryptor.decryptString(new byte[] {}, 68) + this.source + "'"
                + StringDecryptor.decryptString(new byte[] {}, 21) + this.netType + "'"
                + StringDecoder.decodeString(new byte[] {}, 54) + this.ipType + "'"
                + StringDecryptor.decryptString(new byte[] {}, 55) + this.startTime
                + StringDecoder.decodeString(new byte[] {}, 48) + this.entries + "}";
    }
    
    public String getNetType() {
        return this.netType;
    }
    
    public String getRemark() {
        return this.remark;
    }
    
    public String getHost() {
        return this.host;
    }
    
    public String getReportId() {
        return this.reportId;
    }
    
    /**
     * Not changed anywhere else in this class, so it stays 0 unless a caller sets it.
     */
    public void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }
    
    public void setSource(final String source) {
        this.source = source;
    }
    
    public String getSource() {
        return this.source;
    }
    
    static {
        TAG = null;
        KEY_HOST = null;
        KEY_REPORT_ID = null;
        KEY_REMARK = null;
        KEY_IP = null;
        KEY_RETRY_COUNT = null;
        KEY_SOURCE = null;
        KEY_NET_TYPE = null;
        KEY_IP_TYPE = null;
        KEY_START_TIME = null;
        KEY_ENTRIES = null;
        KEY_RESERVED = null;
    }
}
