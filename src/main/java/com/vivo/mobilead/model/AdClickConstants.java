/*
 * Re-exports four constants of the shared click-mode enum as static finals under a nested
 * ClickMode, so AdClickConstants.ClickMode.SLIDE is the very same enum object as the enum's SLIDE
 * and compares equal to it with ==.
 */
package com.vivo.mobilead.model;

/** Click constants as the widgets name them. */
public class AdClickConstants {
    /** The click modes ({@link com.vivo.mobilead.model.click.ClickMode}). */
    public static class ClickMode {
        public static final com.vivo.mobilead.model.click.ClickMode CLICK = com.vivo.mobilead.model.click.ClickMode.CLICK;
        public static final com.vivo.mobilead.model.click.ClickMode SLIDE = com.vivo.mobilead.model.click.ClickMode.SLIDE;
        public static final com.vivo.mobilead.model.click.ClickMode WIDGET = com.vivo.mobilead.model.click.ClickMode.WIDGET;
        public static final com.vivo.mobilead.model.click.ClickMode BACKGROUND = com.vivo.mobilead.model.click.ClickMode.BACKGROUND;
    }
}
