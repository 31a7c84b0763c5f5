/*
 * Provides a transparent web view for light ad components that exposes a JavaScript bridge and
 * reports page load errors for its ad. setLightComponentsListener registers a LightJsBridge built
 * from the listener. loadAd stores the ad model, copies its cookie setting and installs an
 * AdWebViewClient whose error callback reports against the given position id.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.unified.base.callback.LightComponentListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LightWebView extends CommonWebView implements S9View {
    private String presetValue = StringDecryptor.decryptString(new byte[]{}, 192);
    private String presetParam = StringDecoder.decodeString(new byte[]{}, 72);
    private String presetExtra = StringDecryptor.decryptString(new byte[]{}, 22);
    private AdModel adModel;
    private LightComponentListener lightListener;

    public LightWebView(Context context) {
        super(context, false);
        initView();
    }


    public void setLightComponentsListener(LightComponentListener listener) {
        this.lightListener = listener;
        // A null listener is stored, but no bridge is added, so a bridge registered by an earlier
        // call stays in place.
        if (listener != null) {
            addJavascriptInterface(new LightJsBridge(getContext(), this, lightListener), StringDecoder.decodeString(new byte[]{}, 40));
        }
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdModel adModel, String posId) {
        this.adModel = adModel;
        // A null model clears the stored one, and no new client is installed.
        if (adModel == null) {
            return;
        }
        AdSettings settings = adModel.getSettings();
        if (settings != null) {
            // Without settings, isCookieAccess keeps its previous value.
            this.isCookieAccess = settings.isCookieEnabled();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebUrl(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // LightWebView.this.adModel is read when the error fires, so a later loadAd call
                // changes which model gets reported.
                AdReporter.reportError(LightWebView.this.adModel, posId, 1);
            }
        });
    }
}
