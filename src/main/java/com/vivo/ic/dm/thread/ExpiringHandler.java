/*
 * Records the latest time at which any ordinary message is due, and after each dispatched message
 * checks whether that time has passed; if so it schedules a quit message ten seconds out. A send
 * due later than the recorded time moves the deadline forward and cancels any pending quit, so the
 * countdown restarts only once nothing newer is scheduled. Handling the quit asks HandlerManager
 * to drop this handler and quit its looper, then sets released so no new countdown begins.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * Handler that asks {@link HandlerManager} to quit its thread once no message
 * has been pending for ten seconds.
 */
public class ExpiringHandler extends Handler {
    private static final boolean ENABLED = true;
    private static final int MSG_QUIT = -27;
    private final String threadName;
    private static final String TAG = null;
    private static final int DELAY_MS = 10000;
    private boolean released = false;
    /**
     * -1 until the first send; afterwards the largest uptime at which any non-quit message was
     * scheduled.
     */
    private long deadline = -1;

    public ExpiringHandler(String name, Looper looper) {
        super(looper);
        this.threadName = name;
        log(StringDecoder.decodeString(new byte[]{}, 50));
    }

    private void checkIdle() {
        if (this.released) {
            return;
        }
        // Example: a message posted at uptime 1000 with a 5000 ms delay sets the deadline to 6000;
        // a dispatch finishing at uptime 3000 gives -3000, so no countdown starts yet.
        long overdueMillis = SystemClock.uptimeMillis() - this.deadline;
        log(StringDecoder.decodeString(new byte[]{}, 7) + overdueMillis + StringDecryptor.decryptString(new byte[]{}, 92));
        // The latest scheduled message is due: restart the idle countdown.
        if (overdueMillis >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, DELAY_MS);
        }
    }

    @Override // android.os.Handler
    public void dispatchMessage(Message msg) {
        log(StringDecryptor.decryptString(new byte[]{}, 248) + msg.what);
        // The message runs before the idle check so that anything it schedules has already moved
        // the deadline.
        super.dispatchMessage(msg);
        checkIdle();
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        log(StringDecoder.decodeString(new byte[]{}, 119) + msg.what);
        if (msg.what == MSG_QUIT) {
            HandlerManager.getInstance().removeHandler(this.threadName);
            removeMessages(MSG_QUIT);
            // checkIdle still runs after this dispatch, and this flag stops it from scheduling a
            // fresh quit.
            this.released = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override // android.os.Handler
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decodeString(new byte[]{}, 98) + msg.what);
        // Quit messages are excluded so that sending the quit neither moves the deadline nor
        // cancels itself.
        if (msg.what != MSG_QUIT && this.deadline < uptimeMillis) {
            this.deadline = uptimeMillis;
            removeMessages(MSG_QUIT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String info) {
        String sb = this.threadName + StringDecoder.decodeString(new byte[]{}, 160) + info;
        VLog.d(StringDecryptor.decryptString(new byte[]{}, 158), sb);
    }
}
