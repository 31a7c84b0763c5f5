/*
 * FrameLayout that implements S8View and keeps three string fields, adding no drawing, layout or
 * event handling of its own.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdFrameView extends FrameLayout implements S8View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{45}, 28);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 178);
    private String thirdMarker = StringDecoder.decode(new byte[]{-91}, 144);

    /**
     * The one- and two-argument constructors delegate to the three-argument one with null
     * attributes and a zero default style. Every creation path therefore ends in the same
     * superclass call, including XML inflation through the two-argument form.
     */
    public AdFrameView(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
