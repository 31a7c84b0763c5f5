/*
 * Forwards app lifecycle, level, payment, profile and event callbacks to a list of AnalyticsPlugin
 * objects, and sends some of those events on to AnalyticsManager as key events. The plugin list is
 * filled only in applicationAttachBaseContext, from class names read out of XML entries that
 * AssetConfigLoader returns, so any call made before that reaches no plugin. Most public methods
 * loop over the plugins in list order, and several then call trackKeyEvent. That method checks
 * once whether AnalyticsManager is reachable and keeps the answer in sdkState. init sends its
 * startup events at most once per hub instance.
 */
package com.talmetec.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.devicekit.DeviceInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.stat.AnalyticsManager;
import app.ads.task.singleton.SingletonBase;
import app.ads.task.util.AssetConfigLoader;
import app.ads.task.util.Prefs;
import app.ads.task.util.SessionTimer;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.config.accessor.StringConfig;
import app.sdk.analytics.AnalyticsPlugin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AnalyticsHub extends SingletonBase {
    /**
     * Plugins are added in the order their class names first appear across the XML entries, and
     * every forwarding loop calls them in that order.
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<AnalyticsPlugin>();

    // -1: not checked yet, 0: AnalyticsManager unavailable, 1: available
    private int sdkState = -1;

    /**
     * Set on the first call to init, so plugin init and the startup events run at most once per
     * hub instance.
     */
    private boolean initialized = false;

    // Reads plugin class names from the XML config entries and instantiates them
    private void loadPlugins(final Context context) {
        // Each class name is kept once, in the order it is first seen, so a class named in several
        // entries gives only one plugin.
        List<String> classNames = new ArrayList<String>();
        try {
            // The loader key is looked up through StringConfig; a null or empty result returns
            // early and leaves the plugin list empty.
            List<String> metaXmls = AssetConfigLoader.loadEntriesForKey(context, StringConfig.shared().getValue(StringDecryptor.decryptString(new byte[]{}, 109)));
            if (metaXmls == null || metaXmls.size() == 0) {
                return;
            }
            for (String metaXml : metaXmls) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes uses the platform default charset, which is UTF-8 on Android, so each
                // entry must be valid in that encoding.
                Document doc = db.parse(new ByteArrayInputStream(metaXml.getBytes()));
                Element rootEl = doc.getDocumentElement();
                if (rootEl != null) {
                    // Only the first matching element anywhere under the root counts; when there
                    // is none, item(0) is null and the entry adds no name.
                    NodeList nl = rootEl.getElementsByTagName(StringDecoder.decode(new byte[]{}, 104));
                    Element classNameEl = (Element) nl.item(0);
                    if (classNameEl != null) {
                        if (!classNames.contains(classNameEl.getTextContent())) {
                            classNames.add(classNameEl.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            // An IOException or parse error in one entry abandons the remaining entries, but names
            // gathered before it are still loaded by the loop below.
            ioe.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (SAXException se) {
            se.printStackTrace();
        }
        // Loading runs after parsing has finished, so a class that fails to load cannot stop the
        // other names being read.
        for (String className : classNames) {
            loadPlugin(className, context);
        }
    }

    private void loadPlugin(final String className, final Context context) {
        if (className == null) {
            return;
        }
        // Plugin classes must be visible to the class loader of this hub.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsPlugin> analyticsPluginBaseClass = AnalyticsPlugin.class;
            Class<?> clazz = classLoader.loadClass(className);
            if (analyticsPluginBaseClass.isAssignableFrom(clazz)) {
                // newInstance needs an accessible no-argument constructor. A class that is not an
                // AnalyticsPlugin is skipped, and any exception from loading or construction is
                // swallowed, so a bad name just leaves that plugin out.
                AnalyticsPlugin plugin = (AnalyticsPlugin) clazz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
        }
    }

    /**
     * SingletonBase keeps one instance per class, so the cast always yields the same hub.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
    }

    public void trackKeyEvent(final String keyEventId, final HashMap<String, String> eventCustomParameters) {
        // sdkState is set to 0 before the probe. If AnalyticsManager.getInstance throws, for
        // example a NoClassDefFoundError, the state stays 0 and later calls skip the probe and
        // never retry.
        if (sdkState == -1) {
            sdkState = 0;
            try {
                AnalyticsManager.getInstance();
                sdkState = 1;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (sdkState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(keyEventId, eventCustomParameters);
        }
    }

    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // The request code, result code and Intent are passed unchanged to each plugin.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(final Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(final Application application, final Context base) {
        // Plugins are loaded before forwarding so the new list receives this first callback. Only
        // the Application is forwarded, not the base Context.
        loadPlugins(application);
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(final Application application) {
        // Relies on applicationAttachBaseContext having already filled the list.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double bonusAmount, int eventType) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(bonusAmount, eventType);
        }
    }

    public void bonus(String currencyType, int bonusAmount, double virtualCurrencyAmount, int eventType) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(currencyType, bonusAmount, virtualCurrencyAmount, eventType);
        }
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.buy(item, itemNumber, priceInVirtualCurrency);
        }
    }

    /**
     * The try surrounds the whole loop, so a plugin that throws also stops every plugin after it
     * from receiving the upload.
     */
    public void crashUpload(final String name, final HashMap<String, Object> parameters) {
        try {
            for (AnalyticsPlugin plugin : plugins) {
                plugin.crashUpload(name, parameters);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void event(Context context, String eventId) {
        // Event ids with a certain prefix are resent through the map overload with timing values
        // added. With 55 elapsed seconds, the first key gets "40", a second key gets a fixed value
        // and the third gets "55". With 12 seconds, another key gets "12" and the third key "12".
        // Other ids go to plugins as plain events and to trackKeyEvent with null parameters.
        if (!TextUtils.isEmpty(eventId)&&eventId.startsWith(StringDecryptor.decryptString(new byte[]{},77))) {
            HashMap<String, String> params = new HashMap<String, String>();
            int second = SessionTimer.shared().elapsedSeconds();
            // The reported time is capped at 40 seconds, and the cap adds an extra marker entry.
            if (second > 40) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 67), "" + 40);
                params.put(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 219));
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 55), "" + second);
            }
            params.put(StringDecryptor.decryptString(new byte[]{}, 251), "" + second);
            // This path calls neither the plain plugin event nor its own trackKeyEvent; the map
            // overload does both.
            event(context, eventId, params);
        }else {
            for (AnalyticsPlugin plugin : plugins) {
                plugin.event(context, eventId);
            }
            trackKeyEvent(eventId, null);
        }
    }

    public void event(Context context, String eventId, String eventLabel) {
        // A null label falls back to the two-argument form, including its prefix check.
        if (eventLabel == null) {
            event(context, eventId);
            return;
        }
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, eventLabel);
        }
        HashMap<String, String> params = new HashMap<String, String>(1);
        // The label is sent to the key event under the event id itself as the map key.
        params.put(eventId, eventLabel);
        trackKeyEvent(eventId, params);
    }

    public void event(Context context, String eventId, HashMap<String, String> eventDistribution) {
        try {
            // A null map makes this constructor throw NullPointerException, which is caught, so
            // nothing is sent. Each plugin and the key event get their own copy, so a plugin that
            // changes its map does not affect the others.
            HashMap<String, String> eventDistributionCopy = new HashMap<String, String>(eventDistribution);
            for (AnalyticsPlugin plugin : plugins) {
                plugin.event(context, eventId, new HashMap<String, String>(eventDistributionCopy));
            }
            trackKeyEvent(eventId, new HashMap<String, String>(eventDistributionCopy));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> props, int acc) {
        // Unlike the event overloads, this sends nothing to trackKeyEvent, and all plugins share
        // the caller's map.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.eventValue(context, eventId, props, acc);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.failLevel(level, reason);
        }
        // The key event id is a fixed prefix joined to the level text, so level "3" gives that
        // prefix followed by "3".
        trackKeyEvent(StringDecoder.decode(new byte[]{}, 247) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.finishLevel(level, reason);
        }
        trackKeyEvent(StringDecryptor.decryptString(new byte[]{}, 233) + level, null);
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Plugin init runs before the startup events, so plugins are ready when those events reach
        // them.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.init(context);
        }
        int launchNum = Prefs.getInt(StringDecoder.decode(new byte[]{}, 165), 0);
        // Prefs returns 0 when nothing is stored yet; in that case a 1 is written and an extra
        // event is sent before the event that every first init call sends.
        if (launchNum == 0) {
            Prefs.putInt(StringDecoder.decode(new byte[]{}, 6), 1);
            event(context, StringDecryptor.decryptString(new byte[]{}, 135));
        }
        event(context, StringDecryptor.decryptString(new byte[]{}, 117));
    }
    public void limitedEvent(Context context, String key, HashMap<String, String> params) {
        // A null map is replaced by a new one; otherwise the caller's map is changed in place by
        // the puts below.
        if (params == null)
            params = new HashMap<String, String>();

        String wifiSsid = DeviceInfoHelper.getWifiSsid();
        params.put(StringDecoder.decode(new byte[]{}, 61), wifiSsid);

        // Numeric device readings are turned into strings by joining them with an empty string.
        String musicVolume = "" + DeviceInfoHelper.getMusicVolume();
        params.put(StringDecoder.decode(new byte[]{}, 218), musicVolume);

        String batteryTemperature = "" + DeviceInfoHelper.getBatteryTemperature();
        params.put(StringDecryptor.decryptString(new byte[]{}, 8), batteryTemperature);
        String batteryLevel = "" + DeviceInfoHelper.getBatteryLevel();
        params.put(StringDecryptor.decryptString(new byte[]{}, 30), batteryLevel);

        // Every plugin receives the same map object. This method sends nothing to trackKeyEvent.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, key, params);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String sourceId, int num, double price, int type) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(cash, sourceId, num, price, type);
        }
    }

    public void profileSignIn(String accountId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(accountId);
        }
    }

    public void profileSignIn(String provider, String accountId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(provider, accountId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void realTimeUpload(final String name, final HashMap<String, Object> parameters) {
        try {
            for (AnalyticsPlugin plugin : plugins) {
                // As with crashUpload, one plugin that throws stops delivery to the plugins after
                // it.
                plugin.realTimeUpload(name, parameters);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void setAccountId(String uid) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setAccountId(uid);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
        // The white list is passed by reference to each plugin.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setFirstLaunchEvent(context, whiteList);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The int level is joined to a fixed prefix to form the key event id.
        trackKeyEvent(StringDecryptor.decryptString(new byte[]{}, 23) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.startLevel(level);
        }
        // Mirrors failLevel and finishLevel with its own prefix, so starting, finishing and
        // failing a level send separate key events.
        trackKeyEvent(StringDecoder.decode(new byte[]{}, 179) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> commonParam) {
        // The same map is passed to every plugin without copying.
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCommonParameter(commonParam);
        }
    }

    public void trackCustomParameter(String commonPropparamNameery) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCustomParameter(commonPropparamNameery);
        }
    }

    public void use(String item, int num, double price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.use(item, num, price);
        }
    }

}
