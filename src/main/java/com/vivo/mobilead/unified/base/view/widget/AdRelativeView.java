/*
 * RelativeLayout that implements S8View and keeps three string fields, without adding any layout
 * or event logic.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdRelativeView extends RelativeLayout implements S8View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-98}, 175);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 231);
    private String thirdMarker = StringDecryptor.decode(new byte[]{}, 59);

    /**
     * Chains to the two-argument constructor with null attributes, which passes a zero default
     * style on to the three-argument form. Every path thus reaches a single superclass call.
     */
    public AdRelativeView(Context context) {
        this(context, null);
    }

    public AdRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
