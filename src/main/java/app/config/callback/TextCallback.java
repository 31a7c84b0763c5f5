package app.config.callback;

public interface TextCallback {

    void onText(String text);
}
