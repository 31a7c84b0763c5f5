/*
 * Receives the outcome of the channel account's sign-in: success with open id, user name and
 * token, a cancellation, or a sign-out with a code.
 */
package app.sdk.ads.task.login.account.callback;

/** What happened to the channel account: signed in (open id, user name, token), sign-in cancelled, signed out. */
public interface LoginCallback {
    void onVivoAccountLogin(String openId, String userName, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
