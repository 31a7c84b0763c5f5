/*
 * Holds pay-related report data on top of ReportInfo. fromMap reads an enabled flag and an extra
 * string from a string map, then lets ReportInfo.populateFromMap fill the inherited fields. toMap
 * writes the flag, the extra string and, through writeToMap, the inherited fields back into a new
 * map. The inherited parentId and clickUrl also serve as account identifiers: getKey prefers
 * parentId over clickUrl. Many account-style getters are aliases over those fields and over extra,
 * token and accountName. nickName is only read, while appIconUrl, appName, body and subject are
 * only set.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PayParams extends ReportInfo {
    /**
     * Public and mutable; toMap writes it as "1" or "0".
     */
    public boolean enabled = false;
    private String extra;

    public static PayParams fromMap(Map<String, String> m) {
        // A null or empty map logs an error and returns null, so callers must check the result.
        if (m == null || m.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 177));
            return null;
        }

        PayParams p = new PayParams();

        String s = m.get(StringDecryptor.decryptString(new byte[]{}, 107));
        if (!TextUtils.isEmpty(s)) {
            // Only the exact string "1" sets true, so "true" or "01" gives false; a missing or
            // empty value leaves the default false.
            p.setEnabled(((String.valueOf(1)).equals(s)));
        }

        s = m.get(StringDecryptor.decryptString(new byte[]{}, 128));
        if (!TextUtils.isEmpty(s)) {
            p.setExtra(s);
        }

        // Runs after the own fields are set and fills the inherited ReportInfo fields from the
        // same map.
        ReportInfo.populateFromMap(m, p);

        return p;
    }
    
    // parentId 非空时视为有值
    public boolean hasValue() {
    	return !TextUtils.isEmpty(parentId);
    }
    
    public void setEnabled(boolean f) {
        this.enabled = f;
    }

    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<String, String>();
        // true becomes "1", the only value fromMap treats as enabled.
        String s = String.valueOf(enabled ? 1 : 0);
        m.put(StringDecoder.decode(new byte[]{}, 246), s);

        // An empty or null extra is left out of the map entirely.
        if (!TextUtils.isEmpty(extra)) {
            s = extra;
            m.put(StringDecryptor.decryptString(new byte[]{}, 214), s);
        }

        writeToMap(m);

        return m;
    }

    public String getKey() {
    	// Example: parentId "p1" returns "p1"; parentId "" with clickUrl "abc" returns "abc".
    	if(!TextUtils.isEmpty(parentId)) {
    		return parentId;
    	}
    	return clickUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // Account data. The open id is kept in clickUrl and the parent account's id in parentId (see getKey).
    private String token;
    private String accountName;
    private String nickName;
    private String extraData;
    private String appIconUrl;
    private String appName;
    private String body;
    private String subject;

    public String getOpenId() {
        return getClickUrl();
    }

    public void setOpenId(String openId) {
        setClickUrl(openId);
    }

    /**
     * hasParent and isChildAccount both delegate to hasValue, so both are true exactly when
     * parentId is non-empty.
     */
    public boolean hasParent() {
        return hasValue();
    }

    public boolean isChildAccount() {
        return hasValue();
    }

    public String getParentOpenId() {
        return getParentId();
    }

    /** The parent account's id (read when {@link #hasParent()}). */
    public String getName() {
        return getParentId();
    }

    public void setName(String name) {
        this.accountName = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the same field as getToken.
     */
    public String getAuthToken() {
        return token;
    }

    public String getUid() {
        return getOpenId();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * getUserName and getLoginName both return accountName, which setName and setAccountName both
     * write.
     */
    public String getUserName() {
        return accountName;
    }

    public String getLoginName() {
        return accountName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns the value stored by setExtraData.
     */
    public String getValue() {
        return extraData;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns parentId, the same value as getParentOpenId and getName.
     */
    public String getOrderId() {
        return getParentId();
    }

    /**
     * Returns the same extra string as getExtra.
     */
    public String getRsaInfo() {
        return extra;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // With LOG.DEBUG off, the result falls back to super.toString and none of these field
        // values are printed.
        if (LOG.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decryptString(new byte[]{}, 24)).append(clickUrl)
            .append(StringDecryptor.decryptString(new byte[]{}, 157)).append(parentId)
            .append(StringDecryptor.decryptString(new byte[]{}, 57)).append(actionType)
            .append(StringDecryptor.decryptString(new byte[]{}, 2)).append(enabled)
            .append(StringDecryptor.decryptString(new byte[]{}, 4)).append(appId)
            .append(StringDecryptor.decryptString(new byte[]{}, 223));
            return sb.toString();
        } else {
            return super.toString();
        }
    }
}
