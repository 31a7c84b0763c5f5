/*
 * A plain mutable holder for four float paddings that all start at 0; each setter replaces one
 * side only, and nothing here converts dp to pixels.
 */
package com.vivo.ad.model;

/** Paddings of a native view, in dp. */
public class Padding {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
