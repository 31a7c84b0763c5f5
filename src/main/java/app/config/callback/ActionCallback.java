package app.config.callback;

public interface ActionCallback {

    void onAction();
}
