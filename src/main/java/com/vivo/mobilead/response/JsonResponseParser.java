/*
 * Template for response parsers: parse rejects a null response with code 402123, then hands the
 * object to the subclass's parseBody.
 */
package com.vivo.mobilead.response;

import app.ads.strings.StringDecoder;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseParser extends ParserBase {

    public abstract Object parseBody(JSONObject obj) throws RequestException, JSONException;

    public Object parse(JSONObject resp) throws RequestException, JSONException {
        if (resp == null) {
            throw new RequestException(402123, StringDecoder.decode(new byte[]{}, 173));
        }
        return parseBody(resp);
    }
}
