/*
 * Region click view for native ads that is created either from a shake view type or from a
 * position array. On a click, it sends the listener an AdClickInfo built from the inherited touch
 * positions plus the jump and area data NativeManager gives for the view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RegionClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeJumpIntView extends RegionClickView implements S8View {
    // Encoded string constants, not read in this class
    private String firstMarker;
    private String secondMarker;
    private String thirdMarker;

    /**
     * Each constructor sets the three string fields after its superclass call, using different
     * inputs, so their values depend on which constructor built the view.
     */
    public NativeJumpIntView(Context context, int shakeViewType) {
        super(context, shakeViewType);
        firstMarker = StringDecryptor.decode(new byte[]{}, 40);
        secondMarker = StringDecoder.decode(new byte[]{60}, 15);
        thirdMarker = StringDecryptor.decode(new byte[]{}, 13);
    }

    public NativeJumpIntView(Context context,float[] pos) {
        super(context, pos);
        firstMarker = StringDecryptor.decode(new byte[]{}, 57);
        secondMarker = StringDecryptor.decode(new byte[]{}, 142);
        thirdMarker = StringDecoder.decode(new byte[]{-34}, 235);
    }

    @Override
    public void onClick(View v) {
        // This blank info is what the listener gets if the chain throws an Exception.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdClickConstants.ClickMode.CLICK).withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, adClickInfo);
        }
    }
}
