/*
 * An immutable pair of message and code; toString puts the code first, so code 7 with message "x"
 * prints "7:x".
 */
package com.vivo.mobilead.model;

/** An error inside the ad SDK (image load, video, request): message and code. */
public class VivoAdError {
    private final String errorMsg;
    private final int errorCode;

    public VivoAdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMsg;
    }
}
