/*
 * Carries a withhold agreement's app id, agreement number, optional extra info, and a uid filled
 * in later with setUid. check requires only the first two, and toMapParams turns all four into
 * request parameters.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A withhold agreement to sign. */
public class SignPayInfo {
    private String appId;
    private String cpAgreementNo;
    private String uid;
    private String extInfo;

    public SignPayInfo(String appId, String cpAgreementNo, String extInfo) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
        this.extInfo = extInfo;
    }

    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        // Unlike VivoPayInfo, null values are put as they are, so an unset uid appears as a
        // null-valued "uid" entry.
        map.put("uid", uid);
        map.put("extInfo", extInfo);
        return map;
    }
}
