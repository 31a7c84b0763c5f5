package com.vivo.mobilead.nnative.viewcallback;

/**
 * 标记接口：点击控件的第 7 类样式
 */
public interface S7View {
}
