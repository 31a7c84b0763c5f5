package app.config.callback;

public interface MessageCallback {

    void onMessage(String message);
}
