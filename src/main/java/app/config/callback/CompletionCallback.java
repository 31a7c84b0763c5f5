package app.config.callback;

public interface CompletionCallback {

    void onComplete();
}
