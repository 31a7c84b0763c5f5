/*
 * Region click view that turns each click into an AdClickInfo carrying the inherited raw and local
 * touch positions plus the clicked view. It forwards that info to the listener when one is
 * registered. The shake view type passes unchanged to the superclass.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RegionClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.ads.strings.StringDecoder;

public class AdClickableIntView extends RegionClickView implements S7View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-45}, 226);
    private String secondMarker = StringDecoder.decode(new byte[]{-13}, 199);
    private String thirdMarker = StringDecoder.decode(new byte[]{-108}, 161);

    public AdClickableIntView(Context context, int shakeViewType) {
        super(context, shakeViewType);
    }

    @Override
    public void onClick(View v) {
        // No jump or area data is attached here, only the coordinates, the click mode and the
        // view.
        AdClickInfo adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY,touchX, touchY,false,AdClickConstants.ClickMode.CLICK).withView(v);
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }
}
