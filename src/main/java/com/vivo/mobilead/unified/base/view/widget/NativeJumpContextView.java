/*
 * Typed click view that reports clicks with jump and area details. The inherited touch positions
 * seed an AdClickInfo, NativeManager adds the jump result and the area for the clicked view, and
 * the listener, if set, receives it.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TypedClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeJumpContextView extends TypedClickView implements S3View{
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 141);
    private String secondMarker = StringDecoder.decode(new byte[]{19}, 39);
    private String thirdMarker = StringDecryptor.decode(new byte[]{}, 91);

    public NativeJumpContextView(Context context, int interactionType) {
        super(context, interactionType);
    }

    @Override
    public void onClick(View v) {
        // Fallback value: the catch covers any Throwable, including Errors, so any failure in the
        // builder chain still leads to the listener being called with this blank info.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdClickConstants.ClickMode.CLICK)
                    .withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable e) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, adClickInfo);
        }
    }
}
