/*
 * Declares the contract a tracker implementation must fulfil, and holds no state or logic of its
 * own, so the effect of each call comes from whichever class implements it. By signature, the
 * methods fall into void calls that take strings, numbers or string maps, queries that return
 * strings, ints or booleans, calls that report back through a Callbacks.ResultCallback, and six
 * hooks that take a LifecycleOwner. Two queries declare checked reflection exceptions, which their
 * callers must catch or rethrow.
 */
package app.cdkey.redeem;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cdkey.data.model.ItemInfo;

public interface Tracker {
    /**
     * Takes a numeric code plus a HashMap of string parameters, so a caller holding some other Map
     * type must copy it into a HashMap first.
     */
    void sendEvent(int code, HashMap<String, String> params);

    int getVersionCode();

    void setUserId(String userId);

    void showBanner();

    void setRoleName(String name);

    String getDeviceId();

    void setServerId(String serverId);

    /**
     * The price is a double, while reportPayment and reportOrder carry their amounts as int.
     */
    void reportPurchase(String productId, int count, double price);

    void reportRevenue(double amount, int type);

    void setProgress(int type, float progress);

    void setProperty(String key, String value);

    void hideBanner();

    void setLevelName(String level);

    boolean isLoggedIn();

    /**
     * Its eight arguments come in this order: type, status, order id, product id, int amount,
     * currency, extra, sign; several neighbours are Strings, so a swapped pair still compiles.
     */
    void reportPayment(int type, int status, String orderId, String productId, int amount, String currency, String extra, String sign);

    String getConfigValue(String key);

    void trackProgress(String category, String name, float value);

    void startLevel(String level);

    void trackEventWithParams(String event, HashMap<String, String> params);

    void completeLevel(String level);

    String getLocalString(String key);

    void setFlag(boolean enabled, String key);

    void trackValue(String category, String name, float value);

    void showNativeAd(int x, int y);

    void failLevel(String level);

    void showRewardVideo();

    String getAndroidId();

    /**
     * Its order differs from reportPayment: type, order id, amount, count and status come before
     * product id, currency and extra, and there is no sign.
     */
    void reportOrder(int type, String orderId, int amount, int count, int status, String productId, String currency, String extra);

    void setSwitch(boolean enabled, String key);

    void showSplash();

    void openUrl(String url);

    void loadInterstitial();

    void putString(String key, String value);

    boolean hasKey(String key);

    void reportConsume(String item, int count, double price);

    String getModel();

    void loadRewardVideo();

    void logInfo(String tag, String msg);

    void loadBanner();

    void logError(String tag, String msg);

    void hideNativeAd();

    void reportShare(String platform, int type, int status, String extra);

    void setAdInterval(int seconds);

    String decrypt(String text);

    String getMacAddress();

    /**
     * Takes the fallback as a second String, unlike getConfigValue, which takes only the key.
     */
    String getOrDefault(String key, String defaultValue);

    void showToast(String text);

    void setOrientation(int orientation);

    void sendMessage(String target, String message);

    String getBrand();

    void setLanguage(String language);

    /**
     * Takes the caller's buffered stream itself rather than bytes, so reading starts at whatever
     * position the caller left it.
     */
    String readStream(BufferedInputStream input);

    void exitGame();

    void setAccountId(String accountId);

    void showPrivacy();

    /**
     * init takes no arguments, while initialize further down takes a Context; the interface fixes
     * no order between the two.
     */
    void init();

    void reportLevelResult(String level, int score, int stars, int time);

    void showAdAt(int position, int type);

    String encrypt(String text);

    /**
     * Listener types come from the nested interfaces in Callbacks; setStateListener and
     * clearListeners near the end work with the same family.
     */
    void setEventListener(Callbacks.EventListener listener);

    boolean isAdReady(int type);

    void copyToClipboard(String text);

    void shareText(String text);

    /**
     * Like setGlobalParams and setUserProperties, this takes a whole HashMap of string pairs
     * rather than a single key and value.
     */
    void setCommonParams(HashMap<String, String> params);

    void setUserProperty(String key, String value);

    void showFeedback();

    void showMoreGames();

    void reportItemUse(String item, int count, double value, int type);

    void loadNativeAd(int width, int height);

    String getPackageName();

    void putCache(String key, String value);

    String getVersionName();

    void reportError(String tag, String message);

    void reportRole(String roleId, String roleName, String serverId, String serverName, String level, int vip);

    String getOsVersion();

    void hideAd(int type);

    void openAppStore(String packageName);

    void reportCustom(String event);

    void trackFloat(String key, float value);

    boolean isFirstLaunch();

    /**
     * IllegalAccessException and InvocationTargetException are checked exceptions, so every caller
     * must handle them even if an implementation never throws.
     */
    String getSerialNumber() throws IllegalAccessException, InvocationTargetException;

    boolean isPermissionGranted(String permission);

    void trackClick(String category, String label);

    void onLevelUp(String level);

    /**
     * Pairs an int id with a default String; setText further down takes the same int id with a new
     * text.
     */
    String getText(int id, String defaultText);

    void showExitDialog();

    /**
     * The delay is a long, while setAdInterval takes int seconds.
     */
    void setTimer(boolean enabled, long delay);

    boolean checkLimit(String key, int limit);

    /**
     * Returns a concrete HashMap, so callers may add to or remove from whatever map the
     * implementation hands back.
     */
    HashMap<String, String> getDeviceInfo();

    void logWarn(String tag, String msg);

    void login();

    boolean isInstalled(String packageName);

    void reportAdEvent(int type, String placement, String network, float revenue, int status);

    void logout();

    void reportLocation(double latitude, double longitude, int accuracy);

    void showUserAgreement();

    void requestPermission(String permission);

    void hideSplash();

    void trackEventDetail(String category, String action, String label);

    String getCountry();

    void putInt(String key, int value);

    void removeKey(String key);

    void reportTask(String taskId, String name, String status, String extra);

    boolean containsItem(String item);

    void setHeader(String key, String value);

    String getLanguage();

    boolean isNetworkAvailable();

    void pause();

    String getAdUnitId(int type);

    boolean isVip();

    boolean isDebug();

    void resume();

    void showRateDialog();

    void reportMission(String missionId, String name, String status, String reason);

    void trackScore(String key, int level, float score);

    void reportReward(int type, String item, int count);

    void setOption(String key, String value, boolean enabled);

    /**
     * Nine arguments, in which power, extra and time are Strings although vip and level are ints;
     * reportRoleUpdate takes the same first eight without time.
     */
    void reportRoleEvent(String roleId, int level, String name, String server, int vip, String guild, String power, String extra, String time);

    void showSettings();

    void setGuideStep(String step);

    int getNetworkType();

    int getScreenWidth();

    void startMission(String missionId);

    void finishMission(String missionId);

    void requestReview();

    void restartApp();

    void reportRoleUpdate(String roleId, int level, String name, String server, int vip, String guild, String power, String extra);

    void trackPage(String page, String referrer);

    /**
     * Thirteen arguments, with the HashMap extra placed after type and before channel, sign and
     * time.
     */
    void reportPayResult(int status, String orderId, String productId, String productName, String currency, int amount, int price, int count, int type,
            HashMap<String, String> extra, String channel, String sign, String time);

    void showCustomerService();

    void setSessionTimeout(long timeout);

    void showAgeTip();

    String md5(String text);

    String base64Encode(String text);

    void reportStage(String stage, int index, int score, int time, int result);

    int getScreenHeight();

    void refreshAd();

    void setGuildId(String guildId);

    void setMusicEnabled(boolean enabled);

    int getBatteryLevel();

    void reportBattle(String battleId, String result, String enemy, String extra);

    /**
     * Its result comes back through the callback rather than a return value, as it also does for
     * showAd, loadAd and showRewardAd.
     */
    void requestPay(String productId, String extra, Callbacks.ResultCallback callback);

    String getSimOperator();

    void unlockAchievement(String achievementId);

    void showAd(int type, Callbacks.ResultCallback callback);

    void setCurrency(String currency);

    void onBackPressed();

    void destroy();

    void d(String tag, String msg);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    String getSignature();

    void reportGift(String giftId, String source);

    String getUuid();

    boolean isFeatureEnabled(String feature);

    void setBannerPosition(int x, int y);

    void setPlayerName(String name);

    void clearCache();

    void setZoneId(String zoneId);

    void reportTutorial(String step);

    /**
     * The extras arrive as a HashMap here, whereas reportOrder takes a single extra String in a
     * different position.
     */
    void reportPurchaseDetail(int type, String orderId, int amount, int count, int status, HashMap<String, String> extra, String currency, String sign);

    String getCarrier();

    /**
     * The map comes first, before the event name, which is the reverse of reportEventWithParams.
     */
    void reportCustomEvent(HashMap<String, String> params, String event, int value, String label, int type);

    void reportTiming(int category, int duration, int type, String label);

    void showFloatWindow();

    void reportItemChange(String itemId, int before, int after, String reason);

    void addTag(String tag);

    void reportLogin(String accountId, String roleId, String serverId, String channel, String extra);

    boolean isSoundEnabled();

    /**
     * The only method that takes an ItemInfo; its boolean result is all the caller gets back.
     */
    boolean acceptItem(ItemInfo item);

    void reportLevelTime(String level, int time, int score, int result);

    boolean isRealNameVerified();

    int getAge();

    void reportEconomy(int type, int amount, int balance, String reason);

    void reportSocial(String action, String target, String extra);

    String formatText(String format, String arg);

    int getPlayTime();

    void hideFloatWindow();

    void removeTag(String tag);

    int getChannelId();

    void setVipLevel(String level);

    void reportCurrency(String currency, int amount, String reason);

    void setPushToken(String token);

    void subscribeTopic(String topic);

    /**
     * Declares the same two checked reflection exceptions as getSerialNumber, so each call needs
     * the same handling.
     */
    boolean isRooted() throws IllegalAccessException, InvocationTargetException;

    String getTimeZone();

    void unsubscribeTopic(String topic);

    void setVolume(int volume);

    void openWebView(String url);

    String urlEncode(String text);

    void showLoginDialog();

    void setGameVersion(String version);

    void reportSignIn(int day, String reward);

    void putData(String key, String value);

    void trackRatio(String key, int count, float ratio);

    /**
     * Takes a raw List of Map and returns a plain Object, so callers must cast the result and get
     * no compile-time check on the element types.
     */
    Object invokeMethod(String name, List<Map> args);

    void setGlobalParams(HashMap<String, String> params);

    void setVibrateLevel(int level);

    boolean isEmulator();

    String getImei();

    void hideLoading();

    boolean isTablet();

    void showMessage(String message);

    void reportGuide(String guideId, int step, String action);

    void showLoading();

    void keepScreenOn();

    void setSoundEnabled(boolean enabled);

    void setPlayerLevel(String level);

    String getResolution();

    void startRecord();

    void stopRecord();

    long getInstallTime();

    int getSdkVersion();

    String getPlacementId(int type);

    void reportLoginResult(String accountId, String status, String reason, String extra);

    void showLeaderboard();

    void showAchievements();

    void loadAd(int type, Callbacks.ResultCallback callback);

    int getRemainingCount();

    boolean isForeground();

    void closeBanner();

    String getCpuAbi();

    /**
     * Twelve arguments, in which power is an int here but a String in reportRoleEvent and
     * reportRoleUpdate.
     */
    void reportRoleCreate(String roleId, int level, String name, int vip, String server, int power, String guild, String extra, int gender, String time,
            String channel, int type);

    /**
     * Takes a start and an end int; whether the end is inclusive is left to the implementation.
     */
    String getTextRange(int start, int end);

    void submitScore(String score);

    void setOpenId(String openId);

    void setUnionId(String unionId);

    void setSessionId(String sessionId);

    boolean isNotch();

    void hideKeyboard();

    void showKeyboard();

    boolean isUrlAllowed(String url);

    void reportTransaction(double amount, String currency, int count, double price, int type);

    /**
     * These six hooks take a LifecycleOwner, but Tracker extends no lifecycle observer type, so
     * some caller has to invoke them explicitly.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    /**
     * startSession and endSession are separate calls, and the interface does not enforce that they
     * come in pairs.
     */
    void startSession();

    String getAppVersion();

    String getNetworkName();

    String getInstallSource();

    void endSession();

    void clearData();

    String sha1(String text);

    void setChannelId(String channelId);

    String getUserAgent();

    void setAvatar(String url);

    int getIntValue(String key);

    void preloadAds();

    void initialize(Context context);

    void reportCode(int code, String message);

    /**
     * Thirteen arguments like reportPayResult, but with extra as a trailing String and no map.
     */
    void reportRefund(int status, String orderId, String productId, String productName, String currency, int amount, int price, int count, int type,
            String channel, String sign, String time, String extra);

    void showRewardAd(int type, Callbacks.ResultCallback callback);

    void setExtra(String key, String value);

    void showCustomAd();

    void hideCustomAd();

    void reportAction(String action, String value);

    /**
     * Nine arguments, in which count, type and time come after the product name and extra.
     */
    void reportOrderCreate(String orderId, String productId, int amount, String currency, String productName, String extra, int count, int type, String time);

    void setMaxAdCount(int count);

    void setInviteCode(String code);

    void redeemCode(String code);

    String getOsName();

    void showDebugView();

    String getManufacturer();

    void setStateListener(Callbacks.StateListener listener);

    void hideDebugView();

    void setFrameRate(int fps);

    void setGender(String gender);

    void setRegion(String region);

    void resizeBanner(int width, int height);

    void trackRate(String key, int count, float rate);

    void reportPageView(String page);

    void cancelNotifications();

    /**
     * Puts the event name first and the map second, then an int type.
     */
    void reportEventWithParams(String event, HashMap<String, String> params, int type);

    void reportAdShow(int type, int status, String placement);

    void showNotification(String message);

    void setGameMode(int mode);

    void setPushEnabled(boolean enabled);

    void checkUpdate();

    void setUserProperties(HashMap<String, String> params);

    void setDeepLink(String link);

    int getCount(String key);

    void setDebugMode(boolean enabled);

    void putExtra(String key, String value);

    void setText(int id, String text);

    void showConsentDialog();

    String getStoreName();

    void setCity(String city);

    int getDpi();

    String getNetworkTypeName();

    void cancelAd(int type);

    void setWindowPosition(int x, int y);

    /**
     * Nine arguments, starting with the same type, status, order id, product id, amount and
     * currency as reportPayment, then product name, extra and sign.
     */
    void reportOrderComplete(int type, int status, String orderId, String productId, int amount, String currency, String productName, String extra, String sign);

    void pauseMusic();

    void resumeMusic();

    String getLocale();

    void showShop();

    void setPlatform(String platform);

    void setEnv(String env);

    void setRegisterTime(String time);

    void setLoginType(String type);

    void reportLevelStats(String level, int score, int stars, int time, int moves, int result);

    /**
     * Takes no arguments; it is declared alongside setEventListener and setStateListener but does
     * not say which listeners it affects.
     */
    void clearListeners();
}
