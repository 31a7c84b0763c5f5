/*
 * The two outcomes that LoginTipDialog's buttons report.
 */
package app.hook.callback;

/**
 * Outcome of the forced-login prompt: the user goes on to log in, or gives up.
 */
public interface HookCallback {
    void onHookSuccess();

    void onHookFailure();
}
