/*
 * The game fills the order data through Builder, and setters for uid, token, extUid and the two
 * flags let these be filled after build. toMapParams then flattens everything into the request
 * parameter map. Null string fields are left out of that map, while both flags are always written
 * as "true" or "false". getCallbackKey and unitConvert read or change the same fields, so running
 * them before or after toMapParams gives different maps and keys.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** One order the game hands to the pay calls. Built with {@link Builder}. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String cpAgreementNo;
    private String accessOpenid;
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Final and never replaced; getExtraMap returns this live map, so changes made through it show
     * up in toMapParams and hasSecondNum.
     */
    private final Map<String, String> extParams = new HashMap<>();

    /**
     * Private, so instances come only from Builder.
     */
    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    /** The key the pay callback is kept under: the vivo trans number if known, else the game's order number. */
    public String getCallbackKey() {
        // A null or empty transNo falls back to cpOrderNo; e.g. transNo null with cpOrderNo "A1"
        // gives "A1", while transNo "T9" gives "T9".
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /** Whether extra (second level) parameters were appended. */
    public boolean hasSecondNum() {
        // Any entry counts, even one with an empty or null value, so a single appendExtParams call
        // makes this true.
        return !extParams.isEmpty();
    }

    /** Older service apps take the amount in yuan: converts the amount from fen. */
    public void unitConvert() {
        // Null or empty amounts are kept unchanged.
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // Moves the decimal point two places left and drops trailing zeros: "100" gives "1",
            // "150" gives "1.5", "5" gives "0.05". toPlainString turns "1000" into "10" rather
            // than "1E+1". Text that is not a number, such as "abc", makes BigDecimal throw, and
            // the amount stays as it was. A second call divides by 100 again, so it must run only
            // once per order.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // left as given
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "accessOpenid", accessOpenid);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Always written, so the map says "false" explicitly rather than leaving the flag out.
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        // Added last, so an extra entry with a standard key such as "orderAmount" overrides the
        // value written above.
        map.putAll(extParams);
        return map;
    }

    /**
     * Skips only null, so absent fields are left out of the map while empty strings are still put.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Built from toMapParams, so the text shows exactly the entries a request would carry.
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance and build returns it without
         * copying, so a Builder used after build keeps changing the VivoPayInfo already handed
         * out.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        /**
         * A repeated key keeps the last value; keys are free-form and are merged into toMapParams
         * last.
         */
        public Builder appendExtParams(String key, String value) {
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
