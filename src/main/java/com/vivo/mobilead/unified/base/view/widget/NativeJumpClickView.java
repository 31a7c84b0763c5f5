/*
 * Click view that reports native-ad clicks. It reads the inherited rawX, rawY, clickX and clickY
 * fields, asks the NativeManager singleton for the jump and area of the clicked view, and passes
 * the combined AdClickInfo to the listener when one exists.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeJumpClickView extends BaseClickView implements S8View{
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-105}, 166);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 207);
    private String thirdMarker = StringDecoder.decode(new byte[]{21}, 32);

    public NativeJumpClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The listener gets this blank info when building throws an Exception. Only Exception is
        // caught, so an Error still propagates out of onClick.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, AdClickConstants.ClickMode.CLICK)
                    .withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {}
        if (clickListener != null) {
            clickListener.onClick(v, adClickInfo);
        }
    }
}
