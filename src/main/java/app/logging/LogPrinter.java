/*
 * Pluggable log sink that takes a priority, tag, message and optional throwable.
 */
package app.logging;

public interface LogPrinter
{
    void println(int level, String tag, String msg, Throwable tr);
}
