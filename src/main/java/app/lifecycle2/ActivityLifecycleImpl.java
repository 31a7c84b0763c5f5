/*
 * Forwards app and activity lifecycle events to the SocialManager singleton: init initializes it,
 * and the created, resumed and paused callbacks pass the activity to the matching method.
 * onAppStart does nothing beyond fetching the instance, and the Context given to init is not
 * passed on.
 */
package app.lifecycle2;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.torletor.agent.SocialManager;

import app.ads.callback.LifecycleCallback;

@ServiceImpl
public class ActivityLifecycleImpl implements LifecycleCallback {
    @Override
    public void init(Context ctx) {
        SocialManager.getInstance().init();
    }

    @Override
    public void onAppStart() {
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
