/*
 * Immutable pair of integer coordinates. ActionDialog fills it with the screen position of the
 * last button touch.
 */
package com.vivo.mobilead.unified.base.view.dialog.model;

/**
 * 弹窗内点击的位置
 */
public class ClickPosition {
    private final int x;
    private final int y;

    public ClickPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
