/*
 * Content observer that, on each change notification, forwards its fixed key and field name to the
 * reporter so the worker thread re-reads that value.
 */
package com.vivo.mobilead.stats;

import android.database.ContentObserver;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ReportObserver extends ContentObserver {
    private StatsReporter reporter;
    private int eventType;
    private String eventValue;

    public ReportObserver(StatsReporter reporter, int eventType, String eventValue) {
        // A null Handler means onChange is not posted through any Looper.
        super(null);
        this.reporter = reporter;
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (reporter != null) {
            reporter.sendMessage(eventType, eventValue);
        } else {
            Logger.error(StringDecoder.decode(new byte[]{},218), StringDecryptor.decrypt(new byte[]{},41));
        }
    }
}
