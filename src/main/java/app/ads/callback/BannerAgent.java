/*
 * Single-method callback taking one string message, so a lambda can implement it.
 */
package app.ads.callback;

public interface BannerAgent {
    void onMessage(String message);
}
