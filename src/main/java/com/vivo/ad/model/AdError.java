/*
 * An immutable value describing a failed ad load, with the request and ad ids it belongs to; any
 * of the strings may be null.
 */
package com.vivo.ad.model;

/** An error of an ad load: code, message, and the request and ad ids it belongs to. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String adId;

    public AdError(int errorCode, String errorMsg, String requestId, String adId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.adId = adId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public String toString() {
        // Code 1001 with message "timeout" gives "1001:timeout". The ids are left out.
        return errorCode + ":" + errorMsg;
    }
}
