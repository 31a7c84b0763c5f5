/*
 * Builds a report map from a throwable and three text fields, queues it, and sends the queue
 * through AdReporter. The queue is shared by reportError() and flushReports() under its own lock.
 * The networkAvailable flag only decides whether reportError() flushes at once, so reports queued
 * while offline go out on the next flushReports() call or with the next report made while online.
 */
package com.vivo.mobilead.manager;

import android.util.Base64;

import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports SDK errors; reports made while offline wait until the network is back. */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    /**
     * Cap on the queue; a report that arrives while 50 are already waiting is dropped.
     */
    private static final int MAX_PENDING = 50;
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private final List<Map<String, String>> pending = new ArrayList<>();
    private volatile boolean networkAvailable = true;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** Replaces the macro __key__ in a tracking URL with the value. */
    public static String replaceParam(String text, String key, String value) {
        // For the text "id=__ts__", the key "ts" and the value "12", the result is "id=12". Every
        // occurrence is replaced, and a null value becomes empty.
        if (text == null || key == null || key.isEmpty()) {
            return text;
        }
        return text.replace("__" + key + "__", value == null ? "" : value);
    }

    public void reportError(Throwable t, boolean encrypt, String first, String second, String third) {
        Map<String, String> report = new HashMap<>();
        StringWriter sw = new StringWriter();
        if (t != null) {
            t.printStackTrace(new PrintWriter(sw));
        }
        String stack = sw.toString();
        // The stack trace is cut to 4096 characters before the optional Base64 step; a null
        // throwable gives an empty string.
        if (stack.length() > 4096) {
            stack = stack.substring(0, 4096);
        }
        report.put("error", encrypt ? Base64.encodeToString(stack.getBytes(), Base64.NO_WRAP) : stack);
        report.put("p1", first == null ? "" : first);
        report.put("p2", second == null ? "" : second);
        report.put("p3", third == null ? "" : third);
        LogUtil.e(TAG, "error reported: " + (t == null ? "" : t.getMessage()));
        synchronized (pending) {
            if (pending.size() < MAX_PENDING) {
                pending.add(report);
            }
        }
        if (networkAvailable) {
            flushReports();
        }
    }

    public void onNetworkAvailable() {
        networkAvailable = true;
    }

    public void onNetworkLost() {
        networkAvailable = false;
    }

    public int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    /** Sends the waiting error reports and the stored tracking reports. */
    public void flushReports() {
        List<Map<String, String>> toSend;
        synchronized (pending) {
            // The queue is copied and cleared under the lock and sent outside it, so reportError()
            // can keep queueing in the meantime. Reports taken here are never put back.
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (Map<String, String> report : toSend) {
            AdReporter.send("error", report);
        }
        // Stored tracking reports are resent even when no error was queued.
        AdReporter.resendStored();
    }
}
