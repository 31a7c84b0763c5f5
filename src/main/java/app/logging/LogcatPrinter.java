/*
 * Writes log lines to Android logcat. It drops empty tags, replaces tags that are too long on
 * older releases, and filters by a static tag whitelist and Log.isLoggable. When the default tag
 * is loggable, each message is prefixed with the caller's class, method and line. The tag sent to
 * logcat is tagPrefix followed by the tag.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LogcatPrinter implements LogPrinter
{

    /**
     * Static, so every printer shares it; only the keys are used, and a duplicate tag collapses to
     * one entry.
     */
    public static HashMap<String, String> tagWhitelist = new HashMap<>();

    public boolean allowUnlisted = true;
    
    public String tagPrefix;

    public String defaultTag;

    public LogcatPrinter()
    {
        tagPrefix = StringDecoder.decode(new byte[] {}, 250);
        defaultTag = StringDecoder.decode(new byte[] {}, 69);
    }

    public static void addToWhitelist(List<String> tags)
    {
        if(null != tags && tags.size() > 0)
        {
            for(int i = 0 ; i < tags.size() ; i++)
            {
                tagWhitelist.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr)
    {
        if (TextUtils.isEmpty(tag))
        {
            return;
        }
        // Older platforms reject log tags longer than 23 bytes
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23){
            tag = StringDecoder.decode(new byte[] {}, 122);
        }
        boolean log1 = Log.isLoggable(defaultTag, priority);
        boolean log2 = Log.isLoggable(tag, priority);
        // A line is dropped only when all four conditions hold: the tag is not whitelisted,
        // unlisted tags are disallowed, and neither tag is loggable. With allowUnlisted at its
        // default of true, nothing is filtered here.
        if (null != tagWhitelist && !tagWhitelist.containsKey(tag) && !allowUnlisted && !log1 && !log2)
        {
            return;
        }
        if (log1)
        {
            // Prefix the message with the caller's class, method and line
            StackTraceElement e = Thread.currentThread().getStackTrace()[5];
            String className = e.getClassName();
            String methodName = e.getMethodName();
            int lineNumber = e.getLineNumber();
            // lastIndexOf returns -1 when the separator is absent, and adding 1 then keeps the
            // whole class name.
            className = className.substring(className.lastIndexOf(StringDecoder.decode(new byte[] {}, 101)) + 1);
            msg = className + StringDecoder.decode(new byte[] {}, 213) + methodName + StringDecryptor.decryptString(new byte[]{}, 235) + lineNumber + StringDecoder.decode(new byte[] {}, 231) + msg;
        }
        tag = tagPrefix + tag;
        switch (priority)
        {
        case Log.VERBOSE:
            Log.v(tag, msg, tr);
            break;
        case Log.DEBUG:
            Log.d(tag, msg, tr);
            break;
        case Log.INFO:
            Log.i(tag, msg, tr);
            break;
        case Log.WARN:
            Log.w(tag, msg, tr);
            break;
        case Log.ERROR:
            Log.e(tag, msg, tr);
            break;
        // Unknown priorities are logged at info level, and the throwable is not passed on.
        default:
            Log.i(tag, msg);
            break;
        }
    }

    public void setAllowUnlisted(boolean allowUnlisted)
    {
        this.allowUnlisted = allowUnlisted;
    }
}
