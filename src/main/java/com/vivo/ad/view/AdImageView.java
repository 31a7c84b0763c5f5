/*
 * An image view for ad covers and icons that sends each click to its listener together with the
 * last touch positions its parent class recorded.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import java.io.File;

/**
 * 广告图片（封面、图标），点击时给出点击位置
 */
public class AdImageView extends TypedClickView {

    public AdImageView(Context context) {
        // Passes a radius of 0 when none is given.
        super(context, 0);
    }

    public AdImageView(Context context, int radius) {
        super(context, radius);
    }

    public void setGifImage(byte[] data, File file) {
        setGifData(data, file);
    }

    @Override
    public void onClick(View v) {
        // Reads the listener into a local, so the null check and the call use the same reference.
        ADWidgetClickListener listener = clickListener;
        if (listener != null) {
            // Sends both screen (raw) and view-local coordinates, the CLICK mode and the clicked
            // view itself.
            listener.onClick(v, AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdClickConstants.ClickMode.CLICK).withView(v));
        }
    }
}
