/*
 * LinearLayout that implements S3View and holds three string fields, with orientation and all
 * layout behavior left to LinearLayout.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdLinearView extends LinearLayout implements S3View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-122}, 181);
    private String secondMarker = StringDecoder.decode(new byte[]{-118}, 190);
    private String thirdMarker = StringDecryptor.decode(new byte[]{}, 223);

    /**
     * Only a context constructor is provided, so this view cannot be inflated from XML attributes.
     */
    public AdLinearView(Context context) {
        super(context);
    }
}
