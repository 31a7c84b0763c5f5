/*
 * Loads module classes by name once and tells a single listener when start-up is done. init runs
 * loadModule on every name in MODULE_CLASSES and keeps each module whose init returns true. It
 * then finishes at once with code 1 if the list is empty, or after five seconds with code 2.
 * finishStage posts the listener to the main thread and clears it after it runs.
 */
package app.module;

import java.util.ArrayList;
import java.util.List;

import app.ads.task.singleton.SingletonBase;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import ad.sdk.core.AdSdkManager;

public class InitManager extends SingletonBase {
    static {
        StringDecoder.decodeString(new byte[]{}, 210);
    }

    public interface InitMarker {
    }

    /**
     * Class names read by loadModules; if the list is empty when init runs, init finishes at once
     * with code 1.
     */
    public static final List<String> MODULE_CLASSES = new ArrayList<>();

    public final List<ModuleBase> modules = new ArrayList<>();
    public boolean initialized = false;
    public InitFinishListener listener = null;

    public interface InitFinishListener {
        void onFinish();
    }

    public static InitManager getManager() {
        return (InitManager) SingletonBase.getInstance(InitManager.class);
    }

    // Finishes with code 2 after five seconds
    public void scheduleFallback() {
        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                finishStage(2);
            }
        }, 5000L);
    }

    public void finishStage(int code) {
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 13) + code);
        // If no listener is set at this moment, nothing is posted, and this finish is not replayed
        // for a listener set later.
        if (listener != null) {
            if (code == 2) {
                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 46));
            }
            ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The field is read and cleared inside the posted task, so if several finishes
                    // are posted before it runs, only the first one calls the listener.
                    InitFinishListener current = listener;
                    if (current != null) {
                        current.onFinish();
                        listener = null;
                    }
                }
            });
        }
    }

    public void setListener(InitFinishListener l) {
        listener = l;
    }

    public final void loadModules() {
        for (String name : MODULE_CLASSES) {
            loadModule(name);
        }
    }

    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(className);
            Class<ModuleBase> base = ModuleBase.class;
            if (base.isAssignableFrom(cls)) {
                // Needs a public no-argument constructor; without one, or if the constructor
                // throws, control goes to the catch, which returns false.
                ModuleBase module = (ModuleBase) cls.newInstance();
                if (module.init(AdSdkManager.getSharedInstance().getApplication())) {
                    modules.add(module);
                }
                // True means the class was a ModuleBase and was instantiated, even if its init
                // returned false and it was not kept.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadModules();
        // For example, with two names both are loaded on the calling thread above, and five
        // seconds later finishStage(2) runs whatever the loading produced.
        if (MODULE_CLASSES.size() > 0) {
            scheduleFallback();
        } else {
            finishStage(1);
        }
    }
}
