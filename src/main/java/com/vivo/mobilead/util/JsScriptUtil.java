/*
 * Builds a javascript: URL that calls window.onAdParams with the type and the parameters, and only
 * when the page defines that function.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** The script an ad page runs after loading: it hands the ad's page parameters to the page. */
public class JsScriptUtil {
    public static String build(Context context, int jsType, String jsParams) {
        String params = TextUtils.isEmpty(jsParams) ? "{}" : jsParams;
        return "javascript:(function(){if(window.onAdParams){window.onAdParams(" + jsType + ","
                + JSONObject.quote(params) + ");}})()";
    }
}
