/*
 * Declares two calls that each take two strings, report and log, plus setting a tag and clearing.
 */
package app.ads.callback;

public interface NativeAgent {
    void report(String data, String type);
    void log(String data, String type);
    void setTag(String tag);
    void clear();
}
