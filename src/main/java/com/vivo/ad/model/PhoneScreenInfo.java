/*
 * Holds a width and height pair exactly as given; there are no checks, so zero or negative values
 * are kept.
 */
package com.vivo.ad.model;

/** The screen size in pixels. */
public class PhoneScreenInfo {
    private final int width;
    private final int height;

    public PhoneScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
