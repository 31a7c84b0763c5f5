/*
 * Builds a popup ad view, sizes and places it on screen from the per-ad config held by trackid,
 * and wires its close, cancel and badge controls. initLayout must run first: it stores the
 * placement id in type and creates either a bare white FrameLayout or an inflated layout, which
 * fills the child-view fields. isLoaded then reads screen size, config values and mode, and
 * applies layout params, padding, backgrounds and button visibility according to type and mode.
 * pickConfig turns a JSON point list into percent coordinates for that placement. setIconSize and
 * onClick resize the badge using the same type and mode values.
 */
package ad.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import java.util.Random;

import ad.core.AdManager2;
import app.data.ScreenSizeTracker;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import ad.view.AdLayout.Builder;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.callback.AdManager;
import app.ui.widget.ViewHelper;
import app.toast.ViewUtils;
import app.ads.task.util.DeviceInfo;
import app.ads.task.util.IntPair;
import app.ads.task.util.Logger;
import ad.sdk.core.AdSdkManager;
import app.settings.remote.NoticeConfig;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup variant of AdBannerView; the inherited trackid supplies config, mode, position and
 * placement id, and receives the computed geometry through setValue.
 */
public class PopupAdView extends AdBannerView {

    /**
     * Tag passed to Logger in the listeners, onClick and error paths of this view.
     */
    public String logTag = StringDecryptor.decryptString(new byte[]{}, 190);
    public ViewGroup rootView;
    public ImageView infoIcon;
    public ImageView touchIcon;
    public ImageView closeButton;
    public ImageView cancelButton;
    public ImageView adBadge;


    /**
     * Placement id copied in initLayout; isLoaded compares it against decoded constants to pick
     * one of three layout branches, and the last branch overwrites it.
     */
    public String type;
    /**
     * Stays null when initLayout takes the bare FrameLayout branch, as do the button and icon
     * fields below.
     */
    public RelativeLayout contentLayout;
    public RatioFrameLayout adContainer;

    public PopupAdView(@NonNull Context context, AdView adView) {
        super(context, adView);
    }

    /**
     * Static accessor for the instance log tag.
     */
    public static String getLogTag(PopupAdView view) {
        return view.logTag;
    }

    /**
     * The close, cancel and badge click handlers call this.
     */
    @Override
    public void onDisplay() {
        super.onDisplay();
    }

    /**
     * Computes and applies this view's layout instead of checking a load state; returns false only
     * when the try block throws. The parse and config calls before the try, such as parseInt on a
     * non-numeric value, throw out of this method rather than returning false.
     */
    @Override
    public boolean isLoaded() {
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager2.getManager().getApplication());
        int width = Integer.parseInt(trackid.getConfigValue(StringDecoder.decode(new byte[]{}, 228)));
        int height = Integer.parseInt(trackid.getConfigValue(StringDecoder.decode(new byte[]{}, 226)));
        int screenWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();
        // A zero size in config falls back to a square whose side is either the screen width or
        // the screen height, chosen by ViewUtils.isActive on the current context.
        if (width == 0 || height == 0) {
            width = ViewUtils.isActive(AdSdkManager.getSharedInstance().getCurrentContext()) ? screenWidth : screenHeight;
            height = width;
        }
        // x and y are percentages of the screen, or -1 when pickConfig finds no point or fails.
        // Width, height, x and y only shape the layout in the final else branch below.
        Pair<Integer, Integer> pair = pickConfig(trackid.getConfigValue(StringDecoder.decode(new byte[]{}, 59)));
        int x = pair.first;
        int y = pair.second;
        // One percent of each screen side in pixels; for example, 1080 wide gives 10.8 px per
        // percent.
        float rate = screenWidth / 100F;
        float rateHeight = screenHeight / 100F;

        int datumX = Integer.parseInt(trackid.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 10)));
        int datumY = Integer.parseInt(trackid.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 60)));
        FrameLayout.LayoutParams params;
        // Two position values get a wrap-content width and all others match the parent. The
        // branches below may override this.
        if (trackid.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 52)) || trackid.getPosition().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 42))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 143) + trackid.getAdId());
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 250) + screenWidth);
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 113) + screenHeight);
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 179) + width);
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 111), StringDecryptor.decryptString(new byte[]{}, 42) + height);
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 0) + x);
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 251) + y);

        try {
            // Mode is lower-cased once so every comparison below is case-insensitive against the
            // decoded constants.
            String mode = "";
            if (!TextUtils.isEmpty(trackid.getMode())) {
                mode = trackid.getMode().toLowerCase();
            }
            if (type.equals(StringDecoder.decode(new byte[]{}, 203))) {
                ViewGroup.LayoutParams adContainerParams;
                // Ten dp of padding, converted to pixels for the current density.
                int padding = ViewHelper.dpToPx(getContext(), 10);

                Logger.debugMessage(StringDecoder.decode(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 204) + trackid.getPosition());
                // Outside the two listed positions the view fills the parent height over a
                // background colour. Inside them it wraps its content and is centred.
                if (!trackid.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 44)) && !trackid.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 77))) {
                    setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 10)));
                    params.height = LayoutParams.MATCH_PARENT;
                } else {
                    params.height = LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                }
                if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 48))) {
                    adContainerParams = contentLayout.getLayoutParams();
                    // Makes the content area a square with the screen width as its side.
                    adContainerParams.height = adContainerParams.width = screenWidth;
                    contentLayout.setLayoutParams(adContainerParams);
                }

                String position = trackid.getScreenName();

                int orientation = AdSdkManager.getSharedInstance().getActivity().getResources().getConfiguration().orientation;
                // <2>Horizontal screen
                if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 43)) && position.contains(StringDecryptor.decryptString(new byte[]{}, 126))) {
                    // Only in landscape: the content width becomes three quarters of the screen
                    // width, with a 4:3 aspect. For example, 1920 gives 1440 by 1080.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adContainerParams = contentLayout.getLayoutParams();
                        adContainerParams.width = screenWidth * 3 / 4;
                        adContainerParams.height = 3 * adContainerParams.width / 4;
                        contentLayout.setLayoutParams(adContainerParams);
                    }
                }

                if (TextUtils.equals(mode, StringDecoder.decode(new byte[]{}, 29)) || TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 114)) || TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 128))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.fuj);
                    // A retry count of zero shows only the cancel button. Otherwise the gy8 view
                    // and the close button are shown instead.
                    if (NoticeConfig.getInstance().getRetryCount() == 0) {
                        cancelButton.setVisibility(VISIBLE);
                    } else {
                        View view = rootView.findViewById(R.id.gy8);

                        view.setVisibility(VISIBLE);

                        closeButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 50))) {
                    int reward = trackid.getConfigInt(StringDecryptor.decryptString(new byte[]{}, 247));

                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 6) + reward);

                    // Badge and icons appear only for a positive config value. The size is clamped
                    // to 10..20 dp, so 25 becomes 20, 5 becomes 10, and 15 stays as is.
                    if (reward > 0) {
                        touchIcon.setVisibility(View.VISIBLE);
                        infoIcon.setVisibility(View.VISIBLE);
                        adBadge.setVisibility(View.VISIBLE);

                        if (reward >= 20) {
                            reward = 20;
                        } else if (reward < 10) {
                            reward = 10;
                        }
                        setIconSize(reward);
                    }
                }
            } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 204))) {
                // Full width with a fixed height of 200 raw pixels, centred; this replaces the
                // params built above.
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else {
                // Any other type is rewritten to the first branch's constant, so later isLoaded
                // and onClick calls treat it as that type.
                type = StringDecryptor.decryptString(new byte[]{}, 203);
                // Enforces a 240 dp minimum square for this mode when the position lacks the
                // decoded marker.
                if (!trackid.getPosition().contains(StringDecryptor.decryptString(new byte[]{}, 2))
                        && TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 156))
                        && width < ViewHelper.dpToPx(AdSdkManager.getSharedInstance().getCurrentContext(), 240F)) {
                    width = ViewHelper.dpToPx(AdSdkManager.getSharedInstance().getCurrentContext(), 240F);
                    height = width;
                }
                if (trackid.getPosition().contains(StringDecoder.decode(new byte[]{}, 97))) {
                    // Shrink to a third of the screen width when the checker rejects this placement
                    AdManager checker = AdConfigHolder.placementChecker;
                    // Asks the static placement checker, if one is set, about this position and
                    // placement. On rejection the popup becomes a square one third of the screen
                    // width; 1080 gives 360.
                    if (checker != null && !checker.show(trackid.getPosition(), trackid.getPlacementId(), true, true, false)) {
                        Logger.debug(logTag, StringDecryptor.decryptString(new byte[]{}, 146));
                        width = screenSize.getFirst() / 3;
                        int halfScreenWidth = screenSize.getFirst() / 2;
                        int halfWidth = width / 2;
                        height = width;
                    }
                }

                // A zero height becomes WRAP_CONTENT, which is -2. height / 2 is then -1, so the
                // computed top shifts down one pixel.
                if (height == 0) {
                    height = LayoutParams.WRAP_CONTENT;
                }
                params.width = width;
                params.height = height;
                int top;
                int left;

                // With no configured point, one position is centred at 20% of screen height and
                // another at 80%. Every other position is centred on screen, and all three are
                // centred horizontally.
                if (y == -1 && x == -1) {
                    if (StringDecryptor.decryptString(new byte[]{}, 175).equals(trackid.getPosition())) {
                        top = (int) (20 * rateHeight) - height / 2;
                        left = (int) (50 * rate) - width / 2;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 23).equals(trackid.getPosition())) {
                        top = (int) (80 * rateHeight) - height / 2;
                        left = (int) (50 * rate) - width / 2;
                    } else {
                        top = (int) (50 * rateHeight) - height / 2;
                        left = (int) (50 * rate) - width / 2;
                    }
                } else {

                    // y counts up from the bottom, and a lone -1 axis defaults to 50. On 1080x1920
                    // with x=30, y=70 and a 300 px square: top = 30×19.2 − 150 = 426 and left =
                    // 30×10.8 − 150 = 174.
                    top = (int) ((100 - (y == -1 ? 50 : y)) * rateHeight) - height / 2; // y
                    left = (int) ((x == -1 ? 50 : x) * rate) - width / 2; // x
                }


                // The margins position the view's top-left corner, so the offsets above subtract
                // half the size to centre it on the chosen point.
                params.topMargin = top;
                params.leftMargin = left;


                if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 196))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // For this mode both the popup and the root view become 90% of the width tall;
                    // 300 gives 270.
                    params.height = layoutParams.height = (int) (width * 0.9);
                    rootView.setLayoutParams(layoutParams);
                }


                // 把当前视图的场理尺寸保存到本地
                trackid.setValue(StringDecoder.decode(new byte[]{}, 243), width + "");
                // Persists the final geometry through trackid so the size and offsets used here
                // are stored with the ad's values.
                trackid.setValue(StringDecryptor.decryptString(new byte[]{}, 174), height + "");
                trackid.setValue(StringDecoder.decode(new byte[]{}, 57), left + "");
                trackid.setValue(StringDecryptor.decryptString(new byte[]{}, 240), top + "");


                if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 155)) || TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 122))) {
                    // Five dp of padding with the framed background, and a visible cancel button.
                    int dp5 = ViewHelper.dpToPx(this.getContext(), 5);
                    contentLayout.setPadding(dp5, dp5, dp5, dp5);
                    contentLayout.setBackgroundResource(R.drawable.fuj);
                    cancelButton.setVisibility(VISIBLE);
                }

                // <2>Remove Ad Container Ratio Effect

                ViewGroup.LayoutParams adContainerParams = adContainer.getLayoutParams();
                // The container is stretched to full width either way. Only when
                // ViewUtils.isActive is false for the activity are its ratio forced to 1.0 and its
                // mode reset to 0.
                if (!ViewUtils.isActive(AdSdkManager.getSharedInstance().getActivity())) {
                    adContainerParams.width = LayoutParams.MATCH_PARENT;
                    adContainer.setRatio(1.0f);
                    adContainer.setMode(0);
                } else {
                    adContainerParams.width = LayoutParams.MATCH_PARENT;
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 143) + left);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 46), StringDecryptor.decryptString(new byte[]{}, 43) + top);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 231), StringDecryptor.decryptString(new byte[]{}, 29) + width);
                Logger.debug(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 132) + height);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 89) + params.width);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 227), StringDecryptor.decryptString(new byte[]{}, 197) + params.height);
                adContainer.setLayoutParams(adContainerParams);
            }
            // Applies whichever params the chosen branch built to this view itself.
            setLayoutParams(params);

        } catch (Exception e) {
            // Any failure inside the try is reported through trackid and logged with the ad id,
            // then reported to the caller as false.
            trackid.reportError(StringDecryptor.decryptString(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 122), "", "");
            Logger.debugWithThrowable(logTag, StringDecryptor.decryptString(new byte[]{}, 154) + trackid.getAdId() + StringDecoder.decode(new byte[]{}, 175), e);
            return false;
        }
        return true;
    }

    /**
     * Delegates to the tracked ad config.
     */
    @Override
    public String getPlacementId() {
        return trackid.getPlacementId();
    }

    @Override
    public void setBitmap(Bitmap bm) {
        // Shows the bitmap scaled to fit, full width and centred inside the ad container; each
        // call adds another ImageView.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bm);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        adContainer.addView(imageView, params);
    }

    /**
     * The null checks are needed because the bare FrameLayout branch of initLayout never assigns
     * these views.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDisplay();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDisplay();
                }
            });
        }
        if (touchIcon != null) {
            // Returning true consumes every touch on this icon, so it produces no click and only
            // logs.
            touchIcon.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 159));
                    return true;
                }
            });
        }
        if (adBadge != null) {
            adBadge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug(logTag, StringDecryptor.decryptString(new byte[]{}, 87));
                    onDisplay();
                }
            });
        }

        // Swallow clicks on the popup itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void initLayout() {
        // Must run before isLoaded, which dereferences type and the child views set here.
        type = trackid.getPlacementId();
        FrameLayout.LayoutParams layoutParams;
        // For this placement the tree is a white FrameLayout holding only a RatioFrameLayout;
        // contentLayout and every button stay null.
        if (TextUtils.equals(type, StringDecryptor.decryptString(new byte[]{}, 248))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer = new RatioFrameLayout(getContext());
            rootView.addView(adContainer);
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated without a parent, so the layout params below are supplied when it is added
            // to this view.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.vdb, null);
            contentLayout = rootView.findViewById(R.id.vr4);
            adContainer = rootView.findViewById(R.id.vp0);
            closeButton = rootView.findViewById(R.id.vly);
            cancelButton = rootView.findViewById(R.id.g_q);

            touchIcon = rootView.findViewById(R.id.rgb);
            infoIcon = rootView.findViewById(R.id.tsd);
            adBadge = rootView.findViewById(R.id.jxb);
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        Builder builder = new Builder(rootView);
        builder.setPadding(R.id.vp0);
        this.adParams = adParams;
        // Listeners are bound only after the child views above have been looked up.
        bindListeners();
        // Both views are registered with the inherited vsel collection. In the FrameLayout branch
        // contentLayout is still null at this point.
        vsel.add(contentLayout);
        vsel.add(adContainer);
        // The root is centred inside this view at its wrapped size.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addView(rootView, layoutParams);
    }

    @Override
    public void onClick() {
        super.onClick();
        String mode = "";
        if (!TextUtils.isEmpty(trackid.getMode())) {
            mode = trackid.getMode().toLowerCase();
        }
        if (TextUtils.equals(mode, StringDecryptor.decryptString(new byte[]{}, 134))) {
            if (StringDecoder.decode(new byte[]{}, 14).equals(type)) {
                Logger.debug(logTag, StringDecryptor.decryptString(new byte[]{}, 109));
                setIconSize(20);
            }
        }
    }

    @Override
    public void addChildView(View view) {
        // Add to Ad Container
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Children are centred at their own wrapped size inside the ad container.
        adContainer.addView(view, layoutParams);
        // Tracking widgets
        ScreenSizeTracker.trackViewWidth(view);
    }


    /**
     * Sets the badge to size dp square. At 10 or below it also gets 22-pixel top and left margins;
     * those margins are raw pixels, not dp.
     */
    public final void setIconSize(float size) {

        if (size <= 10) {
            // The params are rebuilt as RelativeLayout params from the current ones before the
            // margins are set.
            RelativeLayout.LayoutParams relativeLayoutparams = new RelativeLayout.LayoutParams(adBadge.getLayoutParams());
            relativeLayoutparams.setMargins(22, 22, 0, 0);
            adBadge.setLayoutParams(relativeLayoutparams);
        }

        adBadge.getLayoutParams().width = ViewHelper.dpToPx(AdSdkManager.getSharedInstance().getApplication(), size);
        adBadge.getLayoutParams().height = ViewHelper.dpToPx(AdSdkManager.getSharedInstance().getApplication(), size);
        adBadge.requestLayout();
    }


    /**
     * Reads a JSON object with a point array and a matching weight array, and returns (x, y) from
     * one point. It returns (-1, -1) for an empty list, for a parse error, or when anything
     * throws.
     */
    public Pair<Integer, Integer> pickConfig(String data) {
        try {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 233) + data);
            JSONObject json = new JSONObject(data);
            Logger.debug(StringDecoder.decode(new byte[]{}, 215), StringDecryptor.decryptString(new byte[]{}, 119) + json);
            JSONArray pointArray = json.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 32));
            JSONArray weightArray = json.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 222));
            // Differing array lengths throw, and the catch turns that into (-1, -1). A missing
            // array makes length() throw and ends the same way.
            if (weightArray.length() != pointArray.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 24));
            }
            if (pointArray.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (pointArray.length() == 1) {
                JSONObject point = pointArray.getJSONObject(0);
                int x = point.optInt(StringDecoder.decode(new byte[]{}, 124), -1);
                int y = point.optInt(StringDecoder.decode(new byte[]{}, 100), -1);
                return new Pair<>(x, y);
            }

            // Weighted random pick of a point
            int total = 0;
            for (int i = 0; i < weightArray.length(); i++) {
                total += weightArray.getInt(i);
            }
            Random random = new Random();
            // nextInt needs a positive bound, so a zero weight sum throws and falls through to
            // (-1, -1).
            int rand = random.nextInt(total);

            Logger.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 46) + total);
            Logger.debug(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 101) + rand);
            int v = 0;
            // Walks the running weight sum and picks the first index whose sum exceeds rand. With
            // weights [1, 3], total is 4: rand 0 picks index 0 and rand 1 to 3 pick index 1.
            for (int i = 0; i < weightArray.length(); i++) {
                v += weightArray.getInt(i);
                if (rand < v) {
                    JSONObject pt = pointArray.getJSONObject(i);
                    // Coordinate keys here are decoded separately from the single-point branch
                    // above.
                    int x = pt.optInt(StringDecoder.decode(new byte[]{}, 118), -1);
                    int y = pt.optInt(StringDecoder.decode(new byte[]{}, 167), -1);

                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 237) + x);
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decryptString(new byte[]{}, 79) + y);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 167) + i);
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 204) + weightArray.getInt(i));
                    return new Pair<>(x, y);
                }
            }
        } catch (Exception err) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 89), StringDecryptor.decryptString(new byte[]{}, 79) + err.getMessage(), err);
        }
        // Reached after a caught exception or if the loop ends without a pick.
        return new Pair<>(-1, -1);
    }


}
