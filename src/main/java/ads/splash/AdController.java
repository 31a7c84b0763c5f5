/*
 * Static helpers that decide whether a splash ad may be shown and then close it after a random
 * delay. Settings come from SplashAdManager.splashConfig, and counters and dates are kept in
 * Prefs. shouldShowAd requires three things: the adEnabled switch, two stored-count limits, and,
 * for ads not yet loaded, a percentage roll against getTargetCount. scheduleFinish bumps the
 * launch counters and computes a delay from rule, item or range values. It then posts a task that
 * finishes the activity or closes the native ad, and fires the one-shot callback. initAdSwitch
 * sets adEnabled and keeps it in step with later config updates.
 */
package ads.splash;

import android.app.Activity;

import com.talmetec.dispatch.AnalyticsHub;
import com.config.ConfigStore;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import ad.core.NativeAdDispatcher;
import app.ads.task.util.Logger;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Prefs;
import ad.sdk.core.AdSdkManager;
import ad.sdk.core.ConfigKind;
import ad.sdk.core.ConfigScope;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.sdk.config.RemoteConfig;
import app.ads.listener.EventPayload;

import org.json.JSONObject;

public class AdController {
    /**
     * Starts true so ads are allowed before initAdSwitch runs. After that it follows the config
     * switch, including every DEFAULT/UPDATED state change.
     */
    public static boolean adEnabled = true;

    /**
     * One-shot listener. The task posted by scheduleFinish calls it with the ad id and then clears
     * it, so only the first finished ad after setCallback gets notified.
     */
    public static EventPayload callback;

    // Decoded once at class load; the results are not kept
    static {
        StringDecryptor.decryptString(new byte[]{}, 139);
        StringDecoder.decode(new byte[]{}, 225);
        StringDecoder.decode(new byte[]{}, 203);
        StringDecryptor.decryptString(new byte[]{}, 238);
        StringDecoder.decode(new byte[]{}, 171);
    }

    /**
     * Reads two counters from Prefs, each defaulting to 0, and stores each one plus one. For
     * example, a stored 4 is written back as 5, and 5 is what gets logged.
     */
    public static void recordLaunch() {
        int launchCount = Prefs.getInt(StringDecoder.decode(new byte[]{}, 245), 0);
        int slotCount = Prefs.getInt(StringDecoder.decode(new byte[]{}, 161), 0);
        Prefs.putInt(StringDecryptor.decryptString(new byte[]{}, 67), ++launchCount);
        Prefs.putInt(StringDecoder.decode(new byte[]{}, 196), ++slotCount);
        Logger.debug(SplashAdManager.logTag, StringDecoder.decode(new byte[]{}, 176) + launchCount);
    }

    /**
     * The point number is turned into a string by concatenation, and reason goes into the map as
     * given. The event is sent with the context held by AdSdkManager's shared instance.
     */
    public static void reportEvent(int point,String reason) {
        HashMap paramsValue = new HashMap<>();
        paramsValue.put(StringDecoder.decode(new byte[]{}, 48), "" + point);
        paramsValue.put(StringDecoder.decode(new byte[]{}, 160), reason);

        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 38),
                paramsValue);
    }

    /**
     * Returns the percentage threshold that shouldShowAd compares against a roll of 0 to 99. A
     * null config or an empty ruleMap gives 0, so the roll never passes. A rule whose ruleType is
     * -1 falls back to the item's minValue for value; any other ruleType is returned as is. When
     * adType has no rule, the method also falls back to getMaxShows.
     */
    public static int getTargetCount(String adType, String value) {
        if (SplashAdManager.splashConfig != null && SplashAdManager.splashConfig.ruleMap.size() > 0) {
            if (SplashAdManager.splashConfig.ruleMap.containsKey(adType)) {
                RemoteConfig.ConfigRule ruleModel = SplashAdManager.splashConfig.ruleMap.get(adType);
                return ruleModel.ruleType == -1 ? getMaxShows(value) : ruleModel.ruleType;
            } else {
                return getMaxShows(value);
            }
        }
        return 0;
    }

    // Check if ad type is special
    public static boolean isSpecialType(String adType) {
        return StringDecoder.decode(new byte[]{}, 107).equals(adType) ||
                StringDecoder.decode(new byte[]{}, 232).equals(adType);
    }

    /**
     * Picks the item for adType and returns its delay when value matches one decoded selector, and
     * its limit for any other value. It returns 0 when the config, item list or entry is missing.
     * value must not be null, because equals is called on it.
     */
    public static int getAdRate(String adType, String value) {
        if (SplashAdManager.splashConfig == null || SplashAdManager.splashConfig.getItemList() == null) {
            return 0;
        }

        if (SplashAdManager.splashConfig.getItemList().itemMap.size() > 0) {
            if (SplashAdManager.splashConfig.getItemList().itemMap.containsKey(adType)) {
                RemoteConfig.ConfigItem adModel = SplashAdManager.splashConfig.getItemList().itemMap.get(adType);
                if (value.equals(StringDecoder.decode(new byte[]{}, 11))) {
                    return adModel.delay;
                } else {
                    return adModel.limit;
                }
            } else {
                return 0;
            }
        }
        return 0;
    }

    // Finishes the activity (or closes the native ad) after a randomized delay in seconds
    public static void scheduleFinish(WeakReference<Activity> activity, final int value, final String adType, String value2) {
        // Runs before the delay is worked out, so the counters rise even if the activity is gone
        // by the time the task fires.
        recordLaunch();
        final Random random = new Random();
        int i;
        int base;
        boolean adIsSpecialType = false;

        if (isSpecialType(adType)) {
            adIsSpecialType = true;
        }

        // For special types, the random spread is the difference of two range values and base is
        // the shortest delay. Other types read the same three quantities through getAdCount.
        if (adIsSpecialType) {
            i = getAdValue(adType, value2, StringDecoder.decode(new byte[]{}, 58)) -
                    getAdValue(adType, value2, StringDecryptor.decryptString(new byte[]{}, 51));
            base = getAdValue(adType, value2, StringDecryptor.decryptString(new byte[]{}, 81));
        } else {
            i = getAdCount(adType, value2, StringDecryptor.decryptString(new byte[]{}, 200)) -
                    getAdCount(adType, value2, StringDecoder.decode(new byte[]{}, 37));
            base = getAdCount(adType, value2, StringDecoder.decode(new byte[]{}, 102));
        }

        int randomValue = i;

        // nextInt needs a positive bound. A spread of zero or less, such as 0 - 0 when nothing is
        // configured, becomes 1, and nextInt(1) returns 0, so the delay equals base.
        if (randomValue <= 0) {
            randomValue = 1;
        }
        int delayTime = random.nextInt(randomValue);
        // Worked example: a spread of 5 - 2 = 3 with base 2 gives nextInt(3), which is 0 to 2, so
        // the delay is 2 to 4 seconds.
        final int finalDelayTime = delayTime + base;
        Logger.debug(SplashAdManager.logTag, StringDecoder.decode(new byte[]{}, 222) + finalDelayTime);

        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                // If the reference was never given or its activity has been collected, the native
                // ad is closed by id instead. So value serves both as that id and as the callback
                // argument.
                if (activity != null && activity.get() != null) {
                    // Only for one ad type, the current top activity's task is sent to the
                    // background before the ad activity is finished.
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 138))) {
                        AdSdkManager.getSharedInstance().getTopActivity().moveTaskToBack(true);
                    }
                    activity.get().finish();
                } else {
                    NativeAdDispatcher.getInstance().closeNativeAdById(value);
                }
                // Reads the field once into a local so that the null check and the call act on the
                // same object. Clearing it afterwards makes the callback fire at most once.
                EventPayload currentCallback = AdController.callback;
                if (currentCallback != null) {
                    currentCallback.onFinished(value);
                    AdController.setCallback(null);
                }
            }
        }, finalDelayTime * 1000);
    }

    /**
     * Returns the rule's ruleValue or minScore, depending on the selector in adType2. With no rule
     * for adType, it calls getAdRate(value, adType2): value then becomes the item key and the
     * selector picks between delay and limit.
     */
    public static int getAdCount(String adType,String value, String adType2) {
        if (SplashAdManager.splashConfig == null) {
            return 0;
        }

        if (SplashAdManager.splashConfig.ruleMap.size() > 0) {
            if (SplashAdManager.splashConfig.ruleMap.containsKey(adType)) {
                RemoteConfig.ConfigRule dycountModel = SplashAdManager.splashConfig.ruleMap.get(adType);
                if (adType2.equals(StringDecryptor.decryptString(new byte[]{}, 121))) {
                    return dycountModel.ruleValue;
                } else {
                    return dycountModel.minScore;
                }
            } else {
                return getAdRate(value, adType2);
            }
        } else {
            return getAdRate(value, adType2);
        }
    }

    /**
     * Uses the secondary range for one type and the primary range for another, checking the
     * secondary first. It returns step for one selector and offset for any other. Types that match
     * neither, or a missing range, give 0.
     */
    public static int getAdValue(String adType, String value, String adType2) {
        if (SplashAdManager.splashConfig == null) {
            return 0;
        }

        RemoteConfig.ConfigRange secondaryRangeModel = null;

        if (SplashAdManager.splashConfig.getSecondaryRange() != null
                && StringDecoder.decode(new byte[]{}, 177).equals(adType)) {
            secondaryRangeModel = SplashAdManager.splashConfig.getSecondaryRange();
        } else if (SplashAdManager.splashConfig.getPrimaryRange() != null &&
                StringDecoder.decode(new byte[]{}, 80).equals(adType)) {
            secondaryRangeModel = SplashAdManager.splashConfig.getPrimaryRange();
        }

        if (secondaryRangeModel == null) {
            return 0;
        }
        return adType2.equals(StringDecoder.decode(new byte[]{}, 83)) ?
                secondaryRangeModel.step : secondaryRangeModel.offset;
    }

    /**
     * Returns -1 only when there is no config. Otherwise it uses the rule's maxScore, and falls
     * back to the item interval from getPriority when no rule exists or maxScore is -1.
     */
    public static int getAdInterval(String adType, String value) {
        if (SplashAdManager.splashConfig == null) {
            return -1;
        }

        int intervalValue = -1;

        if (SplashAdManager.splashConfig.ruleMap.size() > 0 && SplashAdManager.splashConfig.ruleMap.containsKey(adType)) {
            RemoteConfig.ConfigRule frequencyModel = SplashAdManager.splashConfig.ruleMap.get(adType);
            intervalValue = frequencyModel.maxScore;
        }
        if (intervalValue == -1) {
            intervalValue = getPriority(value);
        }
        Logger.debugMessage(SplashAdManager.logTag, SplashAdManager.logTag
                + StringDecryptor.decryptString(new byte[]{}, 194) + intervalValue);
        return intervalValue;
    }

    /**
     * Replaces any pending callback. Passing null means the next posted finish notifies nobody.
     */
    public static void setCallback(EventPayload event) {
        callback = event;
    }

    // Check if the stored display count is under the configured limit
    public static boolean isUnderDailyLimit() {
        if (SplashAdManager.splashConfig == null) {
            Logger.debug(SplashAdManager.logTag, StringDecoder.decode(new byte[]{}, 93));
            return false;
        } else {
            Logger.debug(SplashAdManager.logTag, StringDecoder.decode(new byte[]{}, 133)
                    + Prefs.getInt(StringDecoder.decode(new byte[]{}, 246), 0)
                    + StringDecryptor.decryptString(new byte[]{}, 23)
                    + SplashAdManager.splashConfig.getTimeout());
            // The comparison is strict, so a stored count of 3 against a timeout of 3 gives false.
            return Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 79), 0) < SplashAdManager.splashConfig.getTimeout();
        }
    }

    // Check if slot ad display count is under limit
    public static boolean isUnderSlotLimit() {
        if (SplashAdManager.splashConfig == null) {
            Logger.debug(SplashAdManager.logTag, StringDecryptor.decryptString(new byte[]{}, 135));
            return false;
        } else {
            Logger.debug(SplashAdManager.logTag, StringDecryptor.decryptString(new byte[]{}, 151)
                    + Prefs.getInt(StringDecoder.decode(new byte[]{}, 53), 0)
                    + StringDecryptor.decryptString(new byte[]{}, 64)
                    + SplashAdManager.splashConfig.getRetryCount());
            // Same strict check against getRetryCount. For example, a count of 0 passes whenever
            // the retry count is at least 1.
            return Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 231), 0) < SplashAdManager.splashConfig.getRetryCount();
        }
    }

    /**
     * When IsUesAdExt is true, it returns a fixed four-entry object without reading the config. If
     * a put throws, it falls through to the config path with the partly filled object. Otherwise
     * it returns null when there is no config, an empty object when the slot has no item, and four
     * item fields when it does.
     */
    public static JSONObject buildConfigJson(String slot_id,boolean IsUesAdExt) {
        JSONObject json = new JSONObject();
        if (IsUesAdExt) {
            try {
                json.put(StringDecryptor.decryptString(new byte[]{}, 176),
                        StringDecoder.decode(new byte[]{}, 164));
                json.put(StringDecryptor.decryptString(new byte[]{}, 83),
                        StringDecryptor.decryptString(new byte[]{}, 229));
                json.put(StringDecoder.decode(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 51));
                json.put(StringDecryptor.decryptString(new byte[]{}, 125),
                        StringDecryptor.decryptString(new byte[]{}, 163));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (SplashAdManager.splashConfig != null) {
            if (SplashAdManager.splashConfig.getItemList() != null && SplashAdManager.splashConfig.getItemList().itemMap.size() > 0) {
                if (SplashAdManager.splashConfig.getItemList().itemMap.containsKey(slot_id)) {
                    RemoteConfig.ConfigItem adModel = SplashAdManager.splashConfig.getItemList().itemMap.get(slot_id);
                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 202), adModel.level);
                        json.put(StringDecryptor.decryptString(new byte[]{}, 4), adModel.count);
                        json.put(StringDecryptor.decryptString(new byte[]{}, 173), adModel.weight);
                        json.put(StringDecoder.decode(new byte[]{}, 130), adModel.maxValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return json;
        }
        return null;
    }

    // Check if should show splash ad
    public static boolean shouldShowAd(boolean isAdLoaded,String adType,String slot_id) {
        // An ad that is already loaded skips the roll. For one not yet loaded, nextInt(100) gives
        // 0 to 99: a target of 30 passes about 30 in 100 times, a target of 100 or more always
        // passes, and 0 never does.
        if (isAdLoaded) {
            return adEnabled && isUnderDailyLimit() && isUnderSlotLimit();
        }
        Random random = new Random();
        int randomNum = random.nextInt(100);

        // slot_id is passed as value, so the minValue fallback looks up the slot's item rather
        // than the ad type's.
        int targeCount = getTargetCount(adType,slot_id);
        Logger.debug(SplashAdManager.logTag,StringDecoder.decode(new byte[]{}, 198) + targeCount
                + StringDecoder.decode(new byte[]{}, 57) + randomNum);

        return adEnabled && isUnderDailyLimit() && isUnderSlotLimit() && randomNum < targeCount;
    }

    /**
     * Returns the item's interval, or 0 when the config, item list or entry is missing.
     * getAdInterval relies on this for its fallback.
     */
    public static int getPriority(String adType) {
        if (SplashAdManager.splashConfig != null) {
            if (SplashAdManager.splashConfig.getItemList() != null && SplashAdManager.splashConfig.getItemList().itemMap.size() > 0) {
                if (SplashAdManager.splashConfig.getItemList().itemMap.containsKey(adType)) {
                    RemoteConfig.ConfigItem adModel = SplashAdManager.splashConfig.getItemList().itemMap.get(adType);
                    return adModel.interval;
                }
                return 0;
            }
        }

        return 0;
    }

    /**
     * Returns the item's minValue, the fallback percentage for getTargetCount, or 0 when nothing
     * matches.
     */
    public static int getMaxShows(String adType) {
        if (SplashAdManager.splashConfig == null || SplashAdManager.splashConfig.getItemList() == null) {
            return 0;
        }
        if (SplashAdManager.splashConfig.getItemList().itemMap.size() > 0
                && SplashAdManager.splashConfig.getItemList().itemMap.containsKey(adType)) {
            RemoteConfig.ConfigItem adModel = SplashAdManager.splashConfig.getItemList().itemMap.get(adType);
            return adModel.minValue;
        }
        return 0;
    }

    public static void resetDailyCounter() {
        // SimpleDateFormat built from a pattern alone uses the device's default locale and time
        // zone, so the day boundary follows the local clock.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 234));
        String savedDate = sdf.format(new Date());
        String lastSavedDate = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 237), "");
        // When the formatted date differs from the stored one, a counter is reset to 0 and the new
        // date is saved, so this reset happens at most once per formatted date.
        if (!savedDate.equals(lastSavedDate)) {
            Logger.debugMessage(SplashAdManager.logTag, SplashAdManager.logTag
                    + StringDecoder.decode(new byte[]{}, 64)
                    + Prefs.getInt(StringDecoder.decode(new byte[]{}, 183), 0));
            Prefs.putInt(StringDecryptor.decryptString(new byte[]{}, 114), 0);
            Prefs.putString(StringDecoder.decode(new byte[]{}, 37), sdf.format(new Date()));
            Logger.debugMessage(SplashAdManager.logTag, SplashAdManager.logTag
                    + StringDecoder.decode(new byte[]{}, 92));
        }
    }

    public static boolean initAdSwitch() {
        // adEnabled becomes true only when the stored value equals the decoded constant. Any other
        // value turns ads off.
        adEnabled = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 221))
                .equals(StringDecoder.decode(new byte[]{}, 70));

        AdSdkManager.getSharedInstance().addStateListener(new AdSdkManager.StateListener() {
            @Override
            public void onStateChanged(ConfigScope configScope, ConfigKind kind) {
                // Only updates in the DEFAULT scope with kind UPDATED re-read the switch. Other
                // state changes leave adEnabled as it is.
                if (configScope == ConfigScope.DEFAULT && kind == ConfigKind.UPDATED) {
                    adEnabled = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 198))
                            .equals(StringDecoder.decode(new byte[]{}, 62));
                    Logger.debug(SplashAdManager.logTag, adEnabled
                            ? StringDecoder.decode(new byte[]{}, 26)
                            : StringDecryptor.decryptString(new byte[]{}, 60));
                }
            }
        });

        Logger.debug(SplashAdManager.logTag, adEnabled
                ? StringDecryptor.decryptString(new byte[]{}, 180)
                : StringDecoder.decode(new byte[]{}, 35));

        // Reports the switch as read at call time. Later updates change only the field.
        return adEnabled;
    }
}
