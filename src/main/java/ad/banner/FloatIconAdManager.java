/*
 * Manages one floating icon ad at a time for the SDK. loadIconAD builds an SDK ad from an AdData's
 * code id, stores it in iconAdArray under the AdData id and starts loading, and the listener
 * forwards show, click, ready and failure events back to that AdData. Once an ad is ready,
 * canLoadIconAD stays false. A new load request is then parked in tADParam, and closeIconAd
 * replays it after destroying the current ad. openIconAd shows the stored ad at coordinates taken
 * from the AdData params. It sets openADed so that a failure after that point is reported as a
 * show error rather than a load error.
 */
package ad.banner;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.sdk.core.AdSdkManager;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class FloatIconAdManager {

	private static final String TAG = null;
	private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
	/**
	 * Loaded or loading SDK ads keyed by AdData id; openIconAd, closeIconAd and clearTimeOutAd all
	 * look ads up here, so the id used to load must be the id used later.
	 */
	private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<UnifiedVivoFloatIconAd>();
	/**
	 * True from the showAd call until the ad closes or fails; it decides which error report
	 * onAdFailed sends.
	 */
	private boolean openADed;
	/**
	 * Cleared by onAdReady and set again by closeIconAd or by a failure during show, so at most
	 * one ready ad blocks new loads.
	 */
	private boolean canLoadIconAD = true;
	/**
	 * Load request waiting for the current ad to close; only the latest one is kept.
	 */
	private AdData tADParam;

	/**
	 * 加载漂浮图标广告
	 */
	public void loadIconAD(final AdData adData) {
		// 已经有一个广告, 不再加载
		if (!canLoadIconAD) {
			// A later request overwrites an earlier parked one, so only one pending request is
			// ever replayed.
			tADParam = adData;
			return;
		}

		AdParams icParams = new AdParams.Builder(adData.getCodeId()).build();

			UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(AdSdkManager.getSharedInstance().getActivity(), icParams, new UnifiedVivoFloatIconAdListener() {
			@Override
			public void onAdShow() {
				Logger.debugMessage(StringDecryptor.decryptString(new byte[]
                {
                    
                }, 153), StringDecoder.decode(new byte[]
                        {
                            
                        }, 94));
				adData.onShown();
				adData.reportShow();
			}
			@Override
			public void onAdClick() {
				Logger.debugMessage(StringDecoder.decode(new byte[]
                        {
                            
                        }, 17), StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 103));
				adData.openUrl();
			}
			@Override
			public void onAdClose() {
				Logger.debugMessage(StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 243), StringDecoder.decode(new byte[]
                        {
                            
                        }, 13));
				openADed = false;
				closeIconAd(adData);
			}
			@Override
			public void onAdFailed(VivoAdError error) {
				Logger.debugMessage(StringDecoder.decode(new byte[]
                        {
                            
                        }, 241), StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 169) + error.getCode() + StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 91) + error.getMsg());
				// The failed ad is dropped here, so a later openIconAd or closeIconAd for this id
				// takes its not-found branch.
				iconAdArray.remove(adData.getId());
				if (openADed) {
					openADed = false;
					// Re-enables loading after a show failure; unlike closeIconAd, this path does
					// not load a parked request.
					canLoadIconAD = true;
					adData.reportShowError(error.getCode()+"", error.getMsg());
					adData.closeAd();
				} else {
					adData.reportLoadError(error.getCode()+"", error.getMsg());
				}
			}
			@Override
			public void onAdReady() {
				Logger.debugMessage(StringDecoder.decode(new byte[]
                        {
                            
                        }, 169),StringDecoder.decode(new byte[]
                                {
                                    
                                }, 51) + adData.getId());

				// From here until close, loadIconAD parks requests instead of loading.
				canLoadIconAD = false;
				adData.onReady();
				adData.notifyLoaded();
			}
		});
		// Stored before loadAd so the ad is already findable by id when callbacks fire; an
		// existing entry with the same id is replaced without being destroyed.
		iconAdArray.put(adData.getId(), ad);
		ad.loadAd();
	}

	/**
	 * 开启icon广告
	 */
	public void openIconAd(AdData adData, AdContainer adContainer) {
		UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adData.getId());

		// Each of the three checks reports an error through the AdData and returns before anything
		// is shown.
		if (adContainer == null) {
			adData.reportError(StringDecryptor.decryptString(new byte[]
                    {
                        
                    }, 99), StringDecryptor.decryptString(new byte[]
                    {
                        
                    }, 184), "", "");
			return;
		}

		if (adContainer.getActivity() == null) {
			adData.reportError(StringDecoder.decode(new byte[]
                    {
                        
                    }, 46), StringDecoder.decode(new byte[]
                    {
                        
                    }, 72), "", "");
			return;
		}

		if (unifiedVivoFloatIconAd == null) {
			adData.reportError(StringDecoder.decode(new byte[]
                    {
                        
                    }, 130), StringDecoder.decode(new byte[]
                    {
                        
                    }, 73), "", "");
			return;
		}
		String widthStr = adData.getParam(StringDecryptor.decryptString(new byte[]
                {
                    
                }, 183));
		// An empty param keeps the WRAP_CONTENT default; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		int widthPx = FrameLayout.LayoutParams.WRAP_CONTENT;
		if (widthStr.length() > 0) {
			widthPx = Integer.parseInt(widthStr);
		}

		String heightStr = adData.getParam(StringDecryptor.decryptString(new byte[]
                {
                    
                }, 229));
		int heightPx = FrameLayout.LayoutParams.WRAP_CONTENT;
		if (heightStr.length() > 0) {
			heightPx = Integer.parseInt(heightStr);
		}


		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx,heightPx);

		String xStr = adData.getParam(StringDecryptor.decryptString(new byte[]
                {
                    
                }, 63));
		// With no param, x stays at the WRAP_CONTENT constant; a value of "120" gives xPx = 120,
		// which is then passed to showAd.
		int xPx = FrameLayout.LayoutParams.WRAP_CONTENT;
		if (xStr.length() > 0) {
			xPx = Integer.parseInt(xStr);
		}

		String yStr = adData.getParam(StringDecryptor.decryptString(new byte[]
                {
                    
                }, 68));
		int yPx = FrameLayout.LayoutParams.WRAP_CONTENT;
		if (yStr.length() > 0) {
			yPx = Integer.parseInt(yStr);
		}
		params.setMargins(xPx, yPx, -1, -1);
		Logger.debugMessage(StringDecoder.decode(new byte[]
                {
                    
                }, 160), StringDecryptor.decryptString(new byte[]
                {
                    
                }, 40) + adData.getSlotId()
                + StringDecoder.decode(new byte[]
                        {
                            
                        }, 222)
                + xPx
                + StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 136) + yPx
                + StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 0) + widthPx
                + StringDecryptor.decryptString(new byte[]
                        {
                            
                        }, 188) + heightPx);
		// Set before showAd so that a failure callback raised by the show is reported as a show
		// error.
		openADed = true;
		// The ad is shown on the container's activity at xPx, yPx.
		unifiedVivoFloatIconAd.showAd(adContainer.getActivity(),xPx, yPx);
	}

	/**
	 * 关闭icon广告
	 */
	public void closeIconAd(AdData adData) {
		UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adData.getId());
		if (unifiedVivoFloatIconAd == null) {
			adData.reportError(StringDecryptor.decryptString(new byte[]
                    {
                        
                    }, 137), StringDecoder.decode(new byte[]
                    {
                        
                    }, 199), "", "");
			return;
		}
		// The AdData is notified before the SDK ad is destroyed and removed from the map.
		adData.closeAd();
		unifiedVivoFloatIconAd.destroy();
		iconAdArray.remove(adData.getId());
		canLoadIconAD = true;
		if (tADParam != null) {
			// tADParam is cleared before the replay so the same request cannot be replayed again
			// on a later close; because canLoadIconAD is already true, the replay loads
			// immediately.
			AdData pending = tADParam;
			tADParam = null;
			loadIconAD(pending);
		}
	}

	/**
	 * Destroys every stored ad and empties the map; it leaves openADed, canLoadIconAD and tADParam
	 * unchanged.
	 */
	public void onDestroy() {
		for(int i = 0; i < iconAdArray.size(); i++) {
			UnifiedVivoFloatIconAd ad = iconAdArray.valueAt(i);
			if (ad != null) {
				ad.destroy();
			}
		}
		iconAdArray.clear();
	}

	/**
	 * Drops a single ad by id without reporting or touching canLoadIconAD; if the id is absent,
	 * nothing happens.
	 */
	public void clearTimeOutAd(AdData adData) {
			UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adData.getId());
			if (unifiedVivoFloatIconAd != null) {
				unifiedVivoFloatIconAd.destroy();
				iconAdArray.remove(adData.getId());
			}
	}

}
