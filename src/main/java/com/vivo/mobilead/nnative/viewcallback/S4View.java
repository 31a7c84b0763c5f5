package com.vivo.mobilead.nnative.viewcallback;

/**
 * 标记接口：点击控件的第 4 类样式
 */
public interface S4View {
}
