/*
 * A single shared instance that reads a view's click area from the view's tag.
 */
package com.vivo.mobilead.nnative;

import android.view.View;

/**
 * 原生广告控件的点击区域查询：控件的区域号由广告布局写在 tag 上（整数），
 * 带区域号的控件点击后直接跳转
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** 控件的点击区域号，未设置时为 -1 */
    public int getArea(View view) {
        // Only an Integer tag counts. A null view, a missing tag or a tag of any other type gives
        // -1, and an Integer tag of -1 reads the same way.
        if (view != null && view.getTag() instanceof Integer) {
            return (Integer) view.getTag();
        }
        return -1;
    }

    /** 点击该控件是否直接跳转 */
    public boolean handlerJump(View view) {
        return getArea(view) != -1;
    }
}
