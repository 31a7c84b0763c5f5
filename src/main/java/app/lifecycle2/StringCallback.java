package app.lifecycle2;

// String callback interface
public interface StringCallback {
    void onResult(String result);
}
