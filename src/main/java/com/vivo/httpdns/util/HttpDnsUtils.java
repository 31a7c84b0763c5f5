/*
 * Static helpers shared by the resolver. They validate IP strings and host names, filter resolved
 * addresses and hosts against rules given as exact strings or regular expressions, take
 * differences of string arrays, build cache keys, and render message digests as hex. Cache keys
 * start with the current network description, so one host maps to different keys on different
 * networks. filterIps(DnsRecord, ...) rewrites the record's address array in place, so callers see
 * the trimmed list through the same record object.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.RecordType;

/**
 * Http dns 工具类
 *
 */
public class HttpDnsUtils {
    /**
     * Used by isIp with matches(), so the whole string must fit the pattern.
     */
    private static Pattern IP_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 204));
    /**
     * toHex indexes this array by nibble value 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] HEX_DIGITS = StringDecryptor.decryptString(new byte[]{}, 206)
        .toCharArray();
    private static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, 163);
    public static final String DEFAULT_VALUE = StringDecryptor.decryptString(new byte[]{}, 252);
    private static final String LOG_TAG = StringDecryptor.decryptString(new byte[]{}, 82);

    /**
     * join string arrays using a separator
     */
    public static String join(String[] parts) {
        // A null array gives null and an empty array gives an empty string. For ["a","b"] the
        // result is "a", the separator, then "b"; null elements are appended as the text "null".
        if (parts == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i != 0) {
                // 元素之间插入分隔符
                sb.append(StringDecoder.decode(new byte[]{}, 177));
            }
            sb.append(parts[i]);
        }

        return sb.toString();
    }

    /**
     * 判断字符串是否为IP地址
     */
    public static boolean isIp(String ip) {
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("")
            && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * 探测IP并记录耗时，发生IO异常时返回false
     */
    private boolean isHostReachable(String Ip) {
        try {
            // The measured time covers both the name resolution in getByName and the probe, which
            // waits at most 1000 ms.
            long startTime = System.currentTimeMillis();
            InetAddress.getByName(Ip).isReachable(1000);
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 185) + time);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String md5(String key) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 144));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 63), StringDecryptor.decryptString(new byte[]{}, 3), e);
            }
        }
        // If the digest algorithm is unavailable, the result is an empty string rather than an
        // exception; a null key still throws NullPointerException at getBytes.
        if (digest == null) {
            return "";
        }
        digest.update(key.getBytes(), 0, key.length());
        byte[] magnitude = digest.digest();
        return toHex(magnitude);
    }

    /**
     * 根据分隔符拆分,split string into array by separator
     */
    public static String[] split(String text) {
        // Null or empty input gives an empty array. String.split treats the separator as a regex
        // and drops trailing empty strings.
        if (TextUtils.isEmpty(text)) {
            return new String[] {};
        }

        String[] result = text.split(StringDecoder.decode(new byte[]{}, 109));

        return result;
    }


    public static String hashSha(String key) {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 184));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 178), StringDecryptor.decryptString(new byte[]{}, 59), e);
            }
        }
        // Same fallback as md5: an empty string when the algorithm cannot be loaded.
        if (sha == null) {
            return "";
        }
        sha.update(key.getBytes(), 0, key.length());
        byte[] magnitude = sha.digest();
        return toHex(magnitude);
    }

    /**
     * 消除字符串前后的空格，NULL或空字符串返回""
     */
    public static String trimOrEmpty(String text) {
        // A string of only whitespace also comes back as "" after trim.
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.trim();
        }
    }

    /**
     * 合并IP数组：先取shouldRemove中的全部元素，再追加into中不在shouldRemove里的元素
     */
    public static String[] subtract(String[] into, String[] shouldRemove) {
        // Worked case: into [a,b,c] with shouldRemove [b,d] gives [b,d,a,c], because shouldRemove
        // entries come first even when into does not contain them. An empty shouldRemove returns
        // the into array instance itself.
        if (into == null || into.length <= 0) {
            return new String[] {};
        }

        if (shouldRemove == null || shouldRemove.length <= 0) {
            return into;
        }

        List<String> removeIpList = Arrays.asList(shouldRemove);

        List<String> resultIps = new ArrayList<String>();
        resultIps.addAll(removeIpList);
        for (String ip : into) {
            if (!removeIpList.contains(ip)) {
                resultIps.add(ip);
            }
        }

        into = resultIps.toArray(new String[0]);

        return into;
    }

    /**
     * 生成缓存key
     */
    public static String buildCacheKey(String host, RecordType recordType) {
        // A null recordType passes this check but throws NullPointerException at the switch.
        if (recordType == RecordType.UNKNOWN) {
            throw new IllegalArgumentException(
                StringDecryptor.decryptString(new byte[]{}, 138));
        }

        StringBuilder builder = new StringBuilder();
        builder.append(host);
        // Each type appends its own two suffix parts after the host; the default branch covers any
        // other enum constant.
        switch (recordType) {
            case IPV4:
                builder.append(StringDecoder.decode(new byte[]{}, 129));
                builder.append(StringDecryptor.decryptString(new byte[]{}, 122));
                break;
            case IPV6:
                builder.append(StringDecryptor.decryptString(new byte[]{}, 46));
                builder.append(StringDecoder.decode(new byte[]{}, 53));
                break;
            default:
                builder.append(StringDecryptor.decryptString(new byte[]{}, 116));
                builder.append(StringDecoder.decode(new byte[]{}, 185));
                break;
        }

        // The network description is read on every call, so the key changes whenever the network
        // changes.
        return NetworkStateHelper.getNetworkDescription() + StringDecoder.decode(new byte[]{}, 138) + builder.toString();
    }

    /**
     * 检验域名是否合法，只允许包含A-Z a-z 0-9 . -，长度不超过255
     */
    public static boolean isValidHost(String host) {
        try {
            // Only the character set and a total length of 1 to 255 are checked; label structure
            // is not, so strings such as ".." or "-" pass.
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            char[] hostList = host.toCharArray();
            if (hostList.length <= 0 || hostList.length > 255) {
                return false;
            }
            for (char c : hostList) {
                if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')
                    && c != '.' && c != '-') {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String toHex(byte[] bytes) {
        // Each byte becomes two characters, high nibble first. For example, 0xAB maps to
        // HEX_DIGITS[10] then HEX_DIGITS[11], and a 16-byte digest yields 32 characters.
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int val = bytes[i] & 0xff;
            result[i * 2] = HEX_DIGITS[val >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[val & 0x0f];
        }
        return new String(result);
    }


    /**
     * 通过设置的IP正则匹配，过滤DNS解析后的IP
     */
    public static boolean filterIps(DnsRecord dnsRecord, String[] ignoreIps) {
        // Returns false for a null record or one whose first address fails isIp. It returns true
        // unchanged when there are no rules, and true with replaced addresses when some survive
        // filtering.
        if (dnsRecord == null || dnsRecord.isIpInvalid()) {
            return false;
        }

        if (ignoreIps == null || ignoreIps.length == 0) {
            return true;
        }

        List<String> filerIps = new ArrayList<>();

        for (String ip : dnsRecord.getIps()) {
            // Empty address entries are dropped from the result even when no rule matches them.
            if (!TextUtils.isEmpty(ip)) {
                boolean shouldIgnore = false;
                for (String igIp : ignoreIps) {
                    if (!TextUtils.isEmpty(igIp)) {
                        // 对以特定开头的规则补充前缀
                        if (igIp.startsWith(StringDecoder.decode(new byte[]{}, 200))) {
                            igIp = StringDecryptor.decryptString(new byte[]{}, 41) + igIp;
                        }
                        // 精确匹配或正则匹配
                        if (igIp.equals(ip) || ip.matches(igIp)) {
                            shouldIgnore = true;
                            break;
                        }
                    }
                }

                if (!shouldIgnore) {
                    filerIps.add(ip);
                }
            }
        }

        // 过滤后没有剩余IP时返回false
        if (filerIps.isEmpty()) {
            // When every address is filtered out, the record keeps its original addresses
            // untouched.
            return false;
        }

        // 替换原有IP数组中的IP，使用过滤后的IP
        int size = filerIps.size();
        String[] filterArr = new String[size];
        for (int i = 0; i < size; i++) {
            filterArr[i] = filerIps.get(i);
        }
        dnsRecord.setIps(filterArr);
        return true;
    }

    /**
     * 按IP类型偏好筛选：IPV6取含':'的地址，否则取IPv4地址
     */
    public static String[] filterIps(String[] ips, RecordType preference) {
        if (ips == null) {
            return new String[] {};
        }
        List<String> result = new ArrayList<>();
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean isIpv6 = ip.indexOf(':') >= 0;
            if (isIpv6 == (preference == RecordType.IPV6)) {
                result.add(ip);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * 判断域名是否未命中过滤规则，命中则不允许解析
     */
    public static boolean isAllowedHost(String host, String[] hostFilter) {
        // An empty or null host is never allowed. An empty filter array allows every host because
        // the loop never runs, just as null does.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // 为空的情况下允许所有域名
        if (hostFilter == null) {
            return true;
        }

        for (String filter : hostFilter) {
            if (!TextUtils.isEmpty(filter)) {
                // 全匹配过滤域名
                if (filter.equals(host)) {
                    return false;
                }

                // 对以特定开头的规则补充前缀
                if (filter.startsWith(StringDecoder.decode(new byte[]{}, 213))) {
                    // The prefix is added before matching only to rules beginning with the
                    // constant checked above.
                    filter = StringDecoder.decode(new byte[]{}, 86) + filter;
                }

                // 正则过滤域名
                if (host.matches(filter)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 找出namesTo中不在namesExcept里的元素
     */
    public static String[] subtractArrays(String[] namesTo, String[] namesExcept) {
        // Keeps the order and duplicates of namesTo. For example, [a,b,a,c] minus [a] gives [b,c].
        // An empty namesExcept returns the namesTo array instance itself.
        if (namesTo == null || namesTo.length <= 0) {
            return new String[] {};
        }

        if (namesExcept == null || namesExcept.length <= 0) {
            return namesTo;
        }

        List<String> exceptList = Arrays.asList(namesExcept);
        List<String> recList = new ArrayList<String>();
        for (String ip : namesTo) {
            if (!exceptList.contains(ip)) {
                recList.add(ip);
            }
        }

        namesTo = recList.toArray(new String[0]);

        return namesTo;
    }
}
