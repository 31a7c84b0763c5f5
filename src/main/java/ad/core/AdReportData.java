/*
 * Carries one ad report. The constructor fills the url, token, extra and payload, setReport later
 * adds the action, source, reason and code, and toJson writes all eight fields into one JSON
 * string.
 */
package ad.core;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdReportData {
    public int code;
    public String url;
    public String action;
    public String reason;
    public String source;
    public String payload;
    public String extra;
    public String token;

    public AdReportData(String url, String token, String extra, String payload) {
        this.url = url;
        this.token = token;
        this.extra = extra;
        this.payload = payload;
    }

    public String getToken() {
        return token;
    }

    /**
     * Overwrites any earlier report values, so the same object can be reused for another report.
     */
    public void setReport(String action, String source, String reason, int code) {
        this.action = action;
        this.source = source;
        this.reason = reason;
        this.code = code;

    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // org.json's put drops a key whose value is null, so unset string fields are left out,
        // while code always appears and defaults to 0.
        try {
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 171), code);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 115), action);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 21), source);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 205), reason);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 227), url);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 48), token);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 44), extra);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 245), payload);
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string, not null, marks a serialization failure.
            return "";
        }
        return jsonObject.toString();
    }
}
