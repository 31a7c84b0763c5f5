/*
 * Carries one parsed server answer: a status code, a message and a payload of any type, filled
 * through the setters and read back through the getters.
 */
package com.vivo.unionsdk.request;

/** A parsed server answer. */
public class ResponseData {
    private Object data;
    private String message;
    private int code;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
