/*
 * Builds a fresh UpdateDialogTask from the postponed task's manager, activity and config, with
 * immediate set to true, and runs it on the current thread.
 */
package app.remote.config;

/** Runs a postponed update dialog task again, now to be shown at once. */
public class DelayedStartRunnable implements Runnable {
    public final UpdateDialogTask task;

    public DelayedStartRunnable(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new UpdateDialogTask(task.manager, true, task.activity, task.config).run();
    }
}
