package com.vivo.mobilead.model;

/** Report constants. */
public class ReportConstants {
    /** Reported events ({@link com.vivo.mobilead.model.event.AdEventType}). */
    public static class AdEventType extends com.vivo.mobilead.model.event.AdEventType {
    }
}
