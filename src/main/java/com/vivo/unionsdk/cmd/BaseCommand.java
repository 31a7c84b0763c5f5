/*
 * Base for commands to the service app. The key is the subclass's simple name, and subclasses fill
 * params through put before getJsonArg serialises them.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A command sent to the service app: a key (the command's name) and its parameters as JSON. */
public abstract class BaseCommand {
    /**
     * A repeated key keeps its latest value and its first position.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    protected void put(String key, Object value) {
        // Every value is stored as its String.valueOf text, e.g. 5 becomes "5"; null is later
        // written as JSON null.
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public String getJsonArg() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (Exception e) {
            return "{}";
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
