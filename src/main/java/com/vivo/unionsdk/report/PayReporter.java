/*
 * Sends payment events and pay details to a server. reportEvent turns an event name and positional
 * values into a map with numbered keys. The postReport overloads fill in the app key and RSA info
 * of the calling package, and all of them end in DeviceInfoReporter.reportEvent. reportPayInfo
 * posts device IDs, model, order identifiers and channel through DataRequest, and each request
 * outcome is reported back through reportResult as another event.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {

    public static void reportResult(Context context, boolean result, String message) {
        doReportResult(context, result, message);
    }

    private static void doReportResult(Context context, boolean result, String message) {
        String event = StringDecryptor.decryptString(new byte[]{}, 182);
        // Any exception is swallowed, including the one getPackageName throws when context is
        // null, so reporting a result never fails its caller.
        try {
            String resultStr;
            // Slot order is fixed: app version, result, message, connection type. reportEvent
            // turns these into numbered keys 1 to 4.
            String[] params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
            if (result) {
                resultStr = StringDecoder.decode(new byte[]{}, 221);
            } else {
                resultStr = StringDecryptor.decryptString(new byte[]{}, 168);
            }
            params[1] = resultStr;
            params[2] = message;
            params[3] = NetworkUnit.getConnectionType(context);

            PayReporter.reportEvent(context, event, params);
        } catch (Exception ignored) {
        }
    }

    public static void syncCookies(Context context) {
        // Only obtains the DeviceInfoReporter instance; nothing is passed to it here.
        DeviceInfoReporter.getInstance(context);
    }

    public static void reportEvent(Context context, String eventName, String... params) {
        // An empty event name or a null context drops the event without a message.
        if (TextUtils.isEmpty(eventName) || context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decryptString(new byte[]{}, 89), eventName);
        // Numbering starts at 1. For params ("a", "b") the map gets prefix+"1" = "a" and
        // prefix+"2" = "b". A null argument is stored as a null value.
        for (int i = 1; i <= params.length; i++) {
            map.put(StringDecoder.decode(new byte[]{}, 200) + i, params[i - 1]);
        }
        PayReporter.postReport(map, context);
    }

    public static void postReport(HashMap<String, String> map, Context context) {
        String pkn = context.getPackageName();
        // Without plugin info for the package, appKey and rsaInfo both stay null.
        PayParams parms =  PluginInfoManager.getInstance().getInfoByPackage(pkn);
        String appKey = null;
        String rsaInfo = null;
        if (parms != null) {
            appKey = parms.getKey();
            rsaInfo = parms.getRsaInfo();
        }
        // rsaInfo is passed in the token position of the seven-argument overload, with encryption
        // on.
        PayReporter.postReport(map, context, UnionController.getAppTypeOf(context, pkn), pkn, appKey, rsaInfo, true);
    }

    public static void postReport(HashMap<String, String> map, Context context, int appType, String pkn,
                                  String appkey) {
        // Encryption defaults to on. This overload, like the one below it, passes a null token.
        PayReporter.postReport(map, context, appType, pkn, appkey, true);
    }

    public static void postReport(HashMap<String, String> map, Context context, int appType, String pkn,
                                  String appkey, String token) {
        PayReporter.postReport(map, context, appType, pkn, appkey, token, true);
    }

    public static void postReport(HashMap<String, String> map, Context context, int appType, String pkn,
                                  String appkey, String token, boolean needEncrypt) {
        DeviceInfoReporter.reportEvent(map, context, appType, pkn, appkey, token, needEncrypt);
    }

    public static void postReport(HashMap<String, String> map, Context context, int appType, String pkn,
                                  String appkey, boolean needEncrypt) {
        DeviceInfoReporter.reportEvent(map, context, appType, pkn, appkey, null, needEncrypt);
    }

    /**
     * Does nothing with its arguments.
     */
    public static void reportStub(Context context, String eventName) {
    }

    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        final HashMap<String, String> params = new HashMap<>();

        DeviceInfoReporter.addDeviceIds(params, context);
        String model = Device.getProductName();
        String emptyStr = StringDecoder.decode(new byte[]{}, 4);
        params.put(StringDecryptor.decryptString(new byte[]{}, 7), model);
        params.put(StringDecoder.decode(new byte[]{}, 92), emptyStr);

        String appId = payInfo.getAppId();
        params.put(StringDecryptor.decryptString(new byte[]{}, 67), appId);
        // The transaction number and CP order number are added only when non-empty, so missing
        // ones leave no key at all.
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            params.put(StringDecoder.decode(new byte[]{}, 87), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            params.put(StringDecryptor.decryptString(new byte[]{}, 110), cpOrderNo);
        }

        String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecryptor.decryptString(new byte[]{}, 7), channelId);

        params.put(StringDecoder.decode(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 141));
        // Both callbacks feed reportResult, so each pay-info post is followed by a result event.
        DataRequest.loadData(ApiConstants.PAY_REPORT_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError error) {
                PayReporter.reportResult(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(ResponseData s) {
                // Only code 200 counts as success. A null response reports failure with an empty
                // message.
                if (s == null || s.getCode() != 200) {
                    PayReporter.reportResult(context, false, s == null ? "" : (String) s.getMessage());
                } else {
                    // On success, the channel info is reported as the message.
                    PayReporter.reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                }
            }
        }, new DataParser() {
            @Override
            public ResponseData parseData(JSONObject data) throws JSONException {
                // A null JSON object produces a null ResponseData, which the listener treats as
                // failure.
                if (data != null) {
                    ResponseData responseData = new ResponseData();
                    // Fields missing from the JSON stay unset on ResponseData. getInt throws
                    // JSONException when the code field is not numeric.
                    if (data.has(StringDecryptor.decryptString(new byte[]{}, 30))) {
                        responseData.setMessage(data.getString(StringDecoder.decode(new byte[]{}, 23)));
                    }
                    if (data.has(StringDecoder.decode(new byte[]{}, 64))) {
                        responseData.setCode(data.getInt(StringDecoder.decode(new byte[]{}, 212)));
                    }
                    return responseData;
                } else {
                    return null;
                }
            }
        });
    }

}
