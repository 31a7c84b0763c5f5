/*
 * Builds the query parameters for exposure and click reports and hands them to AdReporter.send
 * under the event names exposure or click. Every method starts from the same base map of ad id,
 * request id and event type. Each then adds its own view bounds, touch points, offsets or source.
 * Because a LinkedHashMap keeps insertion order, the parameters appear in the URL in the order
 * they are put.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.click.ClickMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports exposures and clicks of ads with the view's position (see {@link AdReporter}). */
public class AdExposureReporter {
    private static Map<String, String> base(AdModel model, int eventType) {
        Map<String, String> params = new LinkedHashMap<>();
        if (model != null) {
            params.put("adId", model.getAdId());
            params.put("requestId", model.getRequestId());
        }
        // The type is added even without a model, so a null model still yields a report that
        // carries type and source.
        params.put("type", String.valueOf(eventType));
        return params;
    }

    public static void reportEvent(AdModel model, int eventType, String source) {
        Map<String, String> params = base(model, eventType);
        params.put("source", String.valueOf(source));
        AdReporter.send("exposure", params);
    }

    public static void reportViewEvent(AdModel model, int eventType, int left, int top, int right, int bottom, String source) {
        Map<String, String> params = base(model, eventType);
        // Bounds are joined as left,top,right,bottom. A view at 0,0 that is 100 wide and 50 high
        // gives "0,0,100,50".
        params.put("bounds", left + "," + top + "," + right + "," + bottom);
        params.put("source", String.valueOf(source));
        AdReporter.send("exposure", params);
    }

    public static void report(AdModel model, int eventType, int rawX, int rawY, int x, int y, int upRawX, int upRawY,
                              int upX, int upY, String source, String extra) {
        Map<String, String> params = base(model, eventType);
        // Eight coordinates in a fixed order: raw x and y of the down event, view x and y of the
        // down event, then the same four for the up event.
        params.put("points", rawX + "," + rawY + "," + x + "," + y + "," + upRawX + "," + upRawY + "," + upX + "," + upY);
        params.put("source", String.valueOf(source));
        params.put("extra", String.valueOf(extra));
        AdReporter.send("click", params);
    }

    public static void reportClickEvent(AdModel model, int eventType, int rawX, int rawY, int x, int y, int upRawX,
                                        int upRawY, int upX, int upY, AdConfig config, String source, ClickMode mode) {
        Map<String, String> params = base(model, eventType);
        params.put("points", rawX + "," + rawY + "," + x + "," + y + "," + upRawX + "," + upRawY + "," + upX + "," + upY);
        if (config != null) {
            // The offset pair is added only when a config is given, so a report without a config
            // has no offset key at all.
            params.put("offset", config.getOffsetX() + "," + config.getOffsetY());
        }
        params.put("source", String.valueOf(source));
        // String.valueOf turns a null mode or source into the text "null" rather than dropping the
        // key.
        params.put("mode", String.valueOf(mode));
        AdReporter.send("click", params);
    }
}
