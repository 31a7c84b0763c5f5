/*
 * A recharge request holding an app id fixed at construction and a trans number set later.
 * toMapParams always puts both keys, so an unset trans number is sent as a null value.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge request. */
public class VivoRechargeInfo {
    private String appId;
    private String transNo;

    public VivoRechargeInfo(String appId) {
        this.appId = appId;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("transNo", transNo);
        return map;
    }
}
