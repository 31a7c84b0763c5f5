/*
 * Immutable error value passed to ad callbacks; for example, ERROR_NO_AD with an empty message
 * prints as "40218:".
 */
package com.vivo.mobilead.unified.base;

/**
 * 对外回调的广告错误：错误码与错误信息
 */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
