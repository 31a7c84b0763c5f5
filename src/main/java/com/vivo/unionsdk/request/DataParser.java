/*
 * Subclasses build ResponseData from the response JSON and may throw JSONException;
 * ignorResultCodeCheck is false unless a subclass overrides it to return true.
 */
package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a response's JSON into the request's ResponseData. */
public abstract class DataParser {

    public abstract ResponseData parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
