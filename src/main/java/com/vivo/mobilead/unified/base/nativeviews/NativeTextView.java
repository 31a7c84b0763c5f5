/*
 * A text node for the virtual-view framework. It gathers attribute values while a template is
 * parsed, then configures a TextRenderer, its native view, in one pass once parsing ends. The
 * setAttribute and setRPAttribute overloads either store plain values in fields or, for expression
 * values and some keys, hand the raw string to the view cache for later binding.
 * onParseValueFinished turns the stored flags, gravity bits, limits and radii into renderer
 * settings and sets the text. bindAdModel later picks one of four candidate strings by the ad's
 * text type, applies a background color or a loaded background image, and sets the text again.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 通过 {@link TextRenderer} 显示广告文本的虚拟视图。
 */
public class NativeTextView extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeTextView(context, viewCache);
        }
    }


    private TextRenderer renderer;
    /**
     * Created lazily by setRealText only when a line height is set, then reused on later calls.
     */
    public NativeText.VVLineHeightSpannableStringBuilder textBuilder;
    private String text;
    private int textColor = Color.BLACK;
    private int textFlags;
    private int maxLines;
    /**
     * -1 means unset; any other value is used as an index into TextUtils.TruncateAt.values().
     */
    private int ellipsizeMode = -1;
    /**
     * 绘制字符是否进行简单的html富文本处理
     */
    private boolean htmlEnabled = false;

    private float lineSpacingMultiplier = 1f;
    private float lineSpacingExtra = 0f;

    /**
     * NaN marks "no line height"; setRealText checks for it before wrapping text in textBuilder.
     */
    private float lineHeight = Float.NaN;

    /**
     * Integer.MAX_VALUE acts as the "unset" marker for both limits in onParseValueFinished.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; once set, it takes precedence over maxWidth and maxHeight.
     */
    private int maxEms = -1;
    /**
     * Index looked up in ImageBase.IMAGE_SCALE_TYPE when parsing finishes.
     */
    public int scaleType = 1;
    private int borderRadius;
    /**
     * Zero means no color was given; bindAdModel then substitutes a default color.
     */
    private int bgColor;


    /**
     * Attribute ids resolved in the constructor and matched in the setAttribute overloads.
     */
    private int bgImageId;
    private int eventId;
    private int styleId;
    private int sizeId;
    private int primaryTextId;
    private int secondaryTextId;
    private int fallbackTextId;
    private int defaultTextId;

    // 背景图下载失败时,使用背景底色
    private String bgImageUrl;

    // 根据广告的类型,需要显示不同的内容
    private String primaryText;
    private String secondaryText;
    private String fallbackText;
    private String defaultText;

    public NativeTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        renderer = new TextRenderer(context.forViewConstruction());
        this.__mNative = renderer;
        StringLoader stringLoader = context.getStringLoader();
        // Each id comes from the string loader for a decoded name, so setAttribute can compare
        // plain integers.
        bgImageId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 49), false);
        eventId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 10), false);
        styleId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 126), false);
        sizeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 52), false);
        primaryTextId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 47), false);
        secondaryTextId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 119), false);
        fallbackTextId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 234), false);
        defaultTextId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 110), false);
    }

    /**
     * Gets renderer.
     *
     * @param view the view
     * @return the renderer
     */
    public static TextRenderer getRenderer(NativeTextView view) {
        // Used by the image-load callbacks in bindAdModel to reach this view's renderer.
        return view.renderer;
    }


    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        if (isRtl()) {
            // Gravity is mirrored for right-to-left layouts before the bit mapping below, so that
            // mapping sees the resolved bits.
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        renderer.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // With maxEms set, the width and height limits are skipped. Otherwise each limit is
        // scaled, e.g. maxWidth 100 at factor 1.5 becomes 150.
        if (maxEms != -1) {
            renderer.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                renderer.setMaxWidth((int) (maxWidth * mScaleFactor));
            }

            if (maxHeight != Integer.MAX_VALUE) {
                renderer.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // The overall radius is applied first, then each corner gets its own scaled radius from
        // the base fields.
        renderer.setBorderRadius(0, borderRadius * mScaleFactor);
        renderer.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        renderer.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        renderer.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        renderer.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));


        // 设置颜色
        renderer.setTextColor(textColor);
        // 文本样式位：1 粗体，4 下划线，8 删除线
        int realPaintFlags = Paint.ANTI_ALIAS_FLAG;
        // textFlags 5 gives anti-alias plus fake bold plus underline; bit 2 is handled separately
        // below.
        if ((textFlags & 1) != 0) {
            realPaintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textFlags & 4) != 0) {
            realPaintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((textFlags & 8) != 0) {
            realPaintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        renderer.setPaintFlags(realPaintFlags);

        // Bit 2 is applied through setTextStyle with a null typeface and style 3, not through
        // paint flags.
        if ((textFlags & 2) != 0) {
            renderer.setTextStyle(null, 3);
        }

        // Zero or negative maxLines leaves the renderer's line setting alone.
        if (maxLines > 0) {
            renderer.setLines(maxLines);
        }
        if (ellipsizeMode >= 0) {
            // ellipsizeMode must be below the number of TruncateAt constants, or the array lookup
            // throws.
            renderer.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }

        // 将虚拟视图的对齐位转换为 Android 的 Gravity
        int gravity = 0;
        // Horizontal bits are tested in priority order: left, then right, then center. For
        // example, mGravity 0x24 maps to CENTER_HORIZONTAL | CENTER_VERTICAL.
        if ((this.mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((this.mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((this.mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        // Vertical bits follow the same priority: top, then bottom, then center.
        if ((this.mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((this.mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((this.mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        renderer.setGravity(gravity);
        renderer.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);


        // Null or empty text is turned into "", so setRealText always gets a non-null string.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }



    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;
        // Expression values are deferred to the view cache for binding; a literal becomes the text
        // shown when parsing finishes.
        if (3556653 == key) {
            // 可能是数据绑定
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                text = value;
            }
        } else if (-675792745 == key) {
            // 已识别，不做处理
        } else if (-1003668786 == key) {
            // These keys always go to the cache as strings, each with its own last argument. The
            // numeric overloads handle some of the same keys directly.
            mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);
        } else if (bgImageId == key) {
            // 背景图
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgImageUrl = value;
            }
        } else if (eventId == key) {
            // A literal event value is accepted (the method returns true) but not stored.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (styleId == key) {
            // 处理背景类型颜色
            mViewCache.put(this, key, value, 3);

        } else if (sizeId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (primaryTextId == key) {
            // The four text candidates follow one pattern: expressions go to the cache, literals
            // are kept for bindAdModel to choose from.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                primaryText = value;
            }
        } else if (secondaryTextId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                secondaryText = value;
            }
        } else if (fallbackTextId == key) {
          if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
          } else {
            fallbackText = value;
          }
        } else if (defaultTextId == key) {
          if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
          } else {
            defaultText = value;
          }
        } else {
            // Unmatched keys return false so the caller can try elsewhere.
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;
        if (-1003668786 == key) {
            // rp values go through rp2px instead of dp2px.
            borderRadius = rp2px(value);
        } else if (-515807685 == key) {
            lineHeight = rp2px(value);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;
        // The int variant also accepts the width and height limits, which the float variant does
        // not.
        if (-1003668786 == key) {
            borderRadius = rp2px(value);
        } else if (-515807685 == key) {
            lineHeight = rp2px(value);
        } else if (400381634 == key) {
            maxWidth = rp2px(value);
        } else if (-906066005 == key) {
            maxHeight = rp2px(value);
        } else {
            ret = false;
        }
        return ret;
    }


    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;

        if (-1003668786 == key) {
            // Radius, line height and the size limits are treated as dp and converted; all other
            // int values are stored as given.
            borderRadius = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            textFlags = value;
        } else if (102977279 == key) {
            maxLines = value;
        } else if (1554823821 == key) {
            ellipsizeMode = value;
        } else if (506010071 == key) {
            // Any positive value turns HTML parsing on; zero or negative turns it off.
            htmlEnabled = value > 0 ? true : false;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (390232059 == key) {
            // Applied to the renderer at once, unlike maxLines, which waits until parsing
            // finishes.
            renderer.setMaxLines(value);
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            maxEms = value;
        } else if (-1877911644 == key) {
            scaleType = value;
        } else if (styleId == key) {
            // 处理背景类型颜色
            this.bgColor = value;
        } else if (sizeId == key) {
            // 已识别，不做处理
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;

        switch (key) {
            case -667362093:
                lineSpacingMultiplier = value;
                break;
            case -1118334530:
                lineSpacingExtra = value;
                break;
            case -515807685:
                lineHeight = Utils.dp2px(value);
                break;
            case -1003668786:
                // The radius is rounded before conversion, e.g. 2.6 becomes 3 and then dp2px(3).
                this.borderRadius = Utils.dp2px(Math.round(value));
                break;
            case 506010071:
                // Same rule as the int overload: only positive values enable HTML.
                this.htmlEnabled = value > 0 ? true : false;
                break;
            default:
                ret = false;
        }
        return ret;
    }

    public void setRealText(String text) {
        CharSequence charSequence = text;
        if (htmlEnabled) {
            // With HTML enabled, text must not be null here; callers in this class pass "" instead
            // of null.
            charSequence = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            if (textBuilder == null) {
                textBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // The line height is scaled like the other sizes, e.g. 20 at factor 1.5 gives 30. The
            // same builder instance is reused on every call.
            textBuilder.setContent(charSequence, lineHeight * mScaleFactor);
            renderer.setText(textBuilder);
        } else {
            renderer.setText(charSequence);
        }
    }

    /**
     * 根据广告数据设置显示的文本和背景
     */
    public void bindAdModel(AdModel adModel) {
        // Returns without changes when the model, framework context or Android context is missing.
        if (adModel == null) {
            return;
        }
      VafContext vafContext = this.mContext;
      if (vafContext == null) {
        return;
      }
      Context context = vafContext.forViewConstruction();
      if (context == null) {
        return;
      }
        // 根据类型获取不同的字段
        int type = AdDataUtils.getTextType(context, adModel);
        // A type outside 1–4 leaves text as "". Candidates never set stay null and become "" at
        // the final setRealText.
        String text = "";
        if (type == 1) {
            text = primaryText;
        } else if (type == 2) {
            text = secondaryText;
        } else if (type == 3) {
          AdSettings adSettings = adModel.getAdSettings();
          // Type 3 prefers the display text from valid settings and uses fallbackText only when
          // that is empty.
          if (AdDataUtils.isValid(adSettings) && adSettings != null) {
            String textDesc = adSettings.getDisplayText();
            if (!TextUtils.isEmpty(textDesc)) {
              text = textDesc;
            }
          }
          if (com.vivo.advv.TextUtils.isEmpty(text)) {
            text = fallbackText;
          }
        } else if (type == 4) {
            text = defaultText;
        }
        // Stored in the field so a later onParseValueFinished shows the same bound text.
        this.text = text;

        String localUrl = bgImageUrl;

        // An unset (zero) bgColor is replaced by a default parsed from a decoded string.
        int bgColor = this.bgColor == 0 ? ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 95)) : this.bgColor;
        // With no URL the solid color applies at once. With a URL the color is used only if
        // loading fails, and a successful load clears it with setTvBg(0) before setting the image.
        if (com.vivo.advv.TextUtils.isEmpty(localUrl)) {
            renderer.setTvBg(bgColor);
        } else {
            final int finalBgColor = bgColor;
            // Captured by the failure callback so it can fall back to the same color.
            ImageLoader.getInstance().load(localUrl, new ImageLoadCallback() {
                @Override
                public void onImageLoaded(String imgUrl, Bitmap bitmap) {
                    super.onImageLoaded(imgUrl, bitmap);
                    NativeTextView.getRenderer(NativeTextView.this).setTvBg(0);
                    NativeTextView.getRenderer(NativeTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onBytesLoaded(String imgUrl, byte[] bytes, File file) {
                    super.onBytesLoaded(imgUrl, bytes, file);
                    NativeTextView.getRenderer(NativeTextView.this).setTvBg(0);
                    NativeTextView.getRenderer(NativeTextView.this).setPicBgData(bytes, file);
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    NativeTextView.getRenderer(NativeTextView.this).setTvBg(finalBgColor);
                }
            });
        }
        // The text is set right away, whatever the outcome of the image load.
        setRealText(TextUtils.isEmpty(this.text) ? "" : this.text);
    }
}
