/*
 * Holds the error code for a failed request; only code 0 gets a message, and other codes leave it
 * null.
 */
package com.vivo.unionsdk.request;

import app.ads.strings.StringDecryptor;

/**
 * 描述：请求出错的错误信息
 */
public class RequestError {
    private int code = -1;
    private String message;

    public RequestError(int code) {
        this.code = code;
        if (code == 0) {
            message = StringDecryptor.decryptString(new byte[]{}, 1);
        }
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 错误信息
     */
    public String getMessage() {
        return message;
    }
}
