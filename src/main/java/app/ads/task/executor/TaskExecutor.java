/*
 * Eagerly built singleton. execute and run are aliases of executeNow, and all threading and
 * queuing come from ThreadUtils2.execute2.
 */
package app.ads.task.executor;

import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Runs the app's background work on the shared worker pool. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Task task) {
        executeNow(task);
    }

    public void run(Runnable runnable) {
        executeNow(runnable);
    }

    public void executeNow(Runnable runnable) {
        ThreadUtils2.execute2(runnable);
    }
}
