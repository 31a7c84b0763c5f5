package app.ads.callback;

/**
 * start and stop take no arguments; setDebug toggles a single boolean flag.
 */
public interface AppServiceApi {
    void start();
    void stop();
    void setDebug(boolean debug);
}
