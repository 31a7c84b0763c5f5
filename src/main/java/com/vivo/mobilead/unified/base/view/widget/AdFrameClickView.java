/*
 * FrameLayout that implements S14View and holds three string fields, adding no layout, touch or
 * click logic beyond what FrameLayout itself provides.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdFrameClickView extends FrameLayout implements S14View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 97);
    private String secondMarker = StringDecoder.decode(new byte[]{71}, 116);
    private String thirdMarker = StringDecryptor.decode(new byte[]{}, 39);

    /**
     * Only the context constructor exists, so XML inflation, which needs the attribute-set form,
     * is not supported.
     */
    public AdFrameClickView(@NonNull Context context) {
        super(context);
    }
}
