/*
 * Singleton that starts the ad SDK once. init calls SdkManager.init, reads back isInitialized, and
 * on success records the time and posts the callback to the main thread. The callback is read only
 * when the posted task runs, so setInitCallback must come before that. A failed start leaves
 * initSuccess false, so a later init tries again.
 */
package ad.view.helper;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.manager.SdkManager;

/**
 * Initialises the vivo ad SDK once with the channel's app id and tells the waiting facade when it is up.
 */
public class VivoAdInitializer {
    private static VivoAdInitializer instance;
    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    public static synchronized VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public void init(Application application, String appId) {
        // Returns early once started or when there is no application, so repeated calls never
        // initialise twice.
        if (initSuccess || application == null) {
            return;
        }
        SdkManager.getInstance().init(application, appId);
        initSuccess = SdkManager.getInstance().isInitialized();
        if (!initSuccess) {
            return;
        }
        initTime = System.currentTimeMillis();
        // Posting makes the callback run on the main thread after init has returned, even when
        // init itself runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }
}
