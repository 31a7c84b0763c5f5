/*
 * Sends ad analytics reports, gated by a JSON switch read from ConfigStore. reportAdEvent reads
 * fields from the passed object after a one-second delay on the main thread and hands them to
 * ReportDispatcher, attaching and then clearing the shared reportCount. reportSwitchState and
 * reportMap send through the tracker in AdConfigHolder on a fresh background thread. Of those two,
 * only reportMap checks the switch first.
 */
package app.ads.report;

import android.text.TextUtils;

import com.synovan.vivo.adapter.AdAdapter;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;
import com.config.ConfigStore;

import java.util.HashMap;

import app.ads.callback.EventTracker2;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.task.util.ReportDispatcher;
import ad.sdk.core.AdSdkManager;
import app.ads.sdk.task.config.AdConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报
 */
public class AdReportHelper {
    /**
     * Shared counter that reportAdEvent adds to the params only when it is non-zero, then resets
     * to 0.
     */
    public static int reportCount = 0;
    public static HashMap<String, String> paramMap = new HashMap<>();

    /**
     * Returns true only when the config string parses as JSON, contains the checked key and the
     * int read from it is 1. An empty config, an absent key, a value getInt cannot read or a parse
     * error all leave reporting off.
     */
    private static boolean isEnabled() {
        String config = ConfigStore.getValue(StringDecoder.decodeString(new byte[]{}, 117));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject switchObj = new JSONObject(config);
                if (switchObj.has(StringDecryptor.decryptString(new byte[]{}, 15))) {
                    int state = switchObj.getInt(StringDecoder.decodeString(new byte[]{}, 72));
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 25) + state);
                    return state == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 102));
        }
        return false;
    }

    public static void reportAdEvent(b mAdModel) {
        if (!isEnabled()) {
            return;
        }
        // The work runs on the main thread one second later, so the object's values are read at
        // that time, not at the call.
        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap params = new HashMap<>();
                    params.put(StringDecoder.decodeString(new byte[]{}, 189), mAdModel.L());
                    params.put(StringDecryptor.decryptString(new byte[]{}, 26), mAdModel.n() + "");
                    params.put(StringDecryptor.decryptString(new byte[]{}, 178), mAdModel.l() + "");
                    params.put(StringDecoder.decodeString(new byte[]{}, 211), mAdModel.e0() ? StringDecoder.decodeString(new byte[]{}, 95) : StringDecoder.decodeString(new byte[]{}, 221));
                    // Failures while adding the optional fields are swallowed, so the report still
                    // goes out with the fields already put.
                    try {
                        if (mAdModel.J() != null) {
                            w appInfo = mAdModel.J();
                            // The string from appInfo.u() is parsed as JSON and one field is
                            // copied; optString gives an empty string if that field is missing.
                            JSONObject extra = new JSONObject(appInfo.u());
                            params.put(StringDecoder.decodeString(new byte[]{}, 135), extra.optString(StringDecoder.decodeString(new byte[]{}, 184)));
                        }
                        if (mAdModel.g() != null) {
                            params.put(StringDecryptor.decryptString(new byte[]{}, 245), mAdModel.g().e());
                        }
                        if (mAdModel.f() != null) {
                            params.put(StringDecryptor.decryptString(new byte[]{}, 4), mAdModel.f().toString());
                        }
                    } catch (Exception e) {
                    }
                    if (reportCount != 0) {
                        params.put(StringDecoder.decodeString(new byte[]{}, 80), reportCount + "");
                    }
                    ReportDispatcher.report(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 88), params);
                    // The reset happens only after report returns normally. If it throws, the
                    // outer catch logs and the count carries over into the next report.
                    AdReportHelper.reportCount = 0;
                } catch (Exception e) {
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 2));
                }
            }
        }, 1000L);
    }

    /**
     * Unlike the other entry points, this skips isEnabled. It always starts a thread, which sends
     * only if a tracker is set.
     */
    public static void reportSwitchState(final boolean stopBD, final boolean startVivo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AdConfigHolder.tracker != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decodeString(new byte[]{}, 151), stopBD ? StringDecoder.decodeString(new byte[]{}, 224) : StringDecoder.decodeString(new byte[]{}, 11));
                    params.put(StringDecoder.decodeString(new byte[]{}, 4), startVivo ? StringDecoder.decodeString(new byte[]{}, 175) : StringDecryptor.decryptString(new byte[]{}, 219));
                    // The two AdAdapter rate fields are sent in their string form as they stand
                    // when the thread runs.
                    params.put(StringDecoder.decodeString(new byte[]{}, 233), AdAdapter.x5_rate + "");
                    params.put(StringDecoder.decodeString(new byte[]{}, 59), AdAdapter.x6_rate + "");
                    AdConfigHolder.tracker.track(AdSdkManager.getSharedInstance().getApplication(), StringDecryptor.decryptString(new byte[]{}, 108), params);
                }
            }
        }).start();
        // Logs on the calling thread right away, possibly before the background send has happened.
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 134) + stopBD + StringDecryptor.decryptString(new byte[]{}, 138) + startVivo);
    }

    public static void reportMap(final HashMap map) {
        if (!isEnabled()) {
            return;
        }
        // The caller's map is passed to the tracker as is on its own thread, and is logged with
        // toString on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventTracker2 tracker2 = AdConfigHolder.tracker;
                if (tracker2 != null) {
                    tracker2.track(AdSdkManager.getSharedInstance().getApplication(), StringDecryptor.decryptString(new byte[]{}, 108), map);
                }
            }
        }).start();
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 21) + map.toString());
    }

}
