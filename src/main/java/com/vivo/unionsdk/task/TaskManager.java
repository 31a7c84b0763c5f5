/*
 * Holds one process-wide list of Task objects. Callers add tasks and then call startAll, which
 * starts each task in the order it was added with the same context. A failure in one task is
 * logged and reported, and the remaining tasks still start.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.ads.strings.StringDecoder;

public class TaskManager {

    private List<Task> tasks;

    private TaskManager() {
        this.tasks = new ArrayList<Task>();
    }

    /**
     * The nested holder class is initialized on the first call to getInstance, so the single
     * TaskManager is created lazily, and Java class initialization ensures it is created once.
     */
    public static class InstanceHolder {
        private static final TaskManager instance = new TaskManager();

        public static TaskManager get() {
            return instance;
        }
    }

    public static TaskManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes alters what startAll
     * runs.
     */
    public List<Task> getTasks() {
        return tasks;
    }

    public void add(Task task) {
        tasks.add(task);
    }

    public void startAll(Context context) {
        for (Task task : tasks) {
            try {
                task.start(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 9), e);
                StabilityReporter.getInstance().report(e, false);
            }
        }
    }
}
