/*
 * Holds one cached ad entry: where it came from, when it was created, its type, priority and
 * expiry, plus display and click data that setters fill in after construction. A page id is
 * derived from the URL by parsePageId, which stores it in the same field that toString prints, so
 * the id only shows up after that call. The static replaceParams fills placeholders in a string
 * from a key-value map and touches no instance state.
 */
package com.vivo.mobilead.database;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;
import java.util.Set;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class CacheInfo {

    /**
     * Starts at 0 and changes only through setStatus.
     */
    private int status = 0;
    private String url;
    private String source;
    private long createTime;
    private int type;
    private int priority;
    private long expireTime;
    private String pageId;
    private int index;
    private String extraParams;
    private String clickUrl;
    private String iconUrl;
    private String description;
    private int position;
    private String deepLink;
    private AdEventType material;
    private String packageName;

    /**
     * New entries count as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Unlike the six-argument constructor, which copies every value as given, this one stamps the
     * entry with the current wall-clock milliseconds and fixes type 1, priority 0 and expireTime
     * -1.
     */
    public CacheInfo(String url, String source) {
        this.url = url;
        this.source = source;
        createTime = System.currentTimeMillis();
        type = 1;
        priority = 0;
        expireTime = -1;
    }

    public CacheInfo(String url, String source, long createTime, int type, int priority, long expireTime) {
        this.url = url;
        this.source = source;
        this.createTime = createTime;
        this.type = type;
        this.priority = priority;
        this.expireTime = expireTime;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Searches the URL for a fixed key and caches what follows it in pageId, so later calls and
     * toString see the last value found.
     */
    public String parsePageId() {
        String key = StringDecoder.decode(new byte[]{}, 89);
        // A null or empty URL returns whatever pageId already holds, which is null if nothing has
        // set it.
        if (TextUtils.isEmpty(url)) {
            return pageId;
        }
        int start;
        if (url.contains(key)) {
            // take up to three characters following the key
            start = url.indexOf(key) + 6;
            // Example: with a URL 20 long and the key at 5, start is 11, 14 > 19 is false, so
            // characters 11 to 13 are taken; with the key at 12, start is 18, 21 > 19 holds, and
            // substring(18) gives only 2 characters.
            if (start + 3 > url.length() - 1) {
                pageId = url.substring(start);
            } else {
                pageId = url.substring(start, start + 3);
            }

            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 27) + pageId);
        }

        // When the key is absent, pageId is left as it was, so an earlier result can be returned.
        return pageId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public AdEventType getMaterial() {
        return material;
    }

    public void setMaterial(AdEventType material) {
        this.material = material;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSource() {
        return source;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Never returns null: both null and "" come back as "".
     */
    public String getExtraParams() {
        if (TextUtils.isEmpty(extraParams)) {
            return "";
        }
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Prints the raw extraParams field, so this shows null where getExtraParams would return
        // "".
        return StringDecryptor.decryptString(new byte[]{}, 185) + expireTime +
                StringDecoder.decode(new byte[]{}, 90) + url + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 94) + createTime +
                StringDecryptor.decryptString(new byte[]{}, 188) + type +
                StringDecryptor.decryptString(new byte[]{}, 238) + priority +
                StringDecryptor.decryptString(new byte[]{}, 136) + source + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 89) + packageName + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 231) + iconUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 203) + deepLink + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 131)
                + position +
                StringDecoder.decode(new byte[]{}, 8) + status +
                StringDecryptor.decryptString(new byte[]{}, 95) + pageId + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 204) + extraParams + '\'' +
                '}';
    }

    /**
     * Returns result unchanged for a null map; otherwise each entry is applied in turn to the
     * running string, in the map's key iteration order.
     */
    public static String replaceParams(String result, Map<String, String> paramMap) {
        if (paramMap == null) {
            return result;
        }
        Set<String> set = paramMap.keySet();
        for (String key : set) {
            String value = paramMap.get(key);
            // Entries whose value is null or empty are skipped, so their placeholders stay in the
            // string.
            if (!TextUtils.isEmpty(value)) {
                result = ErrorReporter.replaceParam(result, key, value);
            }
        }
        return result;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
