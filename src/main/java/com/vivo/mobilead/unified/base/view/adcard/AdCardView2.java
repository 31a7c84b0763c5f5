/*
 * Builds an ad card as a vertical column with an app info header, then a download button, then an
 * extra section added by whichever applyLayoutType method the caller picks. The caller creates the
 * card, picks one style, then calls bindData to fill the title, description, icon, rating and
 * button text. A one-shot pre-draw listener later fits the title against the button, reading the
 * layoutMode set by the style. Touches are tracked so a background click reports where the finger
 * was lifted, and vertical drags are swallowed so they do not count as clicks. setColoredDesc
 * recolors the first description into three spans around a separator.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTextInfo;
import com.vivo.ad.appcard.AppCardView;
import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.view.popup.DialogListener;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdExtraView;
import com.vivo.mobilead.unified.base.view.AdLayoutView;
import com.vivo.mobilead.unified.base.view.widget.AdBaseClickView;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class AdCardView2 extends LinearLayout implements View.OnClickListener, S1View {

    private LinearLayout contentLayout;
    private AdBaseClickView downloadBtn;
    private ADWidgetClickListener bgClickCallback;
    private AppCardView infoView;
    private AdLayoutView extraView;
    private AdExtraView secondaryView;

    /**
     * Last ACTION_UP position, in local and screen coordinates. dispatchTouchEvent writes these
     * and onClick reads them to build the click info.
     */
    private int upX = 0;
    private int upY = 0;
    private int upRawX = 0;
    private int upRawY = 0;
    private AdModel adModel;
    private String titleText;
    /**
     * Marker that setColoredDesc splits the description on; it is appended to the text when
     * missing.
     */
    private String separator = StringDecoder.decode(new byte[]{}, 198);
    /**
     * 1 makes title fitting use the bottom card style, and any other value uses the side style.
     * The applyLayoutType methods set it.
     */
    private int layoutMode = 1;

    private String extraText = StringDecoder.decode(new byte[]{}, 89);

    private String spareText = StringDecryptor.decryptString(new byte[]{}, 109);

    private String reservedText = StringDecryptor.decryptString(new byte[]{}, 77);

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            // The listener removes itself before doing any work, so the title is fitted once per
            // attach instead of on every frame. onAttachedToWindow adds it again.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

            Context context = getContext();
            AdModel adModel = AdCardView2.this.adModel;
            TextView textView = infoView.getTvTitle();
            String title = titleText;
            AdBaseClickView downloadBtn = AdCardView2.this.downloadBtn;
            // Runs after layout, so the title view and button have real sizes. It uses adModel and
            // titleText, so bindData must have run before the first pre-draw pass.
            AdTextUtils.fitTitle(context, adModel, textView, title, downloadBtn, AdCardView2.this,
                    layoutMode == 1 ? DrawableUtils.CardStyle.BOTTOM : DrawableUtils.CardStyle.SIDE, 2);

            // Returning true lets the current frame draw.
            return true;
        }
    };
    /**
     * Y position of the last ACTION_DOWN, compared against the up position in onTouchEvent.
     */
    private float touchDownY;

    /**
     * The order of children in contentLayout is the info header and then the download button. A
     * later applyLayoutType call appends its extra view after the button.
     */
    private void initViews() {
        setId(ViewIdUtils.generateId());
        setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(lp);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout);

        infoView = new AppCardView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoView, params);

        initDownloadBtn(contentLayout);
    }

    public void setColoredDesc(AdModel adModel) {

        // Only the first entry of the description list is used. A null content, null or empty
        // list, null entry or empty text leaves the tip unchanged.
        if (adModel.getContent() == null || adModel.getContent().getDescList() == null) return;
        List<AdTextInfo> descs = adModel.getContent().getDescList();
        if (descs != null && descs.size() > 0) {
            AdTextInfo desc = descs.get(0);

            if (desc != null && desc.getText() != null && !desc.getText().isEmpty()) {
                String text = desc.getText();

                // 对于文案内含有分割符的不再拼接

                // 应用已安装时替换文案
                AdAppInfo appInfo = adModel.getAppInfo();
                // When the app is already installed, the text is replaced by a fixed string, and
                // the entry's size and color are changed on the model object itself.
                if (appInfo != null && adModel.getContent() != null && AdClickHelper.isAppInstalled(getContext(), appInfo.getPackageName())) {
                    text = StringDecryptor.decryptString(new byte[]{}, 239);

                    desc.setTextSize(10);

                    desc.setTextColor(StringDecoder.decode(new byte[]{}, 178));
                }

                // Appending the separator makes sure indexOf below always finds it. Text without a
                // separator therefore gets its whole original content in the first color.
                if (!text.contains(separator)) {
                    text = text + separator;
                }

                SpannableStringBuilder spannable = new SpannableStringBuilder(text);

                int separatorIndex = text.indexOf(separator);

                if (separatorIndex != -1) {

                    // Everything before the separator gets the first color.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(
                                    StringDecoder.decode(new byte[]{}, 47))),
                            0, separatorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The middle span covers two characters starting at the separator, and the
                    // third color runs from there to the end. For example, a separator at index 5
                    // in a 12-character text gives spans 0–5, 5–7 and 7–12.
                    int separatorEnd = separatorIndex + 2;
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 46))),
                            separatorIndex,
                            separatorEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 57))),
                            separatorEnd, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    infoView.showTip(spannable);
                }
            }
        }
    }

    public AdCardView2(Context context) {
        this(context, null);
    }

    public AdCardView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initViews runs exactly once for each instance.
     */
    public AdCardView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 侧边卡片样式, 带 AdLayoutView
     */
    public void applyLayoutTypeA() {
        // Side card style. The AdLayoutView goes after the download button with an 18dp gap, and
        // layoutMode 2 makes the pre-draw title fitting use the side style.
        extraView = new AdLayoutView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil2.dp2px(getContext(), 18f);
        contentLayout.addView(extraView, params);
        layoutMode = 2;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(DrawableUtils.sideCardBackground(getContext(), 16, StringDecoder.decode(new byte[]{}, 252)));
        int sidePadding = DensityUtil2.dp2px(getContext(), 23.3f);
        int bottomPadding = DensityUtil2.dp2px(getContext(), 16f);
        contentLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);
        // The description is limited to a single ellipsized line at most 247dp wide; a null
        // description view is skipped.
        TextView descView = infoView.getDescView();
        if (descView != null) {
            descView.setMaxWidth(DensityUtil2.dp2px(getContext(), 247f));
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }
        extraView.applySideStyle();
    }

    /**
     * 底部卡片样式, 带 AdExtraView
     */
    public void applyLayoutTypeB() {

        // Bottom card style with an AdExtraView. Padding is 46.3dp at the sides, 29.6dp at the top
        // and 16dp at the bottom.
        secondaryView = new AdExtraView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(secondaryView, params);
        layoutMode = 1;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(DrawableUtils.bottomCardBackground(getContext(), 16, StringDecoder.decode(new byte[]{}, 27)));

        int sidePadding = DensityUtil2.dp2px(getContext(), 46.3f);
        int itemMarginTop = DensityUtil2.dp2px(getContext(), 29.6f);
        int bottomPadding = DensityUtil2.dp2px(getContext(), 16f);
        contentLayout.setPadding(sidePadding, itemMarginTop, sidePadding, bottomPadding);
    }

    /**
     * 底部大卡片样式, 带 AdLayoutView
     */
    public void applyLayoutTypeC() {

        // Large bottom card style. layoutMode 1 keeps title fitting on the bottom style.
        extraView = new AdLayoutView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(extraView, params);

        layoutMode = 1;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(DrawableUtils.bottomCardBackground(getContext(), 16, StringDecryptor.decryptString(new byte[]{}, 82)));
        int sidePadding = DensityUtil2.dp2px(getContext(), 30f);
        int bottomPadding = DensityUtil2.dp2px(getContext(), 18f);
        contentLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);

        // Edits the params object the button already holds, replacing the 21.3dp/18dp margins from
        // initDownloadBtn with 17dp top and 14dp bottom.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) downloadBtn.getLayoutParams();
        lp.topMargin = DensityUtil2.dp2px(getContext(), 17f);
        lp.bottomMargin = DensityUtil2.dp2px(getContext(), 14f);

        TextView descView = infoView.getDescView();
        if (descView != null) {
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }

        extraView.applyLargeStyle();
    }

    private void initDownloadBtn(LinearLayout rootView) {
        // The button is created with scroll clicks disabled and added below the info header with
        // 21.3dp above and 18dp below.
        downloadBtn = new AdBaseClickView(getContext());
        downloadBtn.init();
        downloadBtn.setScrollClcikEnable(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil2.dp2px(getContext(), 21.3f);
        lp.bottomMargin = DensityUtil2.dp2px(getContext(), 18f);
        rootView.addView(downloadBtn, lp);
    }

    public void bindData(@NonNull AdModel adModel, String adIdentifier) {

        // Stored for the pre-draw title fitting, which runs after this method returns.
        this.adModel = adModel;

        // 这里是广告标题
        titleText = AdDataUtils.getTitle(adModel);

        // The title comes from the ad data, but is replaced by the app name when the ad shows app
        // info and the app info is present.
        if (AdUtils.showsAppInfo(adModel)) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                titleText = appInfo.getAppName();
            }
        }

        String desc = AdDataUtils.getDesc(adModel);

        Bitmap icon = null;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        String iconUrl = AdDataUtils.getIconUrl(adModel);
        // URLs with this suffix are fetched asynchronously: the icon is set to null right away,
        // and the loaded bytes or file are applied later. Other URLs, including empty ones, are
        // looked up synchronously in DiskCache.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 208))) {
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, final byte[] bytes, final File file) {
                    super.onLoaded(url, bytes, file);
                    // post queues the icon update on this view's UI thread.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            infoView.setIconFile(bytes, file);
                        }
                    });
                }
            });
        } else {
            icon = DiskCache.getInstance().getBitmap(iconUrl);
        }

        infoView.setIcon(icon);
        infoView.setTitle(titleText);
        infoView.setDesc(desc);

        // -1 means there is no rating. It stays -1 when app info is missing, which hides the score
        // row below.
        float score = -1f;
        String downloadCount = "";
        long appSize = 0;
        if (adAppInfo != null) {
            score = adAppInfo.getScore();
            downloadCount = adAppInfo.getDownloadCount();
            appSize = adAppInfo.getSize();
        }

        if (AdUtils.showsAppInfo(adModel)) {
            if (score == -1) {
                // 无评分时隐藏评分
                infoView.setLlScoreState(false);
            } else {
                infoView.setLlScoreState(true);
                infoView.setScore(score);
                infoView.setDownloadCount(downloadCount);
                infoView.setAppSize(appSize);
            }
        } else {
            infoView.hideScore();
        }

        setDownloadBtn(adModel);

        // Each of these views exists only after the applyLayoutType method that creates it, so
        // calling bindData before choosing a style leaves the extra section unbound.
        if (extraView != null) {
            extraView.bindData(adModel, true, adIdentifier);
        }

        if (secondaryView != null) {
            secondaryView.bindData(adModel, true, adIdentifier);
        }
    }

    public void setBgClick(ADWidgetClickListener listener) {
        // The same listener handles both background clicks (through onClick) and icon clicks.
        this.bgClickCallback = listener;
        if (infoView != null) {
            infoView.setIconClick(listener);
        }
    }

    public void setBtnClick(ADWidgetClickListener listener) {
        if (downloadBtn != null) {
            downloadBtn.setOnAWClickListener(listener);
        }
    }

    public void setDownloadBtn(AdModel adModel) {
        if (downloadBtn != null) {
            downloadBtn.setText(adModel);
        }
    }

    public void setDialogListener(DialogListener listener) {

    }

    /**
     * 记录 up 事件时手指的坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are recorded here, before onTouchEvent and the children see the event, so
        // onClick gets the position of the up that triggered the click.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) ev.getRawX();
            upRawY = (int) ev.getRawY();
            upX = (int) ev.getX();
            upY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach and removed on detach, so the title is fitted again after each
        // reattach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onClick(View v) {
        if (bgClickCallback != null) {
            // The click info carries the last up coordinates and marks the click as a background
            // click.
            AdClickInfo clickInfo = AdClickInfo.create(upRawX, upRawY, upX, upY, false, AdClickConstants.ClickMode.BACKGROUND).setView(v);
            bgClickCallback.onClick(v, clickInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                // A vertical movement of more than 1px between down and up consumes the up without
                // calling super, so no click fires. For example, a down at y=100 and an up at
                // y=103 is swallowed, while an up at y=100.5 still clicks.
                if (Math.abs(upY - touchDownY) > 1) {
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

}
