/*
 * Loads one floating icon ad and overlays it on an activity's decor view. loadAd keeps the loaded
 * model and reports ready or failed. showAd needs that model: it removes any icon this instance
 * placed before, builds a row-style content view, starts its image load and adds it at the given
 * pixel offset from the top-left. The view's callbacks forward show and click to the listener and
 * run the shared click action. Close removes the view before reporting, so each instance shows at
 * most one icon at a time.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdActions;
import com.vivo.mobilead.unified.base.AdImages;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdContentView;

/**
 * 悬浮图标广告：loadAd 加载后 onAdReady；showAd 把图标放在页面的 (x, y) 像素处，
 * 显示时 onAdShow，点击 onAdClick，点 × 或 destroy 时移除（点 × 时 onAdClose）
 */
public class UnifiedVivoFloatIconAd {
    /** 还没有加载到广告 */
    public static final int ERROR_NOT_READY = 402128;
    /**
     * The icon is 72dp high, for example 216px at density 3.0. The view is three times as wide, so
     * 648 by 216px at that density.
     */
    private static final int ICON_SIZE_DP = 72;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdModel adModel;
    private AdContentView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_FLOAT_ICON, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel ad) {
                // Replaces any earlier model. The model is kept after showing and after destroy,
                // so showAd can place the same ad again.
                adModel = ad;
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public void showAd(final Activity hostActivity, int x, int y) {
        // A missing model and a missing host activity report the same not-ready code with an empty
        // message.
        if (adModel == null || hostActivity == null) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, ""));
            }
            return;
        }
        // Removes an icon from an earlier showAd so repeated calls never stack icons.
        destroy();
        iconView = new AdContentView(hostActivity, adModel, AdContentView.STYLE_ROW);
        iconView.setListener(new AdContentView.Listener() {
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
                // The listener hears about the click before the click action runs against the host
                // activity.
                AdActions.onAdClick(hostActivity, adModel, clickInfo);
            }

            @Override
            public void onClose() {
                // The view is already removed when onAdClose reaches the listener.
                destroy();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        AdImages.load(AdImages.iconUrl(adModel), iconView);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                hostActivity.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size * 3, size, Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        // Adding to the decor view draws the icon above the activity's own content, without
        // touching its layout.
        ViewGroup decor = (ViewGroup) hostActivity.getWindow().getDecorView();
        decor.addView(iconView, lp);
    }

    public void destroy() {
        // Only detaches the view and clears the reference. If it was never shown or is already
        // removed, only the field is cleared.
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
