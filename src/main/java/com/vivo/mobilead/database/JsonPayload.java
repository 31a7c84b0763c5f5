/*
 * Collects four text fields and writes them into a JSON object with toJson. label and value start
 * as empty strings, while title and content start as null. Because JSONObject.put with a null
 * value removes the key, an unset title or content is left out of the output.
 */
package com.vivo.mobilead.database;

import com.vivo.mobilead.util.LogUtil;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONObject;

public class JsonPayload {
    private String label = "";
    private String title;
    private String content;
    private String value = "";

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds a new JSONObject on each call, so later setter calls do not change objects already
     * returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, 23), title);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 255), content);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 59), label);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 142), value);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 126), StringDecryptor.decryptString(new byte[]{}, 142) + e);
            // Callers get null instead of a partly filled object and must check for it.
            return null;
        }
        return jsonObject;
    }
}
