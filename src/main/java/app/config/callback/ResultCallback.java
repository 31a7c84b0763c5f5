package app.config.callback;

import java.util.HashMap;

public interface ResultCallback {

    void onResult(int integer, String key, String name, HashMap<String, Object> map);
}
