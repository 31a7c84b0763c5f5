/*
 * Touch view that, on a click, packages the coordinates held by BaseTouchView into an AdClickInfo
 * with the clicked view attached, then forwards it to the listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ClickAdView extends BaseTouchView implements S8View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-34}, 239);
    private String secondMarker = StringDecoder.decode(new byte[]{80}, 99);
    private String thirdMarker = StringDecryptor.decode(new byte[]{}, 201);

    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built before the listener check, so it is discarded when none is registered. The
        // coordinates are whatever the inherited fields hold at click time.
        AdClickInfo adClickInfo = AdClickInfo.create(rawTouchX,rawTouchY,touchX,touchY,false,AdClickConstants.ClickMode.CLICK).withView(v);
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }
}
