/*
 * Singleton reached through SingletonBase. currentDate adds offsetMillis to the device clock, so
 * an offset of 5000 puts it five seconds ahead. syncTime zeroes the offset and sets synced. Both
 * fields are public, so any code may change them directly.
 */
package app.ads.task.util;

import java.util.Date;

import app.ads.task.singleton.SingletonBase;

/**
 * The clock the analytics reports are stamped with: the device clock plus the offset found when it was
 * calibrated. No time server is part of the app, so a calibration takes the device clock as it is.
 */
public class TimeTracker extends SingletonBase {

    public boolean synced;
    public long offsetMillis;

    public static TimeTracker getInstance() {
        return (TimeTracker) SingletonBase.getInstance(TimeTracker.class);
    }

    public Date currentDate() {
        return new Date(System.currentTimeMillis() + offsetMillis);
    }

    public void syncTime() {
        offsetMillis = 0L;
        synced = true;
    }
}
