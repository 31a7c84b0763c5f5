/*
 * Builds the parameters for one ad fetch in the constructor and runs the HTTP exchange when
 * invoked as a Callable. The constructor merges caller options, ad-type-specific fields and device
 * and screen data into one map. It wraps that map in an EncryptedRequest whose AdListParser turns
 * the response into AdModel objects. call() hands the request to HttpRequestTask, reports the
 * outcome to the callback and returns the list, or null on a RequestException.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.device.CpuInfoUtil;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.PhoneScreenInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.PhoneScreenManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.response.AdListParser;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.MacAddressHelper;
import com.vivo.mobilead.util.ScreenUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdRequestTask implements Callable<List<AdModel>> {

    private EncryptedRequest request;
    private AdRequestCallback callback;
    private String sessionId;
    private String appId;
    private String placementType;

    public AdRequestTask(String appId, String adPosId, int adType, int width, int height, int adLogoSizeLevel, int rqtScene, String uuid, Map<String, String> options, HashMap<String, String> map, AdRequestCallback callback, int viewPositon, int viewSize, String movInfo, String thirdExt, int openScreenInterval, int optJbs) {
        this.callback = callback;
        this.sessionId = uuid;
        this.appId = appId;
        placementType = AdTypeUtil.getTypeName(adType);

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 153), appId);
        params.put(StringDecryptor.decryptString(new byte[]{}, 83), movInfo);
        // Options are merged after the app id and movement info, so an option with the same key
        // overwrites those two, while every key put below overwrites the options.
        if (options != null) {
            params.putAll(options);
        }
        // A view size of -1 leaves the key out; any other value, 0 included, is sent.
        if (viewSize != -1) {
            params.put(StringDecoder.decode(new byte[]{}, 22), String.valueOf(viewSize));
        }
        if (!TextUtils.isEmpty(thirdExt)) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 202), thirdExt);
        }

        // An interval of 0 omits the key entirely.
        if (openScreenInterval != 0) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 170), String.valueOf(openScreenInterval));
        }

        params.put(StringDecoder.decode(new byte[]{}, 87), String.valueOf(optJbs));

        // A null or empty position id becomes an empty string, so the later put never stores null.
        if (TextUtils.isEmpty(adPosId)) {
            adPosId = "";
        }

        // Exactly one type-specific field is added. Type 2 sends a configured code (with 1 passed
        // as the fallback) plus a fixed value, type 4 sends the width, type 5 sends the view
        // position, and any other type sends AdTypeUtil's default. Width is therefore used only
        // for type 4.
        switch (adType) {
            case 2:
                int adCode = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 157), 1);
                params.put(StringDecryptor.decryptString(new byte[]{}, 161), String.valueOf(adCode));
                params.put(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 150));
                break;
            case 4:
                params.put(StringDecryptor.decryptString(new byte[]{}, 45), String.valueOf(width));
                break;
            case 5:
                params.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(viewPositon));
                break;
            default:
                params.put(StringDecryptor.decryptString(new byte[]{}, 214), String.valueOf(AdTypeUtil.getDefaultParam()));
                break;
        }
        params.put(StringDecoder.decode(new byte[]{}, 74), String.valueOf(height));
        params.put(StringDecryptor.decryptString(new byte[]{}, 34), adPosId);
        // The extra map is serialised to JSON and Base64-encoded; when the JSON is empty the key
        // is not sent at all.
        String input = UrlUtils.mapToJson(map);
        if (!TextUtils.isEmpty(input)) {
            input = UrlUtils.base64Encode(input);
            params.put(StringDecryptor.decryptString(new byte[]{}, 152), input);
        }

        params.put(StringDecryptor.decryptString(new byte[]{}, 82), SdkConfig.getInstance().getUserAgent());

        // The MAC address is attached only on vivo phones where the SDK config allows reading it.
        if (SystemUtils.isVivoPhone() && SdkConfig.getInstance().canReadMac()) {
            String macStr = MacAddressHelper.getInstance().getMacAddress(adType);
            params.put(StringDecoder.decode(new byte[]{}, 116), macStr);
        }

        // Screen size and CPU info both need a Context; without one the request is built without
        // them.
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            PhoneScreenInfo phoneScreenInfo = PhoneScreenManager.getInstance().getScreenInfo(context);
            if (phoneScreenInfo != null) {
                int containerW = phoneScreenInfo.getWidth();
                int containerH = phoneScreenInfo.getHeight();

                params.put(StringDecryptor.decryptString(new byte[]{}, 74), String.valueOf(containerW));
                params.put(StringDecoder.decode(new byte[]{}, 208), String.valueOf(containerH));
            }

            if (SystemUtils.isVivoPhone()) {
                String cpuInfoStr = CpuInfoUtil.getCpuInfo(context);
                params.put(StringDecryptor.decryptString(new byte[]{}, 85), cpuInfoStr);
            }
        }

        // The logo size level is sent only for type 5 with height 2. For example, adType 5, height
        // 2 and level 3 add "3"; height 1 or any other type drops it.
        if (2 == height && 5 == adType) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 93), String.valueOf(adLogoSizeLevel));
        }

        params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(rqtScene));
        // The parser receives the ad type and view position so it can build AdModel objects for
        // this placement.
        request = new EncryptedRequest(2, UrlConfig.AD_URL, params, null, new AdListParser(adType, viewPositon));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // The placement name, current orientation, session id and app id travel with the request.
        HttpRequestTask task = new HttpRequestTask(request, true, placementType, ScreenUtil.getOrientation(), sessionId, appId);
        try {
            // The unchecked cast relies on AdListParser producing a List of AdModel.
            List<AdModel> response = (List<AdModel>) task.doRequest();
            if (callback != null) {
                callback.onSuccess(response);
            }
            return response;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
            return null;
        }
    }
}
