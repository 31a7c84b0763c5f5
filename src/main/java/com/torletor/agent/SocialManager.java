/*
 * Keeps one shared registry of social login adapters and routes requests to them by integer type.
 * init, which activityOnCreate calls, reads adapter class names from configured XML entries and
 * creates each class reflectively. Each adapter is registered in agents when its own init calls
 * back, and init also reads an asset to pick defaultType. Activity lifecycle events are forwarded
 * to every registered adapter in list order. Actions such as login, logout, share and invite are
 * posted to the main-thread handler, and outcomes go to the caller's ResultCallback or to static
 * hxshpu methods as string maps.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torletor.login.SocialLoginAdapter;
import com.valvador.hxshpu;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;
import app.lifecycle2.StringCallback;
import app.ads.task.util.AssetConfigLoader;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.config.accessor.StringConfig;
import ad.sdk.core.AdSdkManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {

    /**
     * Class names of adapters to load; static and shared by every instance, cleared and refilled
     * by loadAgentClassNames before init walks it.
     */
    private static final List<String> agentClassNames;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static SocialManager instance = null;

    /**
     * Static accessor for the agents list, used by the init callback in loadAgent to add an
     * adapter once it has finished initializing.
     */
    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    static {
        agentClassNames = new ArrayList<String>() {
        };
    }

    /**
     * Callbacks waiting for wxAppid; created on the first registerWxConfigCallback call, so it
     * stays null until then. CopyOnWriteArrayList lets flushWxConfigCallbacks remove entries while
     * iterating.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Volatile so a value written by setWxAppid is seen by registerWxConfigCallback on another
     * thread.
     */
    private volatile String wxAppid;
    /**
     * Adapters in the order their init callbacks fired, which need not match agentClassNames;
     * getAgent returns the first whose getType matches, so a duplicate type later in the list is
     * never reached.
     */
    private List<SocialLoginAdapter> agents = new ArrayList();
    /**
     * Set before loading begins, so a second init call returns at once even if the first load
     * threw.
     */
    private boolean inited = false;
    /**
     * 0 until init runs, then 1 unless the default-type asset names another of the values 1 to 4.
     */
    private int defaultType = 0;

    /**
     * Hands the current wxAppid to each queued callback once and removes it, so a callback
     * registered before the id was known fires exactly once. With no list or an empty one it only
     * logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                Iterator iterator = this.wxConfigCallbacks.iterator();

                while (iterator.hasNext()) {
                    StringCallback callback = (StringCallback) iterator.next();
                    callback.onResult(this.wxAppid);
                    // Removing inside the loop is allowed because this iterator walks a snapshot
                    // of the list taken when it was created.
                    this.wxConfigCallbacks.remove(callback);
                }
                return;
            }
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 208));
        }
    }

    /**
     * Fills agentClassNames from configuration: a configured key selects entries through
     * AssetConfigLoader, each entry is parsed as an XML document, and the text of the first
     * element with a given tag becomes one class name. Entries without that element are skipped.
     */
    private void loadAgentClassNames(Context context) {
        String TAG = StringDecoder.decode(new byte[]{}, 48);
        Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 84));
        // With no context the previous class names are kept, since the clear below is not reached.
        if (context == null) {
            return;
        }
        agentClassNames.clear();

        try {
            try {
                String agentXml = StringConfig.shared().getValue(StringDecryptor.decryptString(new byte[]{}, 61));
                TAG = StringDecryptor.decryptString(new byte[]{}, 203);
                Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 156) + agentXml);
                // Each returned string is handled as a whole XML document and parsed one by one
                // below.
                List<String> agents = AssetConfigLoader.loadEntriesForKey(context, agentXml);
                TAG = StringDecoder.decode(new byte[]{}, 245);
                Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 121) + agents);


                // A null or empty list leaves agentClassNames empty and returns before the closing
                // log.
                if (agents != null && agents.size() != 0) {

                    for (String entry : agents) {
                        // getBytes uses the platform default charset, so the parser reads the
                        // entry in that encoding.
                        InputStream stream = new java.io.ByteArrayInputStream(entry.getBytes());

                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                        DocumentBuilder builder = factory.newDocumentBuilder();

                        Document document = builder.parse(stream);

                        Element root = document.getDocumentElement();
                        if (root != null) {
                            TAG = StringDecryptor.decryptString(new byte[]{}, 167);
                            Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 62));
                            // item(0) returns null when no element has this tag, which the null
                            // check below treats as a missing name.
                            Element busElment = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 183)).item(0);

                            if (busElment != null) {
                                agentClassNames.add(busElment.getTextContent());

                                TAG = StringDecryptor.decryptString(new byte[]{}, 202);

                                Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 12) + busElment.getTextContent());
                            }
                        }
                    }
                } else {
                    TAG = StringDecoder.decode(new byte[]{}, 198);
                    Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 139));
                    return;
                }


            } catch (java.io.IOException e) {
                // The try wraps the whole loop, so an I/O or parse error in one entry stops the
                // remaining entries from being read, while names already added are kept.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Any other throwable, including runtime errors from configuration or parsing, is
            // logged and rethrown to init.
            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 48));
            throw t;
        }
        TAG = StringDecryptor.decryptString(new byte[]{}, 55);
        Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 25));
    }

    /**
     * Loads className with this class's own loader and, if it implements SocialLoginAdapter,
     * creates it and starts its init with the SDK context. The adapter is added to agents only
     * when its init runs the given Runnable, so one that never calls back stays unregistered.
     */
    private void loadAgent(String className) {
        String TAG = StringDecryptor.decryptString(new byte[]{}, 183) + className;
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 220), TAG);
        if (className == null) {
            return;
        }

        final Class clazz = this.getClass();
        Class<SocialLoginAdapter> adapter = SocialLoginAdapter.class;

        final ClassLoader classLoader = clazz.getClassLoader();

        try {
            Class<?> clazz2 = classLoader.loadClass(className);
            if (adapter.isAssignableFrom(clazz2)) {
                final Class<?> agentClazz = clazz2;
                // Class.newInstance needs an accessible no-argument constructor; a failure here,
                // like a class that cannot be found, lands in the empty catch and registers
                // nothing.
                final SocialLoginAdapter adapter3 = (SocialLoginAdapter) agentClazz.newInstance();

                Logger.debugMessage(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 51));

                adapter3.init(AdSdkManager.getSharedInstance().getContext(), new Runnable() {
                    public void run() {
                        String tag = StringDecryptor.decryptString(new byte[]{}, 189);
                        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 159), tag + className);
                        getAgents(SocialManager.this).add(adapter3);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the shared instance, creating it on the first call; the other methods also reach
     * adapters through this instance rather than through this.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Each activity method forwards the event to every registered adapter in list order; with no
     * adapters loaded it does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onConfigurationChanged(activity, newConfig);
        }

    }

    public void activityOnCreate(Activity activity) {
        // init runs first so adapters are loaded before the first create event is forwarded; later
        // calls return at once because of the inited flag.
        this.init();
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onResume(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle state) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onSaveInstanceState(activity, state);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onStop(activity);
        }

    }

    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialLoginAdapter agent = (SocialLoginAdapter) iterator.next();
            agent.onStart(activity);
        }

    }

    /**
     * Asks the adapter for type to request permissions and reports the outcome to hxshpu.askResult
     * as a header map, empty when the data is null. When no adapter matches, nothing is reported.
     */
    public void askPeopleForSomething(final int type, String[] permission, String promotion, String deniedhint, int permissionCode) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            // permissionCode moves to the first argument here, ahead of the permission array.
            agent.askPeopleForSomething(permissionCode, permission, promotion, deniedhint, new ResultCallback() {
                public void onResult(ResultData data) {
                    HashMap<String, String> values = new HashMap<String, String>();
                    if (data != null) {
                        data.applyHeaders(values);
                    }
                    hxshpu.askResult(values);
                }
            });
        }

    }

    /**
     * Linear search for the first adapter whose getType equals type, or null. Example: with
     * adapters of types 1 and 3 registered, getAgent(3) returns the second and getAgent(2) returns
     * null.
     */
    public SocialLoginAdapter getAgent(int type) {
        Iterator iterator = this.agents.iterator();

        SocialLoginAdapter agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (SocialLoginAdapter) iterator.next();
        } while (agent.getType() != type);

        return agent;
    }

    /**
     * Before init, defaultType is 0, so this looks up type 0.
     */
    public SocialLoginAdapter getDefaultAgent() {
        return this.getAgent(this.defaultType);
    }

    /**
     * Returns the adapter's login result as a header map; null here means no adapter has this type
     * or it has no result, which differs from an empty map.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            final ResultData data = agent.getLoginResult();
            if (data != null) {
                HashMap<String, String> values = new HashMap<String, String>();
                data.applyHeaders(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Same contract as getLoginResult, but for the adapter's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            final ResultData data = agent.getUserInfo();
            if (data != null) {
                HashMap<String, String> values = new HashMap<String, String>();
                data.applyHeaders(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Loads all adapters and picks defaultType once per instance; synchronized on this so
     * concurrent first callers do not load twice.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                // The class names have to be loaded before the loop below walks them.
                this.loadAgentClassNames(AdSdkManager.getSharedInstance().getContext());
                Iterator iterator = agentClassNames.iterator();

                while (iterator.hasNext()) {
                    String className = (String) iterator.next();
                    this.loadAgent(className);
                }

                // Default used when the asset is missing, unreadable or holds an unrecognized
                // value.
                this.defaultType = 1;

                try {
                    // Any failure opening or parsing this asset is swallowed by the empty catch,
                    // keeping defaultType at 1.
                    InputStream is = AdSdkManager.getSharedInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 160));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(is);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Element busElment = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 0)).item(0);
                        // The text is compared case-insensitively against four fixed strings
                        // mapped to 1, 2, 3 and 4 in order; no match leaves 1.
                        if (busElment != null && StringDecoder.decode(new byte[]{}, 190).equalsIgnoreCase(busElment.getTextContent())) {
                            this.defaultType = 1;
                        } else if (busElment != null && StringDecryptor.decryptString(new byte[]{}, 12).equalsIgnoreCase(busElment.getTextContent())) {
                            this.defaultType = 2;
                        } else if (busElment != null && StringDecoder.decode(new byte[]{}, 109).equalsIgnoreCase(busElment.getTextContent())) {
                            this.defaultType = 3;
                        } else if (busElment != null && StringDecryptor.decryptString(new byte[]{}, 5).equalsIgnoreCase(busElment.getTextContent())) {
                            this.defaultType = 4;
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Posts an invite to the main thread; the adapter type is read from params, and the result
     * callback ignores its data, so the caller gets no outcome.
     */
    public void invite(final HashMap<String, String> params) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                if (params != null && (String) params.get(StringDecoder.decode(new byte[]{}, 116)) != null) {
                    // Integer.parseInt throws NumberFormatException inside the posted runnable if
                    // this entry is missing or not a decimal integer.
                    SocialLoginAdapter agent = getInstance()
                            .getAgent(Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{}, 114))));
                    if (agent != null) {
                        agent.invite(params, new ResultCallback() {
                            public void onResult(ResultData data) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike invite; returns false when params is null, the checked
     * entry is absent or no adapter has the parsed type.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && (String) params.get(StringDecryptor.decryptString(new byte[]{}, 196)) != null) {
            SocialLoginAdapter agent = getInstance()
                    .getAgent(Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{}, 98))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * isInited, isLogined and isSupportSocialAgent each return false when no adapter has the type,
     * and otherwise the adapter's own answer.
     */
    public boolean isInited(int type) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }

        return false;
    }

    public void launchMiniProgram(int type, String path, String s) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(path, s);
        }
    }

    /**
     * Only type 3 does anything. It first looks up a fixed package with getPackageInfo, which
     * throws when that package is not installed; that exception, or one from the first
     * startActivity, falls through to starting an activity for a Uri built from url instead.
     */
    public void launchPage(int type, String packeage, String url) {
        if (type == 3) {
            try {
                AdSdkManager.getSharedInstance().getContext().getPackageManager()
                        .getPackageInfo(StringDecryptor.decryptString(new byte[]{}, 34), 0);
                Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 125) + packeage);
                AdSdkManager.getSharedInstance().getContext()
                        .startActivity(new Intent(StringDecoder.decode(new byte[]{}, 110), uri));
            } catch (Exception e) {
                // An exception from this fallback start is not caught and reaches the caller.
                Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 149) + url);
                AdSdkManager.getSharedInstance().getContext()
                        .startActivity(new Intent(StringDecryptor.decryptString(new byte[]{}, 172), uri));
            }
        }
    }

    /**
     * The login overloads post to the main thread. This one reports through LoginCallback to
     * hxshpu.loginResult; nothing is reported if no adapter matches.
     */
    public void login(int type) {
        ThreadUtils2.MainHandler.getHandler().post(new LoginTask(this, type));
    }

    /**
     * thirdAgentType is passed to the adapter as its login type via LoginWithTypeTask.
     */
    public void login(int type, int thirdAgentType) {
        ThreadUtils2.MainHandler.getHandler().post(new LoginWithTypeTask(this, type, thirdAgentType));
    }

    public void login(final int type, final ResultCallback callback) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                SocialLoginAdapter agent = SocialManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    // With no adapter the caller still gets one call, with null data, so its
                    // callback has to handle null.
                    callback.onResult((ResultData) null);
                }

            }
        });
    }

    public void logout(final int type) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                SocialLoginAdapter agent = SocialManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    public void openApplication(final int type) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                SocialLoginAdapter agent = SocialManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    /**
     * Always targets the adapter of type 1; if none is registered the callback receives null.
     */
    public void openWxCustomer(final String customerId, final String url, final ResultCallback callback) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                SocialLoginAdapter agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(customerId, url, callback);
                } else {
                    callback.onResult((ResultData) null);
                }

            }
        });
    }

    /**
     * Calls callback at once if wxAppid is already non-empty, otherwise queues it for
     * flushWxConfigCallbacks. The list is created before the null check, so a null callback still
     * initializes it.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(callback);
        }
    }

    public void setUserInfo(int type, HashMap<String, String> url) {
        SocialLoginAdapter agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(url);
        }
    }

    /**
     * Stores the id, then drains the queue; an empty or null id is still handed to each waiting
     * callback.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        this.flushWxConfigCallbacks();
    }

    /**
     * Posted to the main thread. Unlike the other callbacks here, a null result is not reported to
     * hxshpu.shareResult at all.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                // The same parse rule as invite applies: a missing or non-numeric type entry
                // throws NumberFormatException.
                if (params != null && (String) params.get(StringDecryptor.decryptString(new byte[]{}, 137)) != null) {
                    SocialLoginAdapter agent = getInstance()
                            .getAgent(Integer.parseInt((String) params.get(StringDecryptor.decryptString(new byte[]{}, 114))));
                    if (agent != null) {
                        agent.share(params, new ResultCallback() {
                            public void onResult(ResultData data) {
                                if (data != null) {
                                    HashMap<String, String> values = new HashMap<String, String>();
                                    data.applyHeaders(values);
                                    hxshpu.shareResult(values);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A times of 0 makes UpdateUserInfoTask use the single-attempt update reported through
     * userInfoResult; any other value is passed as the adapter's retry count and reported through
     * userInfoRetryResult.
     */
    public void updateUserInfo(int type, final int times) {
        ThreadUtils2.MainHandler.getHandler().post(new UpdateUserInfoTask(this, type, times));
    }

    /**
     * Like login with a callback: null data is delivered when no adapter matches.
     */
    public void updateUserInfo(final int type, final ResultCallback callback) {
        ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
            public void run() {
                SocialLoginAdapter agent = SocialManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult((ResultData) null);
                }

            }
        });
    }
}
