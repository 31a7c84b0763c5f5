package com.vivo.secboxsdk.codec;

import android.util.Log;

import app.ads.strings.StringDecoder;

/**
 * Log 封装类.
 *
 */
public final class LogUtil {

    /**
     * 拼接Log tag.
     *
     * @param msg suffx of Log tag
     * @return actual Log Tag
     */
    private static String getLogTag(String msg) {
        return StringDecoder.decode(new byte[]{}, 208) + msg;
    }

    /**
     * wrap Log.e.
     *
     * @param tag Log tag
     * @param msg Log infomation
     * @return number of bytes written
     */
    public static int logError(String tag, String msg) {
        String logTag = getLogTag(tag);
        return Log.e(logTag, msg);
    }

    /**
     * wrap Log.i.
     *
     * @param tag Log tag
     * @param msg Log infomation
     * @return number of bytes written
     */
    public static int logInfo(String tag, String msg) {
        String logTag = getLogTag(tag);
        return Log.i(logTag, msg);
    }

    /**
     * 打印Catch住的异常的Log.
     *
     * @param tag       Log tag
     * @param msg       Log info
     * @param throwable throws
     * @return number of bytes written
     */
    public static int logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        String logTag = getLogTag(tag);
        return Log.e(logTag, msg, throwable);
    }
}
