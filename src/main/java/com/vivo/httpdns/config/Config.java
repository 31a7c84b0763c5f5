/*
 * Holds HttpDns settings as annotated fields that PreferenceHelper maps to stored keys, with the
 * account fields in the encrypted group. Setters change only the in-memory value; success() marks
 * the fetch round done and calls apply(). Getters turn raw strings and ints into usable forms:
 * JSON arrays for the white list and guaranteed IPs, comma lists for error IPs and servers, and
 * integer codes into booleans. ConfigManager reads expireTime and updateTime to decide when to
 * refresh.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpDns配置：远端下发后保存在SharedPreferences中，账号信息加密保存。
 * 解析服务器地址另可由系统属性 {@link #SERVER_PROPERTY} 指定（"ip:port,ip:port"），指定时优先使用。
 */
@PreferenceHelper.PrefEntry("httpdns_config")
public class Config extends PreferenceHelper {
    public static final String SERVER_PROPERTY = "httpdns.server";

    @PrefField("back_domains")
    private String backDomains = "";
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    @PrefField("data_version")
    private String dataVersion = "";
    @PrefField("delay_time")
    private int delayTime = 0;
    /**
     * Seconds; ConfigManager multiplies this by 1000 and compares it with the age of updateTime.
     */
    @PrefField("expire_time")
    private int expireTime = 3600;
    @PrefField("provider")
    private int provider = 2;
    @PrefField("strategy")
    private int strategy = 2;
    @PrefField("cache_time")
    private int cacheTime = 300;
    /**
     * Only 1 means https; every other value gives http.
     */
    @PrefField("scheme")
    private int scheme = 0;
    /**
     * Only 1 counts as forbidden in isForbiden.
     */
    @PrefField("forbiden")
    private int forbiden = 0;
    /**
     * Comma-separated; read by getErrorIpsOrRegexs.
     */
    @PrefField("error_ips")
    private String errorIpsStr = "";
    @PrefField("monitor_switch")
    private boolean monitorSwitch = false;
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch = false;
    @PrefField("ip_guaranteed")
    private boolean ipGuaranteedEnable = false;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly = false;
    /**
     * Kept as text; BaseCollector parses it as a float and reports everything when it is empty or
     * not a number.
     */
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    /**
     * Comma-separated server lists, one per scheme, used by getServerIps unless the system
     * property is set.
     */
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    /**
     * Milliseconds, compared with System.currentTimeMillis() in ConfigManager; the default 0 makes
     * the config look expired.
     */
    @PrefField("update_time")
    private long updateTime = 0L;

    // 本轮配置拉取是否已成功
    volatile boolean succeeded = false;

    public Config(Context context, String fileName) {
        super(context, fileName);
    }

    /**
     * Setters only assign the field and return this for chaining; none of them calls apply().
     */
    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /**
     * 配置拉取成功：保存并停止切换服务器
     */
    public void success() {
        // Set before apply() so shouldShiftServer turns false for this round; ConfigManager resets
        // it to false at the start of each refresh.
        succeeded = true;
        apply();
    }

    /**
     * True while the current fetch round has not yet reached success().
     */
    public boolean shouldShiftServer() {
        return !succeeded;
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isMonitorSwitch() {
        return monitorSwitch;
    }

    public String getSampleRatio() {
        return sampleRatio;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public List<String> getWhiteList() {
        List<String> list = new ArrayList<>();
        // Empty text gives an empty list, and malformed JSON also leaves it empty because the
        // parse fails before any item is added.
        if (TextUtils.isEmpty(whiteList)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(whiteList);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // 格式不对时视为空白名单
        }
        return list;
    }

    public String[] getErrorIpsOrRegexs() {
        if (TextUtils.isEmpty(errorIpsStr)) {
            return new String[0];
        }
        // Items are not trimmed and empty middle items are kept; e.g. "a, b,,c" gives ["a", " b",
        // "", "c"], while split drops trailing empties.
        return errorIpsStr.split(",");
    }

    /**
     * 域名的保底IP，guaranteedDomainIps为 [{"域名": "ip,ip"}] 形式
     */
    public String getGuaranteedIps(String host) {
        if (TextUtils.isEmpty(guaranteedDomainIps) || TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // The first object with the host as a key wins; e.g. [{"x.com":"ip1,ip2"}] returns
                // "ip1,ip2" for x.com, while a missing host or malformed JSON returns "".
                if (item != null && item.has(host)) {
                    return item.optString(host);
                }
            }
        } catch (Exception e) {
            // 格式不对时没有保底IP
        }
        return "";
    }

    /**
     * 解析服务器列表：系统属性指定时用它，否则用下发的列表
     */
    public String[] getServerIps(boolean https) {
        // A non-empty system property overrides the downloaded lists for both schemes.
        String servers = System.getProperty(SERVER_PROPERTY, "");
        if (TextUtils.isEmpty(servers)) {
            servers = https ? httpsServerIps : httpServerIps;
        }
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(servers)) {
            // Items are trimmed and blanks dropped; e.g. " a , ,b" gives ["a", "b"], and no
            // servers gives an empty array.
            for (String server : servers.split(",")) {
                if (!TextUtils.isEmpty(server.trim())) {
                    list.add(server.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
