/*
 * Tracks usage in whole seconds, persisted through Prefs. markStart loads the saved totals and
 * sets the tick baseline; accumulate, also run by onPause, adds the seconds since the last tick to
 * session and total, and to today or recent only when the stored date or timestamp allows.
 */
package analytics.stat;

import com.devicekit.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.task.util.Prefs;
import app.ads.strings.StringDecoder;

public class UsageTimer {

    /**
     * Seconds counted by this object since markStart; unlike the other counters it is never loaded
     * from or saved to Prefs.
     */
    public long sessionSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long lastTickMillis;
    public long totalSeconds;

    public final String getTodayDate() {
        Locale locale = Locale.CHINA;
        String pattern = StringDecoder.decode(new byte[]{}, 103);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        long curTime = System.currentTimeMillis();
        return sdf.format(new Date(curTime));
    }

    // 保存的日期是否为今天
    public boolean isToday() {
        String rdate = Prefs.getString(StringDecoder.decode(new byte[]{}, 241), "");
        String dt = getTodayDate();
        if (rdate.equals(dt))
            return true;
        else {
            return false;
        }
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onPause() {
        accumulate();
    }

    // 累加自上次计时以来经过的秒数，并保存各项时长
    public void accumulate() {
        // lastTickMillis stays 0 until markStart runs, so calls made before it count nothing.
        if (lastTickMillis > 0L) {
            long deltaMs = (DeviceInfoHelper.getElapsedRealtime() - lastTickMillis);
            // Integer division drops the remainder: 2500 ms adds 2 seconds, and because the
            // baseline is reset below, the leftover 500 ms is not carried over.
            long delta = deltaMs / 1000L;
            if (delta > 0L) {
                sessionSeconds += delta;
                totalSeconds += delta;
                Prefs.putLong(StringDecoder.decode(new byte[]{}, 41), totalSeconds);
                if (isToday()) {
                    todaySeconds += delta;
                    Prefs.putLong(StringDecoder.decode(new byte[]{}, 17), todaySeconds);
                }
                if (isWithinLastDay()) {
                    recentSeconds += delta;
                    Prefs.putLong(StringDecoder.decode(new byte[]{}, 192), recentSeconds);
                }

            }
            lastTickMillis = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public void markStart() {
        totalSeconds = Prefs.getLong(StringDecoder.decode(new byte[]{}, 41), 0L);
        todaySeconds = Prefs.getLong(StringDecoder.decode(new byte[]{}, 17), 0L);
        recentSeconds = Prefs.getLong(StringDecoder.decode(new byte[]{}, 192), 0L);
        lastTickMillis = DeviceInfoHelper.getElapsedRealtime();
    }

    // 保存的时间戳距今是否在一天（86400000 毫秒）以内
    public boolean isWithinLastDay() {
        long dt = System.currentTimeMillis()
                - Prefs.getLong(StringDecoder.decode(new byte[]{}, 2), 0L);
        // A stored time 1 hour ago gives dt 3600000, so true; a missing entry (default 0) or a
        // future timestamp gives false.
        return dt > 0L && dt <= 86400000L;
    }

}
