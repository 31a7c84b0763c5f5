/*
 * Tracks launch times on the instance returned by shared(). init loads a stored first-launch time
 * from Prefs, saving the current time when none is stored, and then records the current launch
 * time. The two elapsed methods measure from those fields.
 */
package app.ads.task.util;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.singleton.SingletonBase;

public class SessionTimer extends SingletonBase {
    public long firstLaunchTime;
    public long lastLaunchTime;

    public static SessionTimer shared() {
        return (SessionTimer) SingletonBase.getInstance(SessionTimer.class);
    }

    public int elapsedSeconds() {
        long now = System.currentTimeMillis();
        if (now > lastLaunchTime) {
            // Integer division truncates, so 2,500 ms since the last launch gives 2. A clock set
            // back before lastLaunchTime gives 0.
            return (int)((now - lastLaunchTime) / 1000L);
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        firstLaunchTime = Prefs.getLong(StringDecryptor.decryptString(new byte[]{}, 177), 0L);
        if (0L == firstLaunchTime) {
            Prefs.putLong(StringDecryptor.decryptString(new byte[]{}, 83), now);
            firstLaunchTime = now;
        }
        long lastUnsavedTime = Prefs.getLong(StringDecoder.decodeString(new byte[]{}, 21), 0L);
        // Computed but never used.
        int comparison = 0L < lastUnsavedTime ? -1 : 0L == lastUnsavedTime ? 0 : 1;
        Prefs.putLong(StringDecryptor.decryptString(new byte[]{}, 161), now);
        lastLaunchTime = now;
    }

    public long elapsedMillis() {
        long now = System.currentTimeMillis();
        // Before init runs, firstLaunchTime is 0, so this returns milliseconds since the epoch.
        if (now > firstLaunchTime) {
            return now - firstLaunchTime;
        }
        return 0L;
    }
}
