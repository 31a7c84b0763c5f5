/*
 * FrameLayout that implements S9View and adds no logic of its own. It offers only a Context
 * constructor, which passes straight to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdPlainFrameView extends FrameLayout implements S9View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 233);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 63);
    private String thirdTag = StringDecoder.decode(new byte[]{-78}, 135);

    public AdPlainFrameView(@NonNull Context context) {
        super(context);
    }
}
