/*
 * Holds one plugin update record (name, version, importance level, path, description, size and
 * enabled flag) and converts it to and from a JSON object string. Instances are ordered by version
 * alone. toString wraps the JSON form between two fixed strings.
 */
package com.vivo.unionsdk.update;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {

    @Override
    public int compareTo(UpdateInfo o) {

        // A null argument ranks below any instance.
        if (null == o) {
            return 1;
        }

        // The difference orders records by ascending version; for example, versions 5 and 3
        // compare as 2, so the first record sorts after the second.
        return (version - o.version);
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 171) + UpdateInfo.toJson(this) + StringDecoder.decode(new byte[]{}, 213);
    }

    public String name; // 更新插件包名称

    public int version; // 更新插件版本号

    public int level; // 更新插件重要程度

    public String path; // 更新插件url

    public String label; // 更新插件描述

    public int size; // 更新插件大小

    public boolean enabled; // 更新插件是否启用

    public static String toJson(UpdateInfo info) {
        JSONObject job = new JSONObject();
        try {
            job.put(StringDecoder.decode(new byte[]{}, 13), info.name);
            job.put(StringDecoder.decode(new byte[]{}, 252), info.version);
            job.put(StringDecryptor.decrypt(new byte[]{}, 228), info.level);
            job.put(StringDecoder.decode(new byte[]{}, 182), info.path);
            job.put(StringDecoder.decode(new byte[]{}, 218), info.label);
            job.put(StringDecryptor.decrypt(new byte[]{}, 154), info.size);
            job.put(StringDecryptor.decrypt(new byte[]{}, 163), info.enabled);
        } catch (Exception e) {
            // Any JSONException from put yields an empty string instead of a partly filled object.
            return "";
        }

        return job.toString();
    }

    public static UpdateInfo fromJson(String json) {
        try {
            UpdateInfo info = new UpdateInfo();

            JSONObject job = new JSONObject(json);
            // The keys read here are built separately from those written in toJson, so a round
            // trip works only if each pair produces the same key text.
            info.name = job.getString(StringDecryptor.decrypt(new byte[]{}, 100));
            info.version = job.getInt(StringDecryptor.decrypt(new byte[]{}, 71));
            info.level = job.getInt(StringDecoder.decode(new byte[]{}, 114));
            info.path = job.getString(StringDecryptor.decrypt(new byte[]{}, 116));
            info.label = job.getString(StringDecoder.decode(new byte[]{}, 192));
            info.size = job.getInt(StringDecoder.decode(new byte[]{}, 210));
            info.enabled = job.getBoolean(StringDecryptor.decrypt(new byte[]{}, 123));

            return info;

        } catch (Exception e) {
            // Malformed text, or any field that is missing or of the wrong type, makes the whole
            // parse return null, so callers must check for null.
            return null;
        }
    }

}
