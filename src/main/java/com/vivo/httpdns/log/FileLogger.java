/*
 * Buffers log lines in memory and writes them to one file on a single-thread executor. Each
 * logging call wraps a level string, the caller's tag and message in an entry and hands it to the
 * executor. The executor task checks the file, queues the entry, and then either schedules a
 * delayed flush on a main-looper handler or writes at once when the queue is full. The handler's
 * flush only posts a write task back to the same executor, so queue changes, writes and deletes
 * for a logger run in submission order.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class FileLogger {
    private static Handler handler = null;
    private static final String LOG_TEXT = StringDecryptor.decryptString(new byte[]{}, 183);
    private static final String LOG_LABEL = StringDecryptor.decryptString(new byte[]{}, 59);
    private static final String LOG_MARK = StringDecryptor.decryptString(new byte[]{}, 239);
    private static final String LOG_TOKEN = StringDecryptor.decryptString(new byte[]{}, 200);
    private static final String LOG_PHRASE = StringDecryptor.decryptString(new byte[]{}, 113);
    /**
     * 5242880 is 5 * 1024 * 1024; once the file reaches this size, the next write starts it over
     * instead of appending.
     */
    private long maxFileSize = 5242880l;
    /**
     * Entry count that forces an immediate write instead of waiting for the delayed flush.
     */
    private int maxLogCount = 32;
    private long flushDelay = 60000l; //60秒
    /**
     * Static, so the queue is shared by every FileLogger in the process; it is read and changed
     * only inside EnqueueTask and WriteTask.
     */
    private static LinkedList<LogEntry> logQueue = new LinkedList<LogEntry>();
    private String tag;
    private File logFile;
    private ExecutorService executor;
    /**
     * Cleared by EnqueueTask when the file cannot be used; once false, enqueue drops later calls
     * without creating a task.
     */
    private boolean enabled = true;

    private static final int WHAT_FLUSH = 1;
    private static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024 * 5;

    public FileLogger(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // One worker and an unbounded queue, so tasks are not rejected for capacity and run one
        // after another in the order submitted.
        executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The logging overloads differ only in the fixed level string they pass; the Throwable
     * variants also have the stack trace written after the line.
     */
    public void log(String tag, String message) {
        String level = StringDecryptor.decryptString(new byte[]{}, 175);
        enqueue(level, tag, message, null);

    }

    public void log(String tag, String message, Throwable t) {
        String level = StringDecryptor.decryptString(new byte[]{}, 214);
        enqueue(level, tag, message, t);
    }

    public void record(String tag, String message) {
        String level = StringDecoder.decodeString(new byte[]{}, 111);
        enqueue(level, tag, message, null);
    }

    public void record(String tag, String message, Throwable t) {
        String level = StringDecryptor.decryptString(new byte[]{}, 136);
        enqueue(level, tag, message, t);
    }

    public void note(String tag, String message) {
        String level = StringDecryptor.decryptString(new byte[]{}, 64);
        enqueue(level, tag, message, null);
    }

    public void note(String tag, String message, Throwable t) {
        String level = StringDecryptor.decryptString(new byte[]{}, 255);
        enqueue(level, tag, message, t);
    }

    public void report(String tag, String message) {
        String level = StringDecryptor.decryptString(new byte[]{}, 207);
        enqueue(level, tag, message, null);
    }

    public void report(String tag, String message, Throwable t) {
        String level = StringDecoder.decodeString(new byte[]{}, 12);
        enqueue(level, tag, message, t);
    }

    public void print(String tag, String message) {
        String level = StringDecryptor.decryptString(new byte[]{}, 61);
        enqueue(level, tag, message, null);
    }

    public void print(String tag, String message, Throwable t) {
        String level = StringDecoder.decodeString(new byte[]{}, 108);
        enqueue(level, tag, message, t);
    }

    /**
     * Runs on the caller's thread and does no I/O; the entry and its timestamp are built here, so
     * the time reflects the call rather than the later write.
     */
    private void enqueue(String type, String tag, String message, Throwable t) {
        if (enabled) {
            EnqueueTask task = new EnqueueTask(type, tag, message, t);
            executor.execute(task);
        }
    }

    public class WriteTask implements Runnable {
        private WriteTask() {
        }

        @Override
        public void run() {
            // Size is read once, and the loop writes exactly that many entries.
            int logQueueSize = logQueue.size();
            if (logQueueSize > 0) {
                PrintWriter writer = null;
                try {
                    // Start the file over once it has reached maxFileSize
                    boolean append = logFile.length() < maxFileSize;
                    FileOutputStream fos = new FileOutputStream(logFile, append);
                    writer = new PrintWriter(fos);
                    String pattern = StringDecryptor.decryptString(new byte[]{}, 247);
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                    for (int i = 0; i < logQueueSize; i++) {
                        LogEntry entry = logQueue.get(i);
                        long timestamp = entry.timestamp;
                        String formatTime = sdf.format(new Date(timestamp));
                        String pid = String.valueOf(android.os.Process.myPid());
                        // Field order follows how EnqueueTask fills LogEntry. After the time, the
                        // process id and this logger's own tag come entry.tag (the level),
                        // entry.message (the caller's tag) and entry.detail (the message).
                        String logEntryStr = formatTime + StringDecoder.decodeString(new byte[]{}, 7) + pid
                                + StringDecoder.decodeString(new byte[]{}, 18) + tag
                                + StringDecryptor.decryptString(new byte[]{}, 30) + entry.tag
                                + StringDecoder.decodeString(new byte[]{}, 186) + entry.message
                                + StringDecryptor.decryptString(new byte[]{}, 253) + entry.detail;
                        writer.write(logEntryStr);
                        writer.write(StringDecoder.decodeString(new byte[]{}, 215));
                        if (entry.throwable != null) {
                            entry.throwable.printStackTrace(writer);
                        }
                        writer.flush();
                    }
                    // Reached only if every entry was written; if any step throws, the catch
                    // swallows it and the queue keeps its entries for the next write.
                    logQueue.clear();
                } catch (Exception e) {

                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }
    }

    public class EnqueueTask implements Runnable {
        private FileLogger.LogEntry entry;

        public EnqueueTask(String type, String tag, String message, Throwable t) {
            entry = new LogEntry(type, tag, message, t);
        }

        @Override
        public void run() {
            // A null path, an existing path that is not a regular file, or a failed or throwing
            // create disables the logger for good.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }
            logQueue.add(entry);
            // Example with the default limit of 32: after the 31st add the size is 31, so a flush
            // is scheduled; the 32nd add makes it 32 and takes the immediate-write branch.
            if (logQueue.size() < maxLogCount) {
                // The handler is static and created once, holding the logger that first reaches
                // this point.
                if (handler == null) {
                    handler = new LogHandler(FileLogger.this);
                }
                // Keeps at most one pending flush, so the delay counts from the first entry of a
                // batch instead of being pushed back by each new one.
                if (!handler.hasMessages(WHAT_FLUSH)) {
                    Message message = handler.obtainMessage(WHAT_FLUSH);
                    handler.sendMessageDelayed(message, flushDelay);
                }
            } else {
                if (handler != null) {
                    // Drops the scheduled flush because the queue is written right now in this
                    // task.
                    handler.removeMessages(WHAT_FLUSH);
                }
                WriteTask wt = new WriteTask();
                wt.run();
            }
        }
    }

    public void flush() {
        WriteTask writeTask = new WriteTask();
        executor.execute(writeTask);
    }

    /**
     * Removes the log file only if it exists and is a regular file; a failed delete just prints to
     * standard output, and exceptions are swallowed.
     */
    public class DeleteTask implements Runnable {
        private DeleteTask() {
        }

        @Override
        public void run() {
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    boolean deleted = logFile.delete();
                    if (!deleted) {
                        System.out.println(StringDecoder.decodeString(new byte[]{}, 71));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Queued on the same executor, so the delete runs after every log and write task submitted
     * before it.
     */
    public void deleteLogFile() {
        DeleteTask dt = new DeleteTask();
        executor.execute(dt);
    }

    /**
     * Runs on the main looper and holds the logger weakly; if the logger has been collected, a
     * pending flush does nothing.
     */
    public static class LogHandler extends Handler {
        private WeakReference<FileLogger> handlerRef;

        public LogHandler(FileLogger centralLogger) {
            super(Looper.getMainLooper());
            handlerRef = new WeakReference<FileLogger>(centralLogger);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == WHAT_FLUSH) {
                FileLogger centralLogger = handlerRef.get();
                if (centralLogger != null) {
                    centralLogger.flush();
                }
            } else {
                super.handleMessage(message);
            }
        }
    }

    /**
     * Read by each write when it opens the file; zero or a negative value makes every write
     * truncate.
     */
    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Compared with the queue size after each add; 1 or less makes every entry write at once.
     */
    public void setMaxLogCount(int maxLogCount) {
        this.maxLogCount = maxLogCount;
    }


    public void setFlushDelay(long flushDelay) {
        this.flushDelay = flushDelay;
    }


    public static class LogEntry {
        private long timestamp = System.currentTimeMillis();
        private String tag;
        private String message;
        private String detail;
        private Throwable throwable;

        public LogEntry(String tag, String message, String detail, Throwable throwable) {
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }
    }
}
