/*
 * Receives the native ad SDK's load, no-ad, show and click callbacks for one AdData, and turns the
 * first returned response into an AdView. On load it marks the data loaded and fills the AdView
 * from the response's mark image, icon URL, title, description and app status. It then picks image
 * or video setup by material mode, binds the view to the AdData and caches it in the manager under
 * the data's id. It wires an AdCloseHandler for cleanup on close, and a ViewRegisterHandler so
 * that a built layout registers its container through the manager. Empty results and failures are
 * reported back through the AdData.
 */
package ad.banner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.core.AdData;
import ad.core.AdManager2;
import ad.sdk.core.AdSdkManager;
import ad.view.AdView;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.image.cache.ImageLoader;

public class AdLoadHandler implements NativeAdListener {
    /**
     * Both fields are public so AdCloseHandler and ViewRegisterHandler, which hold this handler,
     * can reach the ad data and the manager.
     */
    public final AdData adData;
    public final NativeAdManager manager;

    public AdLoadHandler(NativeAdManager manager, AdData sceneAd) {
        this.manager = manager;
        this.adData = sceneAd;
    }

    /**
     * Only the first response in the list is used, and any others are ignored.
     */
    public void onADLoaded(List<NativeResponse> response) {
        // Marked loaded before the empty check, so a null or empty list still counts as loaded and
        // is then reported as a load error.
        this.adData.markLoaded();
        if (response == null || response.size() <= 0) {
            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 115));
            this.adData.reportLoadError(StringDecryptor.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 204), "", "");
        } else {
            NativeResponse nativeResponse = (NativeResponse)response.get(0);
            final AdView ad = new AdView(AdManager2.getManager().getApplication(), this.adData);
            // The mark image loads asynchronously, so the icon is set whenever the download
            // finishes, which can be after the view is bound; a failure only logs.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                ImageLoader.shared().load2(AdManager2.getManager().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        ad.setIcon(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        Log.e(StringDecryptor.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 64));
                    }
                });
            }

            // The response's icon URL is stored through setDeepLink, not setIcon, and a null URL
            // leaves it unset.
            String logoUrl = nativeResponse.getIconUrl();
            if (logoUrl != null) {
                ad.setDeepLink(logoUrl);
            }

            // The raw response is kept as the tag because NativeAdManager.registerView reads it
            // back and fails registration when the tag is null.
            ad.setTag(nativeResponse);
            ad.setPlacementId(nativeResponse.getTitle());
            ad.setName(nativeResponse.getDesc());
            // App status 0 and 1 each get their own label, and every other value falls through to
            // a shared default label.
            switch(nativeResponse.getAPPStatus()) {
                case 0:
                    ad.setLabel(StringDecoder.decode(new byte[]{}, 220));
                    break;
                case 1:
                    ad.setLabel(StringDecoder.decode(new byte[]{}, 20));
                    break;
                default:
                    ad.setLabel(StringDecryptor.decode(new byte[]{}, 28));
            }

            // Set before binding so that closing the shown ad clears the manager's cached entries
            // for this id.
            this.adData.setCloseCallback(new AdCloseHandler(this));
            ad.setViewListener(new ViewRegisterHandler(this, ad));
            // Mode 1 adds image URLs, mode 4 builds a video view, and any other mode takes a
            // fallback that can proceed without images for one request type.
            switch(nativeResponse.getMaterialMode()) {
                case 1:
                    // With no image URLs this mode reports an empty image and returns before
                    // binding, so nothing is cached in mNativeBeans.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                        this.adData.reportEmptyImage(StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decode(new byte[]{}, 255));
                        return;
                    }

                    // The title is chosen by image count: more than one URL gives one title and
                    // exactly one gives another, so three URLs take the first branch.
                    if (nativeResponse.getImgUrl().size() > 1) {
                        ad.setTitle(StringDecoder.decode(new byte[]{}, 36));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        ad.setTitle(StringDecoder.decode(new byte[]{}, 64));
                    }

                    ad.addTags(nativeResponse.getImgUrl());
                    Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 107) + this.adData.getId());
                    this.adData.bindAdView(ad);
                    break;
                case 4:
                    // Images are optional for video; the list is added only when its first entry
                    // is non-null.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        ad.addTags(nativeResponse.getImgUrl());
                    }

                    ad.setTitle(StringDecryptor.decode(new byte[]{}, 87));
                    // The video view is created on the SDK manager's application context and
                    // stored on the AdView, where NativeAdManager.registerView later reads it
                    // back.
                    NativeVideoView view = new NativeVideoView(AdSdkManager.getSharedInstance().getApplication());
                    ad.setView(view);
                    // Each video event reaches the AdView's layout only if a layout exists yet;
                    // events that arrive earlier are only logged.
                    view.setMediaListener(new MediaListener() {
                        // Start signals both load and start-play to the layout, in that order.
                        public void onVideoStart() {
                            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 52), StringDecryptor.decode(new byte[]{}, 44));
                            if (ad.getLayout() != null) {
                                ad.getLayout().onVideoLoad();
                                ad.getLayout().onVideoAdStartPlay();
                            }

                        }

                        public void onVideoPlay() {
                            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 34));
                            if (ad.getLayout() != null) {
                                ad.getLayout().onVideoAdContinuePlay();
                            }

                        }

                        public void onVideoPause() {
                            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decode(new byte[]{}, 178));
                            if (ad.getLayout() != null) {
                                ad.getLayout().onVideoAdPaused();
                            }

                        }

                        public void onVideoCompletion() {
                            Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 35));
                            if (ad.getLayout() != null) {
                                ad.getLayout().onVideoAdComplete();
                            }

                        }

                        // The SDK error's code and message are passed on unchanged to the layout.
                        public void onVideoError(VivoAdError vivoAdError) {
                            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 155) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 200) + vivoAdError.getMsg());
                            if (ad.getLayout() != null) {
                                ad.getLayout().onError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }

                        }

                        // Caching is only logged and is not forwarded to the layout.
                        public void onVideoCached() {
                            Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 34), StringDecryptor.decode(new byte[]{}, 140));
                        }
                    });
                    Logger.debugMessage(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 106) + this.adData.getId());
                    this.adData.bindAdView(ad);
                    break;
                default:
                    // For one specific request info value the title is set first, and the image
                    // count below may then overwrite it.
                    if (TextUtils.equals(this.adData.getRequestInfo(), StringDecoder.decode(new byte[]{}, 144))) {
                        ad.setTitle(StringDecryptor.decode(new byte[]{}, 85));
                    }

                    // Missing images are fatal unless the request info matches a second specific
                    // value, in which case the ad is bound with no image tags.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0 || nativeResponse.getImgUrl().get(0) == null) {
                        if (!TextUtils.equals(this.adData.getRequestInfo(), StringDecryptor.decode(new byte[]{}, 101))) {
                            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 60), StringDecryptor.decode(new byte[]{}, 50));
                            this.adData.reportLoadError(StringDecryptor.decode(new byte[]{}, 1), StringDecryptor.decode(new byte[]{}, 235), "", "");
                            return;
                        }
                    } else {
                        // The same count rule as mode 1 applies, with its own pair of titles.
                        if (nativeResponse.getImgUrl().size() > 1) {
                            ad.setTitle(StringDecryptor.decode(new byte[]{}, 111));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            ad.setTitle(StringDecryptor.decode(new byte[]{}, 126));
                        }

                        ad.addTags(nativeResponse.getImgUrl());
                    }

                    Logger.debugMessage(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 249) + this.adData.getId());
                    this.adData.bindAdView(ad);
            }

            // Only reached by branches that did not return early, so only bound ads end up in
            // mNativeBeans under the data's id.
            this.manager.mNativeBeans.put(this.adData.getId(), ad);
        }

    }

    /**
     * Reports the SDK's error code as a string along with its message; the second reason argument
     * is left empty.
     */
    public void onNoAD(AdError error) {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 160) + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 22) + error.getErrorMsg());
        this.adData.reportLoadError(StringDecryptor.decode(new byte[]{}, 2), "", "" + error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * Show and click are forwarded to the AdData without checking which response fired them.
     */
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 228));
        this.adData.reportShow();
    }

    public void onClick(NativeResponse nativeResponse) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 46));
        this.adData.reportClick();
    }
}
