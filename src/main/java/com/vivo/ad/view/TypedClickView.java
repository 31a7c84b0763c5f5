/*
 * Abstract RegionClickView subclass that only forwards the context and corner radius.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * 可点击的圆角图片控件，记录抬手位置，点击交给子类生成点击信息
 */
public abstract class TypedClickView extends RegionClickView {

    public TypedClickView(Context context, int radius) {
        super(context, radius);
    }
}
