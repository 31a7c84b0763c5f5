/*
 * Plain mutable holder; callers set code and message, and nothing here checks them.
 */
package com.vivo.mobilead.util;

/** Outcome of opening an ad's app or deep link. */
public class DownloadResult {
    public boolean success;
    public int code;
    public String message;

    public DownloadResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
