/*
 * Runnable base that renames the running thread to the task name while execute runs.
 */
package com.vivo.httpdns.resolve;

/**
 * 后台任务：运行时以任务名命名线程，再执行 {@link #execute()}
 */
public abstract class BaseTask implements Runnable {
    protected final String name;

    public BaseTask(String name, Object... args) {
        this.name = name;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        // A null or empty name leaves the thread name unchanged.
        if (name != null && name.length() > 0) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            // Restored in finally, so a pooled thread keeps no stale name even when execute
            // throws.
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
