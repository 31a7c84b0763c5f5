/*
 * Process-wide logging entry point. Each message goes unchanged to an optional custom LogPrinter
 * and, when non-empty, to a LogcatPrinter split every 3000 characters. Whitelist and filter
 * settings are forwarded to LogcatPrinter.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger
{
    public static volatile Logger instance;

    public LogcatPrinter logcatPrinter;

    public static ReentrantLock instanceLock = new ReentrantLock();

    /**
     * 其它日志的打印器
     */
    public LogPrinter printer;

    public Logger()
    {
        logcatPrinter = new LogcatPrinter();
    }

    public static Logger getInstance()
    {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check under the lock stops two threads from both creating one.
        if (null == instance)
        {
            instanceLock.lock();
            if (null == instance)
            {
                instance = new Logger();
            }
            instanceLock.unlock();
        }
        return instance;
    }

    public void println(int priority, String tag, String msg, Throwable tr)
    {
        // The custom printer receives every message, including empty ones, without chunking.
        if (null != printer)
        {
            printer.println(priority, tag, msg, tr);
        }
        if (null != logcatPrinter && !TextUtils.isEmpty(msg))
        {
            // Split long messages into chunks; the last chunk takes the remainder
            int len = 3000;
            // Example: 7500 characters give totalCount 2, so the chunks are 0–3000 and 3000–7500.
            // A message under 3000 characters gives 0 and one unsplit call, so the last chunk can
            // reach 5999 characters.
            int totalCount = msg.length() / len;
            if (totalCount >= 1)
            {
                for (int i = 0; i < totalCount; i++)
                {
                    String partMsg = "";
                    if (i == totalCount - 1)
                    {
                        partMsg = msg.substring(len * i);
                    }
                    else
                    {
                        partMsg = msg.substring(len * i, len * (i + 1));
                    }
                    logcatPrinter.println(priority, tag, partMsg, tr);
                }
            }
            else
            {
                logcatPrinter.println(priority, tag, msg, tr);
            }
        }
    }

    public void addToWhitelist(List<String> tags){
        // The whitelist is static, so this affects every LogcatPrinter and not only this logger's.
        LogcatPrinter.addToWhitelist(tags);
    }

    public void setAllowUnlisted(boolean allowUnlisted){
        if(logcatPrinter != null){
            logcatPrinter.setAllowUnlisted(allowUnlisted);
        }
    }
}
