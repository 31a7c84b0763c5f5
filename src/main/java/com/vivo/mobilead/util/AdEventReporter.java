/*
 * Forwards to AdReporter, which sends the value as p0 under the event name, or under "event" when
 * the name is empty.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Reports a named ad event (see {@link AdReporter}). */
public class AdEventReporter {
    public static void report(AdModel model, String event, String value) {
        AdReporter.reportAdEvent(model, event, value);
    }
}
