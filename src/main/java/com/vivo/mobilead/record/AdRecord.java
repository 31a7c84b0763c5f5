/*
 * A mutable holder with public fields; the constructor stores its four arguments as given, with no
 * null or range checks.
 */
package com.vivo.mobilead.record;

/** One stored ad record: key (request id), a value, extra data and its time. */
public class AdRecord {
    public String key;
    public long value;
    public String extra;
    public long timestamp;

    public AdRecord(String key, long value, String extra, long timestamp) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
