/*
 * Holds the fields of one load result. Each setter returns the same builder so calls can be
 * chained, and the getters read back what was set. Unset fields keep the Java defaults of 0, a
 * null message and success false, so a result counts as a failure until setSuccess(true) is
 * called.
 */
package com.vivo.mobilead.util;

/** Builds the load result (success or error) that the express ad adapters hand on. */
public class AdErrorBuilder {
    private int adSource;
    private int source;
    private int code;
    private String message;
    private boolean success;

    public AdErrorBuilder setAdSource(int adSource) {
        this.adSource = adSource;
        return this;
    }

    public AdErrorBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getSource() {
        return source;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
