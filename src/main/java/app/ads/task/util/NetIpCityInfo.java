/*
 * Fetches the device's network details once, caches them in Prefs and reads a cached city and IP
 * back. requestIpInfo skips the network call whenever a non-empty value is stored under the same
 * key getCachedIp reads. Otherwise it sends an asynchronous GET through HttpClientManager, and the
 * callback parses the reply as JSON and stores three fields. getCachedCity and getCachedIp return
 * the empty string when their key holds nothing.
 */
package app.ads.task.util;

import android.text.TextUtils;

import org.json.JSONObject;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.http.HttpClient;
import app.http.HttpClientManager;
import app.http.HttpResponse;

public class NetIpCityInfo {

    public static NetIpCityInfo instance;
    public static String TAG = "NetIpCityUtils";

    /**
     * The shared instance is created on the first call, with no locking.
     */
    public static NetIpCityInfo getInstance() {
        if (instance == null) {
            instance = new NetIpCityInfo();
        }

        return instance;
    }

    public String getCachedCity() {
        return Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 148), "");
    }

    public String getCachedIp() {
        return Prefs.getString(StringDecoder.decode(new byte[]{}, 175), "");
    }

    public void requestIpInfo() {
        String cachedIp = Prefs.getString(StringDecoder.decode(new byte[]{}, 175), "");
        if (TextUtils.isEmpty(cachedIp)) {
            HttpClientManager httpClientManager = HttpClientManager.getInstance();
            HttpClient.Callback2 callback =
                    new HttpClient.Callback2() {
                        @Override
                        public void onResponse(HttpResponse response) {
                            // The text that getUrl returns is what gets parsed as JSON, and an
                            // empty value is only logged.
                            if (!TextUtils.isEmpty(response.getUrl())) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getUrl());
                                    // optString gives the empty string for a missing field, so a
                                    // partial reply still stores all three values. Malformed JSON
                                    // throws from the constructor before anything is stored.
                                    String city = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 21));
                                    String ip = jsonObject.optString(StringDecoder.decode(new byte[]{}, 39));
                                    String isp = jsonObject.optString(StringDecoder.decode(new byte[]{}, 245));
                                    Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 58), ip);
                                    Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 221), city);
                                    Prefs.putString(StringDecoder.decode(new byte[]{}, 99), isp);
                                    Logger.debugTagged(TAG,
                                            StringDecryptor.decryptString(new byte[]{}, 97) +
                                                    ip + StringDecryptor.decryptString(new byte[]{}, 232) +
                                                    city + StringDecryptor.decryptString(new byte[]{}, 179) +
                                                    isp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.debugTagged(TAG,
                                            StringDecryptor.decryptString(new byte[]{}, 194) +
                                                    e.getMessage());
                                }
                            } else {
                                Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 243));
                            }
                        }
                    };
            // The URL and the last argument are decrypted strings, and null is passed as the
            // second argument.
            httpClientManager.getAsync(StringDecryptor.decryptString(new byte[]{}, 238), null,
                    callback, StringDecoder.decode(new byte[]{}, 26));
        }
    }
}
