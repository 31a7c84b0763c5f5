/*
 * Interstitial base view that answers clicks by wrapping the inherited touch positions and the
 * clicked view into an AdClickInfo, then forwarding it to the registered listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class InterstitialAdClickView extends InterstitialBaseView implements S7View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 147);
    private String secondMarker = StringDecoder.decode(new byte[]{-112}, 164);
    private String thirdMarker = StringDecoder.decode(new byte[]{-32}, 213);

    public InterstitialAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The coordinates come from fields of InterstitialBaseView. With no listener set, the info
        // is built and then dropped.
        AdClickInfo adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY,touchX,touchY,false, AdClickConstants.ClickMode.CLICK).withView(v);
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }
}
