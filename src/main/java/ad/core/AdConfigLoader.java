/*
 * Loads and holds ad configuration as a process-wide singleton obtained through getDefault.
 * resolveAdId takes an ID from the SDK's config data, falls back to a stored preference, and sends
 * a tracking event recording which path was taken. tryActivate uses that ID to activate the native
 * game side once the SDK is ready. reportDeviceInfo posts a prefixed, Base64-encoded JSON of
 * device identifiers on a background task and stores a value from the response. loadAssets fills
 * assetMap from XML asset files once per instance, and getAdSource lazily caches a ConfigLoader.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.devicekit.DeviceInfoHelper;
import com.game.nativebridge.NativeGame;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ads.task.executor.Task;
import app.ads.task.executor.TaskExecutor;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.ads.task.singleton.SingletonBase;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.callback.EventTracker2;
import app.ads.task.util.Base64Strings;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.settings.remote.ConfigLoader;
import ad.sdk.core.AdSdkManager;
import ad.sdk.core.EventReporter;
import app.config.accessor.StringConfig;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

//自类实现单例，负责配置加载、资源管理和激活流程
public class AdConfigLoader extends SingletonBase {

    /**
     * Returns the shared instance kept by SingletonBase; the cast holds because the instance is
     * requested by this class.
     */
    public static AdConfigLoader getDefault() {
        return (AdConfigLoader) getInstance(AdConfigLoader.class);
    }

    /**
     * Maps the lowercased name text from each asset XML to the text of its value element; filled
     * only by loadAssets.
     */
    public HashMap<String, String> assetMap = new HashMap<>();
    public ConfigLoader adSource = null;
    /**
     * Set before the asset scan begins, so a scan that throws midway is not retried and assetMap
     * keeps whatever was added before the failure.
     */
    public boolean assetsLoaded = false;

    public AdConfigLoader() {
        StringDecoder.decode(new byte[]{}, 251);
    }

    //获取广告ID
    public final String resolveAdId() {
        // 优先配置数据，其次本地存储
        ConfigLoader config = AdSdkManager.getSharedInstance().getConfigData();
        // Records which source resolved the ID: one entry is always added and each fallback adds
        // one more, so the tracked event carries one to three entries.
        HashMap<String, String> props = new HashMap<>();
        // A missing config counts as empty, which sends the lookup to the preference store.
        String adId = (config != null) ? config.getRawConfig() : "";
        props.put(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 4));

        if (TextUtils.isEmpty(adId)) {
            props.put(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 59));
            // The preference lookup defaults to an empty string, so a missing entry leaves adId
            // empty and triggers the final entry below.
            adId = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 30), "");
        }

        if (TextUtils.isEmpty(adId)) {
            props.put(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decryptString(new byte[]{}, 1));
        }

        // With no tracker registered the event is skipped, but the ID is still returned.
        EventTracker2 tracker = AdConfigHolder.tracker;
        if (tracker != null) {
            tracker.track(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 232), props);
        }

        // Empty when neither source has a value; tryActivate treats that as not activatable.
        return adId;
    }
    public void reportDeviceInfo(Context context) {
        EventReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 122));
        // The same prefix starts both the debug log line and the request body.
        String prefix = DeviceInfoHelper.encryptData(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 226));

        String logMessage = StringDecoder.decode(new byte[]{}, 8) + prefix;
        Logger.debug(StringDecoder.decode(new byte[]{}, 244), logMessage);

        JSONObject body = new JSONObject();
        String[] keys = {
                StringDecryptor.decryptString(new byte[]{}, 21),
                StringDecoder.decode(new byte[]{}, 132),
                StringDecryptor.decryptString(new byte[]{}, 131)
        };

        // 任一字段写入失败即跳过后续字段
        try {
            body.put(keys[0], DeviceInfoHelper.getDeviceHash());
            body.put(keys[1], DeviceInfoHelper.getSerialNumber());
            body.put(keys[2], DeviceInfoHelper.getChannelCode());
        } catch (JSONException e) {
            // ignore
        }

        // The request body is the prefix followed by the Base64 text of the JSON, with no
        // separator between them.
        String encodedBody = prefix + Base64Strings.encodeString(body.toString());

        // The HTTP post and the preference write run on the executor, so this method returns
        // before the request completes.
        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void doWork() {
                HttpClient client = new HttpClient();

                HttpResponse resp = client.postString(encodedBody,"");
                EventReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 227));
                // The response URL is the value stored in preferences.
                String productIdResName = resp.getUrl();

                PreferenceStore.putString(StringDecryptor.decryptString(new byte[]{}, 134),
                        StringDecryptor.decryptString(new byte[]{}, 38), productIdResName);
            }
        });

    }
//加载广告资源
    public void loadAssets(Context context) {
        // Makes the scan run once per instance; a later call, even with another Context, does
        // nothing.
        if (assetsLoaded) {
            return;
        }
        assetsLoaded = true;
        assetMap.clear();

        try {
            String assetBase = StringConfig.shared().getValue(StringDecryptor.decryptString(new byte[]{}, 141));
            String[] files = context.getAssets().list(assetBase);

            if (files != null && files.length > 0) {
                for (String file : files) {
                    if (file.endsWith(StringDecoder.decode(new byte[]{}, 67))) {
                        InputStream stream = context.getAssets()
                                .open(assetBase + StringDecoder.decode(new byte[]{}, 69) + file);

                        Element root = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(stream)
                                .getDocumentElement();

                        if (root != null) {
                            Element nameElem = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 171)).item(0);
                            String key = (nameElem != null) ? nameElem.getTextContent() : null;

                            // The duplicate check uses the name as written while the map key is
                            // lowercased, so "Foo" read after "foo" passes the check and replaces
                            // that entry.
                            if (key != null && !assetMap.containsKey(key)) {
                                // The value element is looked up by the same decrypted string that
                                // names the asset base directory.
                                Element valueElem = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 141)).item(0);
                                if (valueElem != null) {
                                    assetMap.put(key.toLowerCase(), valueElem.getTextContent());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // 忽略异常
        }
    }
    //获取ID并激活
    public boolean tryActivate() {
        String adId = resolveAdId();
        // Both a non-empty ID and a ready SDK are required; with an ID but an SDK that is not
        // ready, this returns false and NativeGame is not called.
        boolean isActive = !TextUtils.isEmpty(adId) && AdSdkManager.getSharedInstance().isReady();

        if (isActive) {
            NativeGame.activate(adId);
        }

        return isActive;
    }

    //加载广告源
    public ConfigLoader getAdSource(Context context) {
        if (adSource == null) {
            // Loaded on the first call only; later calls return the cached object even if given
            // another Context.
            adSource = ConfigLoader.loadConfig(context);
        }
        return adSource;
    }

}
