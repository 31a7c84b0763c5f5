/*
 * Abstract contract for a statistics platform: setup with a context, two payment forms, three
 * event forms and activity lifecycle hooks. trackEvent is the only concrete method.
 */
package analytics.stat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Description:<n>
 * 统计平台实现的统计接口
 */
public abstract class StatApi {

    public abstract boolean init(Context context);

    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int count, double price, int source);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);

    public abstract void onCreate(Activity activity);

    /**
     * Empty by default, so a platform that never overrides it drops these events without error.
     */
    public void trackEvent(Context context, String payload, HashMap<String, String> eventData) {
    }
}
