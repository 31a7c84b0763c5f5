/*
 * The shared click kinds; AdEnums.ClickMode converts into this enum by name, so renaming a
 * constant breaks that conversion.
 */
package com.vivo.mobilead.model.click;

/** How an ad was clicked. */
public enum ClickMode {
    CLICK, SLIDE, WIDGET, GESTURE, TAP, WEB, BACKGROUND
}
