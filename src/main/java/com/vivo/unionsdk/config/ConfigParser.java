/*
 * Turns a config response into a flat string map for ConfigManager. It takes a nested object from
 * the response JSON and reads a string field holding more JSON. It then parses that second JSON
 * and copies every top-level key, with its value as a string, into a ResponseData.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.ResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser{
    public ConfigParser(Context context) {

    }
    @Override
    public ResponseData parseData(JSONObject json) throws JSONException {
        // A missing object or field throws JSONException to the caller, as does a string that is
        // not valid JSON on the next line.
        String dataJson = json.getJSONObject(StringDecryptor.decryptString(new byte[]{}, 33)).getString(StringDecoder.decode(new byte[]{}, 224));
        JSONObject jo = new JSONObject(dataJson);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are kept as strings, so ConfigManager reads numeric settings such as the
            // refresh interval back with Integer.parseInt.
            map.put(key, jo.getString(key));
        }
        ResponseData response = new ResponseData();
        response.setData(map);
        return response;
    }
}
