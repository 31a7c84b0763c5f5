/*
 * Lazily creates one shared notifier that forwards a boolean flag to a single registered listener.
 * setListener must run before notifyResponse, because the listener starts as null and
 * notifyResponse calls it directly.
 */
package app.cdkey.redeem;

import app.ads.strings.StringDecryptor;

public class ResponseNotifier {
    public static ResponseNotifier instance;
    public ResponseListener listener;

    public ResponseNotifier() {
        // The decrypted value is not used
        StringDecryptor.decryptString(new byte[]{}, 226);
        this.listener = null;
    }

    public static ResponseNotifier getInstance() {
        if (instance == null) {
            instance = new ResponseNotifier();
        }
        return instance;
    }

    public void notifyResponse(boolean needWait) {
        listener.onResponse(needWait);
    }

    public void setListener(ResponseListener listener) {
        // Replaces any earlier listener, since only one is held at a time.
        this.listener = listener;
    }

    public interface ResponseListener {
        void onResponse(boolean needWait);
    }
}
