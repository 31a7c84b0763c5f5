/*
 * Parses a response body carrying one ad detail: it logs the full body and the result code with
 * message, then on code 1 hands the nested object to AdModelManager.parseAdDetail, and on any
 * other code throws a RequestException from the mapped code and message. Unlike the list parser, a
 * null body returns null instead of throwing.
 */
package com.vivo.mobilead.response;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.strings.ErrorMessages;
import com.vivo.mobilead.util.LogUtil;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends JsonResponseParser{

    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {
        AdDetail result = null;
        if (object != null) {
            // Concatenation calls the JSONObject's toString, so the whole body is logged.
            String jsonResult = StringDecryptor.decode(new byte[]{}, 234) + object;
            LogUtil.d(StringDecryptor.decode(new byte[]{}, 43), jsonResult);
            int ret = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 111), object);
            String message = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 250), object);
            String sb = StringDecryptor.decode(new byte[]{}, 193) + ret +
                    StringDecoder.decode(new byte[]{}, 61) + message;

            LogUtil.d(StringDecryptor.decode(new byte[]{}, 129), sb);
            if (ret == 1) {
                JSONObject result1 = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 72), object);
                // A missing nested object is only logged; null is still passed to parseAdDetail
                // below.
                if (result1 == null) {
                    LogUtil.d(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 22));
                } else {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 192));
                }
                result = AdModelManager.getInstance().parseAdDetail(result1);
            } else {
                // Same code and message mapping as the list parser, without any version check.
                throw new RequestException(ErrorMessages.parseCodeA(ret), ErrorMessages.getMessageOrDefault(ret, message));
            }
        }
        // Null only when the body was null, which parse never lets through.
        return result;
    }
}
