/*
 * Touch view that reports clicks: onClick wraps the touch coordinates held by BaseTouchView into
 * an AdClickInfo, attaches the clicked view, and passes both to the listener if present.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdClickableView extends BaseTouchView implements S7View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 71);
    private String secondMarker = StringDecoder.decode(new byte[]{-12}, 193);
    private String thirdMarker = StringDecoder.decode(new byte[]{-97}, 174);

    public AdClickableView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The info is created even when no listener is set, in which case it is simply dropped.
        AdClickInfo adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY,touchX, touchY,false,AdClickConstants.ClickMode.CLICK).withView(v);
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }

}
