/*
 * Builds an ad view out of three stacked layers: a colored background, a content frame and a
 * tinted cover, each placed at a position read from a material JSON. initLayout creates the views
 * and the layout builder. setBitmap or addChildView fill the content frame. isLoaded parses the
 * material, sizes the whole view to the box that encloses every layer and offsets each layer
 * inside that box. isLoaded also attaches the icon row and records the layers in vsel, and it must
 * run after initLayout, which creates every view it uses.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yx.jjgtb.vivo.R;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.ads.view.AdBannerView;

import ad.view.AdView;
import ad.view.AdLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按素材配置布局多层视图（背景层、变暗层、内容层）的广告视图。
 */
public class OverlayLayoutView extends AdBannerView {

    /**
     * Bottom layer; its color and rectangle come from the first entry of the material array.
     */
    public View backgroundView;
    public FrameLayout container;
    /**
     * Horizontal row that isLoaded places in the bottom right corner of contentFrame and hands to
     * addBrandViews.
     */
    public LinearLayout iconRow;
    /**
     * Used as the cover layer, not for text: it takes the rectangle and color of the optional
     * second array entry and is drawn above the content.
     */
    public TextView labelView;
    /**
     * Holds the ad image or child view; its rectangle comes from the data object.
     */
    public FrameLayout contentFrame;

    public OverlayLayoutView(@NonNull Context context, AdView adView) {
        super(context, adView);
        // Logs the wrapped ad view for debugging.
        Logger.debugTagged(StringDecryptor.decryptString(new byte[]{},71),StringDecryptor.decryptString(new byte[]{},206) + adView);
    }

    @Override
    public void initLayout() {
        contentFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        container = new FrameLayout(getContext());
        iconRow = new LinearLayout(getContext());
        iconRow.setOrientation(LinearLayout.HORIZONTAL);

        // Insertion order sets drawing order: background at the bottom, then content, then the
        // cover view on top.
        container.addView(backgroundView);
        container.addView(contentFrame);
        container.addView(labelView);
        // The view wraps its content until isLoaded replaces these params with exact sizes and
        // margins.
        addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        contentFrame.setId(R.id.vp0);
        backgroundView.setId(R.id.vr4);
        labelView.setId(R.id.tbi);

        // 背景层与变暗层默认透明
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        // The cover stays invisible unless the material supplies an accepted color.
        labelView.setBackgroundColor(Color.TRANSPARENT);

        iconRow.setId(R.id.s8_);

        // The builder receives the ids of the cover view, content frame and icon row and is kept
        // in adParams; the icon row has not been added to any parent yet at this point.
        AdLayout.Builder builder = new AdLayout.Builder(container);
        builder.setHeight(R.id.tbi);
        builder.setPadding(R.id.vp0);
        builder.setOffset(R.id.s8_);
        adParams = builder;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the bitmap to fit the frame and keeps its aspect ratio; each call adds
        // another image instead of replacing the previous one.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.u2o);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentFrame.addView(imageView, params);
    }

    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The child fills the content frame, so its final size follows the rectangle that isLoaded
        // gives contentFrame.
        contentFrame.addView(childView, params);
    }

    @Override
    public boolean isLoaded() {
        try {
            // A malformed material string makes the JSONObject constructor throw JSONException,
            // which the catch below handles.
            String materialsJson = trackid.getString(StringDecryptor.decryptString(new byte[]{},83));
            JSONObject jsonObject = new JSONObject(materialsJson);

            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{},57),StringDecryptor.decryptString(new byte[]{},17) + materialsJson);

            // 解析素材数据
            JSONObject data = jsonObject.optJSONObject(StringDecoder.decodeString(new byte[]{},220));
            JSONArray skin_array = jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{},127));

            // Layout is applied only when the array has at least one entry and the data object
            // exists; otherwise every layer keeps its wrap size and default position.
            if (skin_array != null && skin_array.length() > 0 && data != null) {
                // 处理背景数据
                JSONObject Foreground_bitmap = skin_array.optJSONObject(0);

                // 处理变暗层数据（可选）
                JSONObject Darkening_bitmap = null;
                if (skin_array.length() > 1) {
                    Darkening_bitmap = skin_array.optJSONObject(1);
                    if (Darkening_bitmap != null) {
                        String coverColor = Darkening_bitmap.optString(StringDecoder.decodeString(new byte[]{},13));
                        // The color is used only if it is non-empty and contains the given marker;
                        // Color.parseColor throws IllegalArgumentException on a bad value, which
                        // ends the layout step early.
                        if (!TextUtils.isEmpty(coverColor) && coverColor.contains(StringDecoder.decodeString(new byte[]{},224))) {
                            labelView.setBackgroundColor(Color.parseColor(coverColor));
                        }
                    }
                }

                // 设置背景颜色
                String bgColor = Foreground_bitmap.optString(StringDecoder.decodeString(new byte[]{},81));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decodeString(new byte[]{},85))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // 解析布局区域
                int bgX = Foreground_bitmap.optInt(StringDecoder.decodeString(new byte[]{},32));
                int bgY = Foreground_bitmap.optInt(StringDecoder.decodeString(new byte[]{},18));
                int bgWidth = Foreground_bitmap.optInt(StringDecryptor.decryptString(new byte[]{},55));
                int bgHeight = Foreground_bitmap.optInt(StringDecoder.decodeString(new byte[]{},216));

                // 计算各区域的边界
                int minX = bgX;
                int minY = bgY;
                int maxX = bgX + bgWidth;
                int maxY = bgY + bgHeight;

                // 考虑变暗层（如果有的话）
                int darkeningX = bgX;
                int darkeningY = bgY;
                int darkeningWidth = bgWidth;
                int darkeningHeight = bgHeight;

                if (Darkening_bitmap != null) {
                    darkeningX = Darkening_bitmap.optInt(StringDecoder.decodeString(new byte[]{},112));
                    darkeningY = Darkening_bitmap.optInt(StringDecryptor.decryptString(new byte[]{},99));
                    darkeningWidth = Darkening_bitmap.optInt(StringDecoder.decodeString(new byte[]{},116));
                    darkeningHeight = Darkening_bitmap.optInt(StringDecryptor.decryptString(new byte[]{},28));

                    minX = Math.min(minX, darkeningX);
                    minY = Math.min(minY, darkeningY);
                    maxX = Math.max(maxX, darkeningX + darkeningWidth);
                    maxY = Math.max(maxY, darkeningY + darkeningHeight);
                }

                // 获取数据层布局
                int contentX = data.optInt(StringDecryptor.decryptString(new byte[]{},184));
                int contentY = data.optInt(StringDecoder.decodeString(new byte[]{},133));
                int contentWidth = data.optInt(StringDecryptor.decryptString(new byte[]{},231));
                int contentHeight = data.optInt(StringDecryptor.decryptString(new byte[]{},253));

                minX = Math.min(minX, contentX);
                minY = Math.min(minY, contentY);
                maxX = Math.max(maxX, contentX + contentWidth);
                maxY = Math.max(maxY, contentY + contentHeight);

                // 计算整个容器的大小和位置
                int containerWidth = maxX - minX;
                int containerHeight = maxY - minY;

                // 设置整个容器的布局
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                containerParams.topMargin = minY;
                containerParams.leftMargin = minX;
                setLayoutParams(containerParams);

                // 设置背景层相对于容器的位置
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                // Offsets are relative to the box and never negative, because minX and minY are
                // minimums; in the example the background gets top 20 and left 0, and the content
                // gets top 70 and left 40.
                backgroundParams.topMargin = bgY - minY;
                backgroundParams.leftMargin = bgX - minX;
                backgroundView.setLayoutParams(backgroundParams);

                // 设置变暗层相对于容器的位置
                FrameLayout.LayoutParams darkeningParams = new FrameLayout.LayoutParams(darkeningWidth, darkeningHeight);
                darkeningParams.topMargin = darkeningY - minY;
                darkeningParams.leftMargin = darkeningX - minX;
                labelView.setLayoutParams(darkeningParams);

                // 设置数据层相对于容器的位置
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                contentParams.topMargin = contentY - minY;
                contentParams.leftMargin = contentX - minX;
                contentFrame.setLayoutParams(contentParams);

            }

        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The icon row sits in the bottom right corner of the content area and is drawn above
        // views added to the frame earlier.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentFrame.addView(iconRow, lp);
        addBrandViews(iconRow);

        // 添加到childViews列表
        vsel.add(backgroundView);
        vsel.add(contentFrame);
        vsel.add(labelView);

        // Returns true whether or not the material was applied.
        return true;
    }

    @Override
    public String getPlacementId() {
        // Returns the same id from the string helper on every call.
        return StringDecryptor.decryptString(new byte[]{},122);
    }
}
