/*
 * Base for commands arriving from the service app. A subclass fixes its command id, and
 * CommandClient loads the JSON arguments with setParams, then calls doExec. Each load replaces the
 * previous arguments.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A command the service app sends to the game, routed by its id. */
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    void setParams(String json) {
        // Cleared first, so a null or empty json leaves no arguments from the previous command.
        params.clear();
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key, null));
            }
        } catch (Exception e) {
            // Malformed JSON leaves no arguments rather than a partial set.
            params.clear();
        }
    }

    public abstract void doExec(Context context, boolean ok);
}
