package ads.splash;

import com.razerdp.annotations.modules.ServiceImpl;
import com.config.ConfigStore;

import app.ads.callback.EventTracker;
import app.ads.listener.EventPayload;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;

import ad.sdk.core.AdSdkManager;
import ad.sdk.core.ConfigKind;
import ad.sdk.core.ConfigScope;

import org.json.JSONObject;

@ServiceImpl
public class MainServiceImpl implements EventTracker {
    public SplashAdManager session;

    public static SplashAdManager getSession(MainServiceImpl mainServiceImpl) {
        return mainServiceImpl.session;
    }

    @Override // app.ads.callback.EventTracker
    public int getLevel(String adType, String value) {
        return AdController.getAdInterval(adType, value);
    }

    @Override // app.ads.callback.EventTracker
    public boolean check(boolean isAdLoaded, String adType, String slotId) {
        return AdController.shouldShowAd(isAdLoaded, adType, slotId);
    }

    @Override // app.ads.callback.EventTracker
    public void log(int level, String adType, String data) {
        AdController.scheduleFinish(null, level, adType, data);
    }

    @Override // app.ads.callback.EventTracker
    public void record(int point, String reason) {
        AdController.reportEvent(point, reason);
    }

    @Override // app.ads.callback.EventTracker
    public boolean isEnabled(String adType) {
        return AdController.isSpecialType(adType);
    }

    @Override // app.ads.callback.EventTracker
    public void track(EventPayload eventPayload, int level, String adType, String data) {
        AdController.setCallback(eventPayload);
        AdController.scheduleFinish(null, level, adType, data);
    }

    @Override // app.ads.callback.EventTracker
    public boolean isReady() {
        return AdController.adEnabled;
    }

    @Override // app.ads.callback.EventTracker
    public JSONObject getJson(String slotId, boolean useAdExt) {
        return AdController.buildConfigJson(slotId, useAdExt);
    }

    @Override // app.ads.callback.EventTracker
    public void flush() {
        AdController.initAdSwitch();
        AdController.resetDailyCounter();
        this.session = new SplashAdManager();
        // Once the main config is ready, start the splash session if the stored value matches.
        AdSdkManager.getSharedInstance().addStateListener(new AdSdkManager.StateListener() {
            @Override // ad.sdk.core.AdSdkManager.StateListener
            public void onStateChanged(ConfigScope configScope, ConfigKind configKind) {
                if (configScope == ConfigScope.MAIN && configKind == ConfigKind.READY) {
                    if (ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 104)).equals(StringDecoder.decryptString(new byte[]{}, 75))) {
                        MainServiceImpl.getSession(MainServiceImpl.this).initSplashAd();
                    }
                    Logger.debug(SplashAdManager.logTag, AdController.adEnabled ? StringDecoder.decryptString(new byte[]{}, 207) : StringDecoder.decryptString(new byte[]{}, 248));
                }
            }
        });
        if (AdController.adEnabled) {
            this.session.initSplashAd();
        }
    }
}
