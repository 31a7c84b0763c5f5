/*
 * Gives the web views their own names for shared constants. The nested AdEventType inherits every
 * int event code without adding any, and ClickMode re-exports the enum's WEB and CLICK objects,
 * which are identical under ==.
 */
package com.vivo.mobilead.model;

/** Ad constants as the web views name them. */
public class AdConstants {
    /** Reported events ({@link com.vivo.mobilead.model.event.AdEventType}). */
    public static class AdEventType extends com.vivo.mobilead.model.event.AdEventType {
    }

    /** The click modes ({@link com.vivo.mobilead.model.click.ClickMode}). */
    public static class ClickMode {
        public static final com.vivo.mobilead.model.click.ClickMode WEB = com.vivo.mobilead.model.click.ClickMode.WEB;
        public static final com.vivo.mobilead.model.click.ClickMode CLICK = com.vivo.mobilead.model.click.ClickMode.CLICK;
    }
}
