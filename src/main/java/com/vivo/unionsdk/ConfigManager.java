/*
 * Accumulates foreground play time under the "millis" preference, using a tick that reposts itself
 * every minute on the main looper. start arms the tick only for app types 0 and 1. The tick,
 * onBackground and stop each call count, which adds the time since lastTick while running and in
 * the foreground, then moves lastTick to now. onForeground resets lastTick so time spent in the
 * background is skipped.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the time the game spends in the foreground (app types 0 and 1) while the service app is not
 * connected, in steps of a minute, and keeps the total in preferences.
 */
public class ConfigManager {
    private static final long TICK_MILLIS = 60 * 1000L;
    private final SharedPreferences prefs;
    private final int appType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean foreground = true;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public ConfigManager(Context context, int appType) {
        this.prefs = context.getSharedPreferences("union_play_time", Context.MODE_PRIVATE);
        this.appType = appType;
    }

    public boolean isRunning() {
        return running;
    }

    /** Clears the count kept for the last session. */
    public void prepare() {
        prefs.edit().putLong("millis", 0L).apply();
    }

    public void start() {
        // A second start is ignored so the tick is never posted twice, and other app types never
        // count.
        if (running || (appType != 0 && appType != 1)) {
            return;
        }
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Counts the partial minute before clearing running, because count adds nothing once
        // running is false.
        count();
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onForeground() {
        lastTick = SystemClock.elapsedRealtime();
        foreground = true;
    }

    public void onBackground() {
        count();
        foreground = false;
    }

    private void count() {
        long now = SystemClock.elapsedRealtime();
        if (running && foreground) {
            // Reads and rewrites the total each time, e.g. 120000 stored plus 61000 minus 1000
            // gives 180000.
            prefs.edit().putLong("millis", prefs.getLong("millis", 0L) + (now - lastTick)).apply();
        }
        lastTick = now;
    }
}
