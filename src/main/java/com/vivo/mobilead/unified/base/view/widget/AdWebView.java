/*
 * Web view built on CommonWebView that implements S5View and holds three string fields, with no
 * settings or callbacks of its own.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdWebView extends CommonWebView implements S5View{
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-2}, 204);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 130);
    private String thirdMarker = StringDecoder.decode(new byte[]{61}, 8);

    /**
     * The isClick flag is forwarded untouched to the CommonWebView constructor.
     */
    public AdWebView(Context context, boolean isClick) {
        super(context, isClick);
    }
}
