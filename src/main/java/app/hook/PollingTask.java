/*
 * A Runnable meant for repeated scheduling that does nothing until setFinished(true) is called.
 * The first run after that cancels the stored future and calls the stop listener. setFuture must
 * be given the schedule's handle for the cancel to take effect; without it the task keeps being
 * called but returns at once.
 */
package app.hook;

import java.util.concurrent.ScheduledFuture;

/**
 * Runs on a fixed delay until it is marked finished; then it cancels its schedule and tells its stop listener once.
 */
public class PollingTask implements Runnable {
    public interface OnStopListener {
        void onStop();
    }

    private volatile boolean finished = false;
    private volatile boolean stopped = false;
    private ScheduledFuture<?> future;
    private OnStopListener stopListener;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void run() {
        // The stopped flag makes the stop path happen once; every later run returns right away.
        if (!finished || stopped) {
            return;
        }
        stopped = true;
        if (future != null) {
            // cancel(false) lets a run already in progress finish instead of interrupting it.
            future.cancel(false);
        }
        if (stopListener != null) {
            stopListener.onStop();
        }
    }
}
