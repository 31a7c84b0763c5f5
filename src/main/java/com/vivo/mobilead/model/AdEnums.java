/*
 * Gives the video views an AdEventType that inherits the int event codes, and a ClickMode enum
 * that mirrors the shared one.
 */
package com.vivo.mobilead.model;

/** Enumerations used by the reward video views. */
public class AdEnums {
    /** Reported events ({@link com.vivo.mobilead.model.event.AdEventType}). */
    public static class AdEventType extends com.vivo.mobilead.model.event.AdEventType {
    }

    /** Click modes of the video views; same values as {@link com.vivo.mobilead.model.click.ClickMode}. */
    public enum ClickMode {
        CLICK, SLIDE, WIDGET, GESTURE, TAP, WEB, BACKGROUND;

        /**
         * Maps by name through valueOf; a constant here without a same-named shared constant would
         * throw IllegalArgumentException.
         */
        public com.vivo.mobilead.model.click.ClickMode toClickMode() {
            return com.vivo.mobilead.model.click.ClickMode.valueOf(name());
        }
    }
}
