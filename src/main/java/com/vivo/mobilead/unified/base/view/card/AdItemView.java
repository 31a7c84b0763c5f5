/*
 * Builds one ad card item as a vertical, horizontally centred stack of an icon, a one-line title
 * and an action button. Each of the three click sources forwards to a single listener, with this
 * item's position stamped on the click info. The view keeps the coordinates of the last touch
 * release in fields, so a click on the whole item can report where the tap landed. bindData fills
 * the children from an ad model, loading the icon either synchronously from a cache or bundled
 * bitmap, or asynchronously with results posted back to this view.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpAdView;
import com.vivo.mobilead.unified.base.view.widget.AdGatedClickView;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class AdItemView extends LinearLayout implements S8View {
    private boolean isLargeScreen;
    private ADWidgetClickListener itemClickListener;
    private NativeJumpAdView iconView;
    private TextView titleView;
    private AdGatedClickView actionButton;
    /**
     * Last ACTION_UP coordinates, in view-local (downX/downY) and screen (downRawX/downRawY)
     * space; they stay 0 until the first release.
     */
    private float downX, downY, downRawX, downRawY;
    /**
     * Item index, assigned only by the (Context, int) constructor; the other constructors leave it
     * 0.
     */
    private int position;
    private String firstPresetText = StringDecryptor.decrypt(new byte[]{}, 194);
    private String secondPresetText = StringDecryptor.decrypt(new byte[]{}, 157);
    private String thirdPresetText = StringDecryptor.decrypt(new byte[]{}, 186);

    /**
     * Fields are written before calling super, and super is what triggers the click on release, so
     * the item click handler reads the release point of the same tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = event.getX();
            downY = event.getY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(ADWidgetClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews(final Context context) {
        // Screen type 1 selects the larger icon size and the wider button gap below.
        isLargeScreen = DensityUtil2.getScreenType(context) == 1;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The empty info is kept if building the detailed one throws, so the listener
                    // is still notified, just without coordinates or area.
                    AdClickInfo adClickInfo = new AdClickInfo();
                    try {
                        adClickInfo = AdClickInfo.create(((int) downRawX), ((int) downRawY), ((int) downX), ((int) downY), false, ClickMode.CLICK)
                                .setPosition(position).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignored) {
                    }

                    itemClickListener.onClick(v, adClickInfo);
                }
            }
        });

        //广告图标
        iconView = new NativeJumpAdView(context, DensityUtil2.dp2px(context, 13f));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Large screens get a 58.3dp square icon and others 48.6dp; at density 2 that is about 117
        // px versus about 97 px.
        int size = isLargeScreen ? DensityUtil2.dp2px(context, 58.3f) : DensityUtil2.dp2px(context, 48.6f);
        LinearLayout.LayoutParams iconParams = new LayoutParams(size, size);
        iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                if (itemClickListener != null) {
                    // The icon view supplies its own click info, and position is stamped on before
                    // forwarding so the receiver knows which item was hit.
                    adClickInfo.setPosition(position);
                    itemClickListener.onClick(view, adClickInfo);
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Width is capped at 5 ems on a single line, so longer titles end in an ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 165)));
        LinearLayout.LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleViewParams.topMargin = DensityUtil2.dp2px(context, 6f);
        actionButton = new AdGatedClickView(context);
        actionButton.setBackground(DrawableUtils.getRoundDrawable(context, 12f, StringDecoder.decode(new byte[]{}, 50)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f);
        actionButton.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 221)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);

        LinearLayout.LayoutParams buttonParams = new LayoutParams(DensityUtil2.dp2px(context, 67f),
                DensityUtil2.dp2px(context, 24f));
        buttonParams.topMargin = DensityUtil2.dp2px(context, 6f);
        // The final top margin is 8dp on large screens and 6dp otherwise, replacing the value
        // assigned just above.
        if (isLargeScreen) {
            buttonParams.topMargin = DensityUtil2.dp2px(context, 8f);
        } else {
            buttonParams.topMargin = DensityUtil2.dp2px(context, 6f);
        }
        actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                // A null click info from the button is dropped rather than forwarded.
                if (itemClickListener != null && adClickInfo != null) {
                    adClickInfo.setPosition(position);
                    itemClickListener.onClick(view, adClickInfo);
                }
            }
        });
        // Order of addView sets the vertical order from top to bottom: icon, title, button.
        addView(iconView, iconParams);
        addView(titleView, titleViewParams);
        addView(actionButton, buttonParams);
    }

    public AdItemView(Context context, int position) {
        // Position is assigned after the chained constructor has run initViews; the listeners read
        // the field at click time, so they still see this value.
        this(context, null);
        this.position = position;
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    public void bindData(AdModel adModel) {
        // A null model returns early and leaves whatever was bound before on screen.
        if (adModel == null) {
            return;
        }

        String iconUrl = AdDataUtils.getIconUrl(adModel);
        String title = AdDataUtils.getTitle(adModel);
        String btnText = AdDataUtils.getButtonText(getContext(), adModel);

        // If the URL is empty or lacks the accepted suffix, the icon is set synchronously from the
        // disk cache, falling back to a bundled bitmap when nothing is cached for that URL.
        if (TextUtils.isEmpty(iconUrl)|| !iconUrl.endsWith(StringDecryptor.decrypt(new byte[]{}, 195)) ) {
            Bitmap diaskBitmap = DiskCache.getInstance().getBitmap(iconUrl);
            if (diaskBitmap == null) {
                iconView.setImageBitmap(BitmapUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 57)));
            } else {
                iconView.setImageBitmap(diaskBitmap);
            }

        } else {
            // Each loader result is posted to this view before it touches iconView, so image
            // updates run on the UI thread whichever thread the callback arrives on.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(final String imageUrl, final byte[] imageSource, final File imageFile) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(imageSource, imageFile);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed load shows a bundled fallback bitmap, so the icon is not
                            // left blank.
                            iconView.setImageBitmap(BitmapUtils.loadBitmap(getContext(),
                                    StringDecoder.decode(new byte[]{}, 125)));
                        }
                    });
                }
            });
        }

        // Title and button text are set right away, so they can appear before an asynchronously
        // loaded icon.
        titleView.setText(title);
        actionButton.setText(btnText);
    }

}
