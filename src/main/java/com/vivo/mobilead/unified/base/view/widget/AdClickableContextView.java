/*
 * Typed click view whose click handler packages the inherited touch coordinates and the clicked
 * view into an AdClickInfo, then hands it to the listener if one is set. The interaction type
 * given to the constructor goes straight to the superclass.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TypedClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdClickableContextView extends TypedClickView implements S7View{
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 247);
    private String secondMarker = StringDecoder.decode(new byte[]{38}, 18);
    private String thirdMarker = StringDecoder.decode(new byte[]{-1}, 202);

    public AdClickableContextView(Context context, int interactionType) {
        super(context, interactionType);
    }

    @Override
    public void onClick(View v) {
        // The info is built before the listener check, from the raw and local touch positions,
        // with false and CLICK passed to create.
        AdClickInfo adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY,touchX, touchY,false,AdClickConstants.ClickMode.CLICK).withView(v);
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }
}
