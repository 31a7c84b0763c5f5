/*
 * Full-screen page for one interstitial. start passes a random key in the intent. onCreate
 * exchanges that key for the ad object through take, which also removes it from the shared map. It
 * then builds a dimmed root with a 300x360dp card centred on it, and wires the card's show, click
 * and close to the ad's listener. The closed flag makes onAdClose fire exactly once, whether the
 * page ends by the close button, the back key or being destroyed another way.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdActions;
import com.vivo.mobilead.unified.base.AdImages;
import com.vivo.mobilead.unified.base.view.AdContentView;

/**
 * 插屏广告的全屏页：半透明底上居中的广告卡片，点 × 或返回键关闭
 */
public class InterstitialVideoActivity extends Activity {
    /**
     * The extra carries only a lookup key, so the ad object never has to be put into the intent.
     */
    static final String EXTRA_AD_KEY = "unified.interstitial.ad";

    private UnifiedVivoInterstitialAdListener listener;
    private boolean closed;

    static void start(Context context, String key) {
        Intent intent = new Intent(context, InterstitialVideoActivity.class);
        intent.putExtra(EXTRA_AD_KEY, key);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // take removes the entry. A recreated page with the same intent therefore finds no ad and
        // finishes at once, and the earlier instance's onDestroy has already reported the close.
        UnifiedVivoInterstitialAd ad = UnifiedVivoInterstitialAd.take(getIntent().getStringExtra(EXTRA_AD_KEY));
        final AdModel adModel = ad == null ? null : ad.getAdModel();
        if (adModel == null) {
            finish();
            return;
        }
        listener = ad.getListener();
        FrameLayout root = new FrameLayout(this);
        // Alpha 0x99 is 153 of 255, so the backdrop is black at about 60% opacity.
        root.setBackgroundColor(0x99000000);
        AdContentView content = new AdContentView(this, adModel, AdContentView.STYLE_CARD);
        content.setListener(new AdContentView.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick(AdClickInfo clickInfo) {
                if (listener != null) {
                    listener.onAdClick();
                }
                AdActions.onAdClick(InterstitialVideoActivity.this, adModel, clickInfo);
            }

            @Override
            public void onClose() {
                close();
            }
        });
        AdImages.load(AdImages.mainImageUrl(adModel), content);
        // The card is 300 by 360dp, for example 600 by 720px at density 2.0.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        root.addView(content, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        setContentView(root);
    }

    private void close() {
        // The guard makes a second close, such as a double tap or back during finishing, do
        // nothing.
        if (!closed) {
            closed = true;
            if (listener != null) {
                listener.onAdClose();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers endings that bypass close(), such as the system finishing the page. When onCreate
        // finished early, listener is null and nothing is reported.
        if (!closed && listener != null) {
            closed = true;
            listener.onAdClose();
        }
    }
}
