/*
 * Service hook whose only working members are init, which starts the InitManager singleton, and
 * setFinishListener, which relays that manager's finish signal; every other lifecycle method is
 * empty.
 */
package app.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.callback.ServiceKey;
import app.ads.listener.FinishListener;

@ServiceImpl
public class AppInitModule implements ServiceKey {
    @Override
    public void attach(Application application, Context context) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void release() {
    }

    @Override
    public void init(Context ctx) {
        InitManager.getManager().init();
    }

    /**
     * Call this before init, because InitManager posts to a listener only if one is already set
     * when it finishes, and with no module classes it finishes inside init. Each call replaces the
     * manager's previous listener, and a null listener is accepted and ignored on finish.
     */
    @Override
    public void setFinishListener(final FinishListener listener) {
        InitManager.getManager().setListener(new InitManager.InitFinishListener() {
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
