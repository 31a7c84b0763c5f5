/*
 * Immutable holder of a parent id, a click URL and a deep link, all strings kept exactly as
 * passed. Null or empty values are not checked and come back out unchanged through the getters.
 */
package com.vivo.unionsdk.pay;

/** The three order values read back from the pay page's cookie. */
public class PayOrderParams {
    private final String parentId;
    private final String clickUrl;
    private final String deepLink;

    public PayOrderParams(String parentId, String clickUrl, String deepLink) {
        this.parentId = parentId;
        this.clickUrl = clickUrl;
        this.deepLink = deepLink;
    }

    public String getParentId() {
        return parentId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
