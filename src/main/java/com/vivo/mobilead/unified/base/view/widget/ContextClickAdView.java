/*
 * Click view on BaseClickView that reports clicks using the inherited rawX, rawY, clickX and
 * clickY fields rather than the touch fields the other views read. It attaches the clicked view
 * before passing the AdClickInfo to the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ContextClickAdView extends BaseClickView implements S3View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 123);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 105);
    private String thirdMarker = StringDecoder.decode(new byte[]{116}, 65);

    public ContextClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built unconditionally, then handed on only if a listener is set, so nothing is delivered
        // without one.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, AdClickConstants.ClickMode.CLICK).withView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adClickInfo);
        }
    }
}
