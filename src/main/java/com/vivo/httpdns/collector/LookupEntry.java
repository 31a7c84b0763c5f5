/*
 * Records the outcome of a single lookup attempt as a mutable value object and turns it into JSON
 * for a report. The constructor fixes the result code, url and creation time. The remaining fields
 * start at Java defaults and are filled through setters, most of which return this so calls can be
 * chained. toJson always attempts a core set of fields, adds protocol, source tag and status only
 * after setVerbose(true), and adds the cache and fallback flags only when they are true.
 * LookupReport.create reads the first entry's ttl, server and creation time, and
 * LookupReport.toJson embeds each entry's toJson output.
 */
package com.vivo.httpdns.collector;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class LookupEntry {
    private String name;
    private boolean hit;
    private boolean cached;
    private String server;
    private long elapsed;
    private String protocol;
    /**
     * Set only through setVerbose; while it is false, toJson leaves out the protocol, source tag
     * and status keys.
     */
    private boolean verbose;
    /**
     * Not written by toJson or toString; LookupReport.create reads it through getTtl from the
     * first entry and logs it as a start value.
     */
    private long ttl;
    private String clientIp;
    private int code;
    private String resolver;
    private String sourceTag;
    private int status;
    private int rtt;
    /**
     * Set only by the constructor and has no setter; it is not serialized, but LookupReport.create
     * compares it to pick the entry whose elapsed time is logged.
     */
    private String url;
    /**
     * Milliseconds since the epoch at construction; LookupReport uses the first entry's value as
     * the report's startTime.
     */
    private final long createTime;
    /**
     * fromCache and fallback appear in toJson only as a true value; a false flag shows up as the
     * key being absent.
     */
    private boolean fromCache;
    private boolean fallback;

    public static final String KEY_RTT;
    public static final String KEY_PROTOCOL;
    public static final String KEY_SOURCE_TAG;
    public static final String KEY_STATUS;
    public static final String KEY_FROM_CACHE;
    public static final String KEY_FALLBACK;
    public static final String KEY_NAME;
    public static final String KEY_HIT;
    public static final String KEY_CACHED;
    public static final String KEY_SERVER;
    public static final String KEY_ELAPSED;
    public static final String KEY_CODE;
    public static final String KEY_RESOLVER;
    public static final String KEY_CLIENT_IP;
    
    /**
     * Stamps createTime before storing the arguments, so the time reflects when the entry was
     * built, not when later setters run.
     */
    public LookupEntry(final int code, final String url) {
        this.createTime = System.currentTimeMillis();
        this.url = url;
        this.code = code;
    }
    
    /**
     * Fluent setter that returns this, so a caller can write new LookupEntry(code,
     * url).setHit(true).setName(n) in one expression.
     */
    public LookupEntry setHit(final boolean hit) {
        this.hit = hit;
        return this;
    }
    
    public LookupEntry setName(final String name) {
        this.name = name;
        return this;
    }
    
    public LookupEntry setCode(final int code) {
        this.code = code;
        return this;
    }
    
    public LookupEntry setCached(final boolean cached) {
        this.cached = cached;
        return this;
    }
    
    public LookupEntry setSourceTag(final String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }
    
    public LookupEntry setClientIp(final String clientIp) {
        this.clientIp = clientIp;
        return this;
    }
    
    public String getSourceTag() {
        return this.sourceTag;
    }
    
    public boolean isHit() {
        return this.hit;
    }
    
    public int getRtt() {
        return this.rtt;
    }
    
    public long getTtl() {
        return this.ttl;
    }
    
    public String getClientIp() {
        return this.clientIp;
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public int getCode() {
        return this.code;
    }
    
    public long getCreateTime() {
        return this.createTime;
    }
    
    public boolean isFromCache() {
        return this.fromCache;
    }
    
    public boolean isCached() {
        return this.cached;
    }
    
    public boolean isFallback() {
        return this.fallback;
    }
    
    public JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // These nine keys are attempted on every call; with org.json a null String value, such
            // as an unset name or server, removes the key instead of writing null.
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 101), this.name);
            jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 250), this.hit);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 164), this.cached);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 186), this.server);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 196), this.elapsed);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 82), this.code);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 253), this.resolver);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 243), this.clientIp);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 145), this.rtt);
            // verbose defaults to false, so without a prior setVerbose(true) these three fields
            // are not in the object.
            if ( this.verbose ) {
                jsonObject.put(StringDecoder.decodeString(new byte[] {}, 159), this.protocol);
                jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 200), this.sourceTag);
                jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 104), this.status);
            }
            if ( this.fromCache ) {
                jsonObject.put(StringDecoder.decodeString(new byte[] {}, 35), true);
            }
            if ( this.fallback ) {
                jsonObject.put(StringDecryptor.decryptString(new byte[] {}, 122), true);
            }
        }
        catch (final JSONException ex) {
            // A failing put is only printed, so the method still returns the object holding
            // whatever keys were added before the failure.
            ex.printStackTrace();
        }
        return jsonObject;
    }
    
    @Override
    public String toString() {
        // Builds single-line debug text of the fields in a fixed order, closing each string value
        // with an apostrophe and the whole text with a brace; ttl, url, createTime and verbose are
        // not included.
        return StringDecryptor.decryptString(new byte[] {}, 213) + this.name + "'"
                + StringDecoder.decodeString(new byte[] {}, 244) + this.hit
                + StringDecoder.decodeString(new byte[] {}, 2) + this.cached
                + StringDecoder.decodeString(new byte[] {}, 214) + this.server + "'"
                + StringDecryptor.decryptString(new byte[] {}, 91) + this.elapsed
                + StringDecryptor.decryptString(new byte[] {}, 84) + this.protocol + "'"
                + StringDecoder.decodeString(new byte[] {}, 127) + this.clientIp + "'"
                + StringDecryptor.decryptString(new byte[] {}, 216) + this.code
                + StringDecoder.decodeString(new byte[] {}, 37) + this.resolver + "'"
                + StringDecoder.decodeString(new byte[] {}, 25) + this.sourceTag + "'"
                + StringDecoder.decodeString(new byte[] {}, 224) + this.status
                + StringDecryptor.decryptString(new byte[] {}, 6) + this.rtt
                + StringDecoder.decodeString(new byte[] {}, 77) + this.fromCache
                + StringDecoder.decodeString(new byte[] {}, 214) + this.fallback + "}";
    }
    
    public LookupEntry setServer( String server) {
        this.server = server;
        return this;
    }
    
    public LookupEntry setRtt(final int rtt) {
        this.rtt = rtt;
        return this;
    }
    
    public LookupEntry setResolver( String resolver) {
        this.resolver = resolver;
        return this;
    }
    
    public LookupEntry setProtocol( String protocol) {
        this.protocol = protocol;
        return this;
    }
    
    public LookupEntry setFallback(final boolean fallback) {
        this.fallback = fallback;
        return this;
    }
    
    public String getProtocol() {
        return this.protocol;
    }
    
    public LookupEntry setElapsed(final long elapsed) {
        this.elapsed = elapsed;
        return this;
    }
    
    public LookupEntry setTtl(final long ttl) {
        this.ttl = ttl;
        return this;
    }
    
    public LookupEntry setFromCache(final boolean lookupFromCache) {
        this.fromCache = lookupFromCache;
        return this;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public String getResolver() {
        return this.resolver;
    }
    
    public LookupEntry setStatus(final int status) {
        this.status = status;
        return this;
    }
    
    public String getServer() {
        return this.server;
    }
    
    public String getName() {
        return this.name;
    }
    
    public long getElapsed() {
        return this.elapsed;
    }
    
    /**
     * Unlike the other setters this returns void, so it cannot sit in a setter chain and must be
     * called on its own before toJson.
     */
    public void setVerbose(final boolean verbose) {
        this.verbose = verbose;
    }
    
    static {
        KEY_RTT = null;
        KEY_PROTOCOL = null;
        KEY_SOURCE_TAG = null;
        KEY_STATUS = null;
        KEY_FROM_CACHE = null;
        KEY_FALLBACK = null;
        KEY_NAME = null;
        KEY_HIT = null;
        KEY_CACHED = null;
        KEY_SERVER = null;
        KEY_ELAPSED = null;
        KEY_CODE = null;
        KEY_RESOLVER = null;
        KEY_CLIENT_IP = null;
    }
}
