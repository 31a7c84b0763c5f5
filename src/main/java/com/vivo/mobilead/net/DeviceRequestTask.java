/*
 * Fetches one ad for a position: the constructor builds the POST parameters and an encrypted
 * request once, and each call() sends it through HttpRequestTask, passes the parsed AdDetail or
 * the error to the optional callback, and returns the ad or null.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.model.Urls;
import com.vivo.mobilead.response.SingleAdParser;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.ScreenUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.ads.strings.StringDecoder;

public class DeviceRequestTask implements Callable<AdDetail> {

    private EncryptedRequest request;
    private ResultCallback callback;

    public DeviceRequestTask(String posId, ResultCallback callback) {
        this.callback = callback;
        HashMap<String, String> postData = new HashMap<>();
        postData.put(StringDecoder.decode(new byte[]{}, 188), posId);
        // The request id is drawn once here, so calling call() again on the same task resends the
        // same id.
        String requestId = String.valueOf(IdUtil.nextId());
        postData.put(StringDecoder.decode(new byte[]{}, 253), requestId);
        request = new EncryptedRequest(2, Urls.REQUEST_URL, postData, null, new SingleAdParser());
    }

    @Override
    public AdDetail call() throws Exception {
        HttpRequestTask requestTask = new HttpRequestTask(request, true, "",
                ScreenUtil.getScreenInfo(), "", "");
        try {
            AdDetail ad = (AdDetail) requestTask.doRequest();
            if (callback != null) {
                callback.onSuccess(ad);
            }
            return ad;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // Reached only after a RequestException; any other exception from the request propagates
        // out of call() without notifying the callback.
        return null;
    }
}
