package app.config.callback;

public interface ErrorCallback {

    void onError(String error);
}
