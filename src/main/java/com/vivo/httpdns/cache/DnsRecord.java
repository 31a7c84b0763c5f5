/*
 * Holds one DNS resolution result: a host, its resolved addresses, a ttl, a creation time in whole
 * seconds, a cache key and some status bookkeeping. The create factories always produce an
 * IPv4-typed record, stamp it with the current second unless a timestamp is passed, and derive the
 * cache key through HttpDnsUtils.buildCacheKey. Freshness is judged two ways: isStale compares age
 * with the record's own ttl, and isExpired compares it with the configured cache time. equals and
 * hashCode use the same fields (id, type, ttl, timestamp, host, ips, cache key), so url, status,
 * state, flags, cursor and fallback never affect equality.
 */
package com.vivo.httpdns.cache;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.RecordType;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 域名解析实体对象
 *
 */
public class DnsRecord {

    /**
     * Stays -1 until setRecordId is called; the factories do not assign it.
     */
    private long recordId = -1L;
    private int type;
    private int ttl;
    private String[] ips;
    private String host;
    private String cacheKey;
    private String url;
    private int statusCode = 200;
    /**
     * Seconds since the epoch, matching currentTimeSeconds, because isStale and isExpired subtract
     * it from a seconds value.
     */
    private long timestamp;
    private boolean fallback = false;
    /**
     * isFailed treats the value 8 as failure; applyState overwrites it on each call.
     */
    private int state = 0;
    /**
     * Bitmask that only ever gains bits 2 and 4 through addFlag, and never loses them.
     */
    private int flags = 0;
    private int cursor = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlags() {
        return flags;
    }

    public void addFlag(int flag) {
        // 只记录状态2和4的flag
        if (flag == 2
            || flag == 4) {
            // OR keeps earlier bits: adding 2 then 4 gives 6, and repeating a flag changes
            // nothing.
            this.flags = this.flags | flag;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFallback() {
        return fallback;
    }

    /**
     * Unlike isIpInvalid, this does not check the address format, so a record with one malformed
     * entry is not empty.
     */
    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    /**
     * 检验IP地址是否无效，包含：
     * <li>不存在; </li>
     * <li>数组为空; </li>
     * <li> 首个ip不合法，非ipv4格式</li>
     */
    public boolean isIpInvalid() {
        // ip不存在
        if (ips == null) {
            return true;
        }

        // ip数量为0
        if (ips.length == 0) {
            return true;
        }

        // 首个IP格式不合法时返回true
        if (!HttpDnsUtils.isIp(ips[0])) {
            return true;
        }

        return false;
    }

    /**
     * 检查dns解析记录是否已超过ttl
     */
    public boolean isStale() {
        // Integer division drops milliseconds. With timestamp 1000 and ttl 60, the record becomes
        // stale at second 1061 (61 > 60), not at 1060. A ttl of 0 makes it stale once a full
        // second has passed.
        return System.currentTimeMillis() / 1000 - timestamp > ttl;
    }

    public boolean isFailed() {
        return state == 8;
    }

    @Override public String toString() {
        return StringDecoder.decode(new byte[]{}, 168)
                + recordId + StringDecryptor.decryptString(new byte[]{}, 21) + host
                + "'" + StringDecryptor.decryptString(new byte[]{}, 250)
                + Arrays.toString(ips) + StringDecoder.decode(new byte[]{}, 144) + type
                + StringDecryptor.decryptString(new byte[]{}, 23) + ttl
                + StringDecryptor.decryptString(new byte[]{}, 246) + timestamp
                + StringDecryptor.decryptString(new byte[]{}, 42) + cacheKey + "'"
                + StringDecoder.decode(new byte[]{}, 240) + fallback
                + "}";
    }

    /**
     * Uses the same fields as equals, so equal records always hash alike; the primitives are boxed
     * into the Object array.
     */
    @Override public int hashCode() {
        int result = Arrays
                .hashCode(new Object[] { recordId, host, type, ttl, timestamp, cacheKey });
        result = 31 * result + Arrays.hashCode(ips);
        return result;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class comparison means a subclass instance never equals a DnsRecord.
        if (obj == null || DnsRecord.class != obj.getClass()) {
            return false;
        }

        DnsRecord other = (DnsRecord) obj;

        if (this.recordId != other.recordId) {
            return false;
        }

        if (this.type != other.type) {
            return false;
        }

        if (this.ttl != other.ttl) {
            return false;
        }

        if (this.timestamp != other.timestamp) {
            return false;
        }

        if (!objectsEqual(this.host, other.host)) {
            return false;
        }

        if (!Arrays.equals(this.ips, other.ips)) {
            return false;
        }

        if (!objectsEqual(this.cacheKey, other.cacheKey)) {
            return false;
        }

        return true;
    }

    /**
     * 创建dns解析记录对象，ttl为0
     *
     * @param host 域名
     * @param ips  解析得到的ip数组
     * @return dns解析记录实体对象
     */
    public static DnsRecord create(String host, String[] ips) {
        // Ttl 0 means isStale turns true as soon as the creation second has passed.
        return create(host, ips, 0);
    }

    /**
     * 创建dns解析记录对象，时间戳为当前时间
     */
    public static DnsRecord create(String host, String[] ips, int ttl) {
        long nowInSeconds = currentTimeSeconds();
        return create(host, ips, ttl, nowInSeconds);
    }

    /**
     * 创建dns解析记录对象
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long timestamp) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        // Type and cache key are fixed to IPv4 whatever the addresses look like.
        record.type = RecordType.IPV4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.timestamp = timestamp;
        // The key begins with the network description read at this moment, so records for the same
        // host created on different networks get different keys.
        record.cacheKey = HttpDnsUtils.buildCacheKey(host, RecordType.IPV4);
        return record;
    }

    public static DnsRecord create(String host) {
        // Empty address array, so both isEmpty and isIpInvalid return true for this record.
        return create(host, new String[] {}, 0, currentTimeSeconds());
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 判断两个对象是否相等
     */
    private boolean objectsEqual(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null never equals a non-null.
        return a == b || (a != null && ((Object) a).equals(b));
    }

    /**
     * State is replaced while flags accumulate, so flags remember past states 2 and 4 after the
     * state moves on.
     */
    public void applyState(int state) {
        this.setState(state);
        this.addFlag(state);
    }

    public boolean isExpired(Config config) {
        // Multiplying by one second expressed in seconds leaves the value unchanged and only
        // widens it to long.
        long cacheTimeInSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // 缓存时间未配置（<=0）时视为过期
        if(cacheTimeInSeconds <= 0L) {
            return true;
        }
        // With cache time 300 and timestamp 1000, the record expires once the current second
        // exceeds 1300.
        return currentTimeSeconds() - timestamp > cacheTimeInSeconds;
    }
}
