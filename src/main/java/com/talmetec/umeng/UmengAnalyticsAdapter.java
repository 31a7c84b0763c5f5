/*
 * Adapts the app's AnalyticsPlugin interface to Umeng: page, session, profile and custom events go
 * to MobclickAgent, and currency, purchase, item and level calls go to UMGameAgent.
 * applicationOnCreate pre-initializes Umeng with an app key from manifest metadata and the channel
 * code. init then calls AnalyticsReporter.init once per adapter, and its inited flag gates the
 * resume, pause and destroy callbacks, which are dropped until init has run. Custom events are
 * merged with base parameters by AnalyticsReporter before sending, and purchase source ids are
 * remapped into 1 to 99 by convertPayType.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.devicekit.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.AppSettings;
import app.ads.task.util.Logger;
import app.sdk.analytics.AnalyticsPlugin;
import app.analytics.AnalyticsReporter;

public class UmengAnalyticsAdapter extends AnalyticsPlugin {

    public static final String TAG = null;
    /**
     * Set by init. Lifecycle callbacks are ignored while it is false, and init skips
     * AnalyticsReporter.init once it is true.
     */
    private boolean inited = false;

    /**
     * Returns a two-element array of the general device id and the MAC address. With a null
     * context, or if a lookup throws, the slot that failed and any after it stay null.
     */
    public static String[] getTestDeviceInfo(Context context) {

        String[] strings = new String[2];
        if (context != null) {
            try {
                strings[0] = DeviceConfig.getDeviceIdForGeneral(context);
                strings[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return strings;
    }

    @Override
    public void applicationOnCreate(Application application) {

        /**
         * context: application或activity的context
         * appkey: 友盟appkey
         * channel: 友盟渠道ID
         */
        UMConfigure.preInit(application,
                AppSettings.getMetaData(application, StringDecryptor.decryptString(new byte[] {  }, 25)), DeviceInfoHelper.getChannelCode());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public boolean init(final Context context) {

        // Repeated init calls are harmless: the reporter is initialized only the first time, and
        // true is returned every time.
        if (!inited) {
            AnalyticsReporter.init(context);
        }
        inited = true;

        return true;
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pagename) {
        MobclickAgent.onPageEnd(pagename);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        // 友盟统计
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        // 友盟统计
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // 友盟统计
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventIds) {

        MobclickAgent.setFirstLaunchEvent(context, eventIds);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void event(Context context, String eventId) {

        // The cast picks the HashMap overload over the String one, which a bare null would make
        // ambiguous, so the event still passes through the base-parameter merge.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(final Context context, final String eventId, final String tips) {

        HashMap<String, String> params = new HashMap<>();
        // The tip is stored under the event id itself as its key. For example, event id X with tip
        // Y is sent as {X=Y} plus the base parameters.
        params.put(eventId, tips);
        event(context, eventId, params);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {

        HashMap<String, Object> baseParams = AnalyticsReporter.buildBaseParams(params);
        Logger.debugMessage(StringDecoder.decode(new byte[] {  }, 56), StringDecryptor.decryptString(new byte[] {  }, 34) + eventId
                + StringDecryptor.decryptString(new byte[] {  }, 137) + baseParams);

        // For one specific event id that carries a given key, a string value is re-stored as an
        // Integer under another key. If the value is not a numeric string, the exception comes
        // after the removal has already happened. In that case the event goes out without the
        // removed entry and without the new integer.
        if (TextUtils.equals(eventId, StringDecryptor.decryptString(new byte[] {  }, 89))
                && baseParams.containsKey(StringDecoder.decode(new byte[] {  }, 42))) {
            try {
                String levelId = (String) baseParams.get(StringDecryptor.decryptString(new byte[] {  }, 20));
                baseParams.remove(StringDecoder.decode(new byte[] {  }, 155));
                baseParams.put(StringDecoder.decode(new byte[] {  }, 253), Integer.parseInt(levelId));
            }
            catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // An empty merged map is sent as null rather than as an empty map.
        if (baseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        }
        else {
            MobclickAgent.onEventObject(context, eventId, baseParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {

        // 自定义事件
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void bonus(double coins, int psId) {
        UMGameAgent.bonus(coins, psId);
    }

    @Override
    public void bonus(String item, int number, double price, int psId) {
        UMGameAgent.bonus(item, number, price, psId);
    }

    @Override
    public void pay(double money, double coins, int psId) {
        // Only the pay overloads remap psId; the bonus overloads pass it through unchanged.
        UMGameAgent.pay(money, coins, convertPayType(psId));
    }

    @Override
    public void pay(double money, String item, int count, double price, int psId) {
        UMGameAgent.pay(money, item, count, price, convertPayType(psId));
    }

    @Override
    public void buy(String itemKind, int itemCount, double price) {
        UMGameAgent.buy(itemKind, itemCount, price);
    }

    @Override
    public void use(String itemKindId, int itemCount, double price) {
        UMGameAgent.use(itemKindId, itemCount, price);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String status) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String status) {
        UMGameAgent.failLevel(level);
    }

    /**
     * Maps ids 1 to 29 onto 21 to 49 and ids 100 to 149 onto 50 to 99. For example, 5 gives 25 and
     * 120 gives 70, while anything else, such as 0, 50 or 150, falls back to 1. The final range
     * check keeps every result within 1 to 99.
     */
    private static int convertPayType(int psId) {

        int umengType = 1;
        if (psId >= 1 && psId <= 29) {
            umengType = psId + 20;
        }
        if (psId >= 100 && psId < 150) {
            umengType = psId + 50 - 100;
        }

        return umengType > 0 && umengType < 100 ? umengType : 1;
    }
}
