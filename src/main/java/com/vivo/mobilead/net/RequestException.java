/*
 * Carries the code and the message separately and also joins them as the exception message, so
 * 40216 with "x" gives "40216:x".
 */
package com.vivo.mobilead.net;

/** A failed request: the SDK error code (402xxx, 40216 ...) and message. */
public class RequestException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public RequestException(int errorCode, String errorMsg) {
        super(errorCode + ":" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
