/*
 * Int codes 1 to 6 for the reported events, inherited unchanged by the nested AdEventType classes
 * in the model package.
 */
package com.vivo.mobilead.model.event;

/** Ad events that are reported. */
public class AdEventType {
    public static final int SHOW = 1;
    public static final int EXPOSURE = 2;
    public static final int CLICK = 3;
    public static final int CLOSE = 4;
    public static final int VIDEO_START = 5;
    public static final int VIDEO_COMPLETE = 6;
}
