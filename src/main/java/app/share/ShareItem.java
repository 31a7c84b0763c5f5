/*
 * Plain mutable holder for a share or download entry: its link, its text and some int counters,
 * with no checks.
 */
package app.share;

/** What a page hands over for sharing or downloading: a link, its text and a few counters. */
public class ShareItem {
    public int version;
    public int count;
    public int level;
    public String text;
    public String url;
    public int priority;
}
