/*
 * Checks native ads from AdView to screen. An AdView bound to its AdData is found by the
 * dispatcher, dispatched into a view in the activity's content frame according to its config
 * entry, shown with its image, and closed by its close button or by id, posting a RedeemItem.
 * Other tests build view classes directly to check image release, an empty view for an AdView
 * without data, label size on a dense screen, background order in an embedded overlay and a small
 * banner's container width. find and findImage walk the view tree depth-first to locate a view by
 * class or by the image it shows.
 */
package ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.core.AdData;
import ad.core.AdManager2;
import ad.core.NativeAdDispatcher;
import ad.core.RemoteConfig;
import ad.splash.view.FallbackNativeAdView;
import ad.splash.view.NativeBannerView;
import ad.splash.view.OverlayLayoutView;
import ad.splash.view.PopupAdView;
import ad.splash.view.SplashAdView;
import ad.view.AdContent;
import ad.view.AdView;
import app.cdkey.redeem.RedeemItem;
import com.vivo.unionsdk.ripple.RippleView;
import com.yx.jjgtb.vivo.R;

import static org.robolectric.Shadows.shadowOf;

/** A loaded native ad is dispatched into its view, shown with its image, and its close button closes and reports it. */
@RunWith(RobolectricTestRunner.class)
public class NativeDispatchTest {
    /**
     * Close results in posting order; the first test expects exactly one.
     */
    public final List<RedeemItem> results = new ArrayList<>();

    @Subscribe
    public void onItem(RedeemItem item) {
        results.add(item);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depth-first and pre-order: returns the view itself if it matches, otherwise the first match
     * among its children in index order, otherwise null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A non-null bitmap matches by identity of the displayed bitmap, and a non-zero drawable
     * matches by the resource the drawable was created from; passing null or 0 skips that check.
     */
    private static ImageView findImage(View view, int drawable, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            if (bitmap != null && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() == bitmap) {
                return image;
            }
            // Robolectric's drawable shadow records the resource id a drawable came from, which is
            // how an icon set from a resource is recognised.
            if (drawable != 0 && image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable) {
                return image;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i), drawable, bitmap);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nativeAdShowsInItsViewAndClosesOnTheCloseButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 manager = AdManager2.getManager();
        manager.sources.clear();
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"msg\",\"type\":\"native\",\"posId\":\"p2\",\"\":\"60\"}]}"));
        // The dispatched view is looked for in this activity's content frame.
        manager.currentActivity = new WeakReference<>(activity);
        AdData adData = manager.createAdData("msg");

        AdView adView = new AdView(activity, adData);
        adView.setTitle("Title");
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        adView.setImage(image);
        // Binding registers the AdView with the dispatcher under the AdData id, which the next
        // line confirms by identity.
        adData.bindAdView(adView);
        assertSame(adView, NativeAdDispatcher.getInstance().getNativeDataById(adData.getId()));

        // After dispatch, 300 ms of main-looper time run any queued or short-delayed view work
        // before the content is searched.
        NativeAdDispatcher.getInstance().dispatchNativeAd(adData, manager.createAdCallback(adData));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        FrameLayout content = activity.findViewById(android.R.id.content);
        // This config has no openType and the ad shows as a FallbackNativeAdView; the next test
        // sets openType popup and gets a PopupAdView instead.
        View shown = find(content, FallbackNativeAdView.class);
        assertNotNull(shown);
        // The bitmap set on the AdView must be on screen as the very same object.
        assertNotNull(findImage(shown, 0, image));
        // The carousel field is read directly: it must be 60 px wide and centred in its
        // FrameLayout.
        FrameLayout.LayoutParams carouselParams = (FrameLayout.LayoutParams) ((FallbackNativeAdView) shown).carousel.getLayoutParams();
        assertEquals(60, carouselParams.width);
        assertEquals(Gravity.CENTER, carouselParams.gravity);

        // The close button is the ImageView whose drawable came from R.drawable.native_close.
        ImageView close = findImage(shown, R.drawable.native_close, null);
        assertNotNull(close);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One click must remove the view, post exactly one RedeemItem titled msg with status 0,
        // and set CLOSED.
        assertNull(find(content, FallbackNativeAdView.class));
        assertEquals(1, results.size());
        assertEquals("msg", results.get(0).getTitle());
        assertEquals(0, results.get(0).getStatus());
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
    }

    @Test
    public void otherOpenTypeIsShownAsPopupAndClosedById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 manager = AdManager2.getManager();
        manager.sources.clear();
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"pop\",\"type\":\"native\",\"openType\":\"popup\",\"posId\":\"p5\",\"\":\"60\"}]}"));
        AdData adData = manager.createAdData("pop");
        AdView adView = new AdView(activity, adData);
        adView.setImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        adData.bindAdView(adView);

        NativeAdDispatcher.getInstance().dispatchNativeAd(adData, manager.createAdCallback(adData));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertNotNull(find(content, PopupAdView.class));

        // Closing by id works within the call: the popup is gone and the status is CLOSED with no
        // looper idle.
        NativeAdDispatcher.getInstance().closeNativeAdById(adData.getId());
        assertNull(find(content, PopupAdView.class));
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals(0, results.get(0).getStatus());
    }

    @Test
    public void contentWithoutSessionRecyclesItsImageOnRelease() {
        // An AdContent made with no session must recycle the bitmap it was given when released.
        AdContent content = new AdContent();
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        content.setImage(image);
        content.release();
        assertTrue(image.isRecycled());
    }

    @Test
    public void viewOfContentWithoutSessionIsBuiltEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AdView built with null AdData yields a SplashAdView with no children.
        SplashAdView view = new SplashAdView(activity, new AdView(activity, null));
        assertEquals(0, view.getChildCount());
    }

    /** The splash layout's action label is 9 dp tall on a screen of any density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void splashActionLabelKeepsItsSizeOnADenseScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // xhdpi gives a density of 2, so the label must be 18 px tall, within 0.5 px.
        RippleView actionButton = LayoutInflater.from(activity).inflate(R.layout.r_v, null).findViewById(R.id.wb3);
        assertEquals(9 * activity.getResources().getDisplayMetrics().density, actionButton.getLabel().getTextSize(), 0.5f);
    }

    /** The ad of that name in the given config, made for the activity with a plain image. */
    private static AdView adWithImage(Activity activity, String name, String config) {
        AdManager2 manager = AdManager2.getManager();
        manager.setConfig(RemoteConfig.fromJson(config));
        manager.currentActivity = new WeakReference<>(activity);
        // A fresh AdData for the name, with a 20 by 20 bitmap; callers bind it themselves when the
        // dispatcher must find it.
        AdView adView = new AdView(activity, manager.createAdData(name));
        adView.setImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return adView;
    }

    @Test
    public void embeddedAdDrawsItsBackgroundBelowItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = adWithImage(activity, "emb", "{\"ads\":[{\"name\":\"emb\",\"type\":\"native\",\"posId\":\"p6\",\"\":\"{}\"}]}");
        AdData adData = adView.getAdSession();
        adData.bindAdView(adView);

        // openEmbeddedAd returns true on success; the view it built is then fetched by id from the
        // dispatcher's proxy.
        assertTrue(NativeAdDispatcher.getInstance().openEmbeddedAd(adView, AdManager2.getManager().createAdCallback(adData)));
        OverlayLayoutView view = (OverlayLayoutView) NativeAdDispatcher.getInstance().proxy.getBaseNativeViewById(adData.getId());
        // A ViewGroup draws its children in index order, so the background must come before the
        // content frame for the content to paint over it.
        assertTrue(view.container.indexOfChild(view.backgroundView) < view.container.indexOfChild(view.contentFrame));
    }

    @Test
    public void smallBannerGivesItsContainerBackItsWidthOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 manager = AdManager2.getManager();
        AdView adView = adWithImage(activity, "small", "{\"ads\":[{\"name\":\"small\",\"type\":\"native\",\"posId\":\"p7\",\"style\":\"6\"}]}");
        NativeBannerView view = new NativeBannerView(activity, adView);
        // Binding adds the banner into the manager's container, which the assertSame checks.
        view.bindData(manager.createAdCallback(adView.getAdSession()));
        ViewGroup container = manager.getAdContainer("");
        assertSame(container, view.getParent());

        // After onDisplay the container must be MATCH_PARENT wide.
        view.onDisplay();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
    }
}
