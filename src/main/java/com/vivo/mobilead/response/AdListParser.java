/*
 * Turns a JSON response body into a list of AdModel objects when its result code is 1, and
 * otherwise into a RequestException built from the code and message. The major and minor version
 * passed at construction only matter for one specific failure code, where they decide whether the
 * exit float is switched off before throwing.
 */
package com.vivo.mobilead.response;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.strings.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends JsonResponseParser{

    private int majorVersion;
    private int minorVersion;

    public AdListParser(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    /**
     * A null body or a success body without the array both throw code 402121; a success body with
     * an empty array returns an empty list. Example: code 1 with three objects gives a list of
     * three AdModel.
     */
    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {
        List<AdModel> list = null;
        if (object != null) {
            int ret = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 12), object);
            String message = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 64), object);
            String sb = StringDecryptor.decode(new byte[]{}, 174) + ret +
                    StringDecryptor.decode(new byte[]{}, 14) + message;
            LogUtil.d(StringDecryptor.decode(new byte[]{}, 111), sb);
            // 1表示成功
            if (ret == 1) {
                JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecryptor.decode(new byte[]{}, 29), object);
                list = new ArrayList<AdModel>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // aborts the whole parse.
                        JSONObject jsObject = jsonArray.getJSONObject(i);
                        AdModel ad = new AdModel(jsObject);
                        list.add(ad);
                    }
                } else {
                    throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 79));
                }
            } else {
                // Side effect only for this code together with version 5.43; the exception is
                // thrown either way.
                if (ret == 20240401 && majorVersion == 5 && minorVersion == 43) ExitFloatManager.getInstance().setEnabled(false);
                // parseCodeA maps the server code to the thrown code; getMessageOrDefault picks
                // the message text.
                throw new RequestException(ErrorMessages.parseCodeA(ret), ErrorMessages.getMessageOrDefault(ret, message));
            }
        } else {
            // Only reachable when parseBody is called directly, since parse rejects a null
            // response first.
            throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 79));
        }
        return list;
    }
}
