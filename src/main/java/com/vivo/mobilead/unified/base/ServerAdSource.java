/*
 * Fetches ads from the vivo ad service by running an AdRequestTask on the caller's thread, which
 * is the loader's background executor. It passes the app id, position id, ad type and
 * native-express width, and turns a reported failure into an exception.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.net.AdRequestCallback;
import com.vivo.mobilead.net.AdRequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 广告来源：vivo 广告服务（{@link AdRequestTask}，地址来自设置 vivo.ad.server）；请求失败时抛出带错误信息的异常
 */
public class ServerAdSource implements UnifiedAdLoader.AdSource {

    @Override
    public List<AdModel> requestAds(AdParams params, int adType) throws Exception {
        // A one-element array lets the anonymous callback record the failure, because a captured
        // local cannot be reassigned.
        final String[] error = new String[1];
        List<AdModel> ads = new AdRequestTask(SdkManager.getInstance().getAppId(), params.getPositionId(), adType,
                params.getNativeExpressWidth(), -1, 0, 1, UUID.randomUUID().toString(), null,
                new HashMap<String, String>(), new AdRequestCallback() {
                    @Override
                    public void onSuccess(List<AdModel> result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        error[0] = code + ":" + msg;
                    }
                }, -1, -1, "", "", 0, 0).call();
        // It throws only when no list came back and a failure was reported. A null or empty list
        // without a failure is returned as is, and the loader reports it as ERROR_NO_AD.
        if (ads == null && error[0] != null) {
            throw new IllegalStateException(error[0]);
        }
        return ads;
    }
}
