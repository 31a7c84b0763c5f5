/*
 * Builds a map of device and version parameters, sends it through DataRequest, and turns the JSON
 * response into an UpdateResult with the inline parser. The listener drops any result that is not
 * newer than the current plugin, whose name isInstalled reports, or that does not ask for an
 * update. Only a result that passes every check reaches the caller's Callback2. Request failures
 * are only logged, so the callback is never called on error.
 */
package com.vivo.unionsdk.update.fetch;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.dispatch.model.UpdateResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class UpdateFetcher {

    /**
     * Called at most once per fetch, and only with a result that passed every filter in the
     * listener.
     */
    public static interface Callback2 {
        public void onResult(UpdateResult result);
    }

    public static void fetch(final Context context, final Callback2 callback) {

        HashMap<String, String> params = new HashMap<String, String>();

        String uuid = DeviceInfoReporter.getInstance(context).getUuid();
        params.put(StringDecryptor.decrypt(new byte[]{}, 175), uuid);

        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 159), model);

        // The brand sent is a fixed value rather than one read from Build.
        String brand = StringDecryptor.decrypt(new byte[]{}, 43);
        params.put(StringDecryptor.decrypt(new byte[]{}, 217), brand);

        String osVersion = Build.VERSION.RELEASE;
        params.put(StringDecryptor.decrypt(new byte[]{}, 216), osVersion);

        String apiVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decrypt(new byte[]{}, 197), apiVersion);

        String netType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decode(new byte[]{}, 205), netType);

        // The app version reported is always 4771, whatever build is installed.
        String apkVersion = String.valueOf(4771);
        params.put(StringDecoder.decode(new byte[]{}, 9), apkVersion);

        // Declared final so the listener, which runs later, compares the response against the
        // plugin info read before the request was sent.
        final UpdateInfo current = PluginManager.getInstance(context).getUpdateInfo();

        // With no current plugin info the request reports version "0", and the listener later
        // skips its version check.
        String pluginVersion = String.valueOf((null == current) ? 0 : current.version);
        params.put(StringDecryptor.decrypt(new byte[]{}, 164), pluginVersion);

        final DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError error) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 29), StringDecryptor.decrypt(new byte[]{}, 155));
            }

            @Override
            public void onDataLoadSucceeded(ResponseData data) {

                // For data produced by the parser below this cast holds, because that parser
                // returns an UpdateResult even for a null JSON object.
                UpdateResult result = (UpdateResult) data;

                // The installed plugin is already at least as new
                if (null != current && (current.version >= result.version)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 174));
                    return;
                }

                // When isInstalled reports the result's name, the result is dropped even though it
                // passed the version check.
                boolean isInstalled = PluginManager.getInstance(context).isInstalled(result.name);

                if (isInstalled) {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 241), StringDecryptor.decrypt(new byte[]{}, 179) + result.name);
                    return;
                }

                // For example, a current version of 3 with a result version of 5 and needUpdate
                // true reaches the callback, while a result version of 3 would already have been
                // dropped above.
                if (result.needUpdate) {
                    callback.onResult(result);
                } else {
                    LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecryptor.decrypt(new byte[]{}, 0));
                }

            }
        };

        DataParser parser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject job) {
                UpdateResult result = new UpdateResult();

                // Forcing needUpdate to false ensures that an empty response can never reach the
                // callback.
                if (null == job) {
                    result.needUpdate = false;
                    return result;
                }

                result.needUpdate = JsonParser.getBoolean(job, StringDecoder.decode(new byte[]{}, 109));
                result.name = JsonParser.getString(job, StringDecryptor.decrypt(new byte[]{}, 148));
                result.version = JsonParser.getInt(job, StringDecoder.decode(new byte[]{}, 90));
                result.url = JsonParser.getString(job, StringDecryptor.decrypt(new byte[]{}, 62));
                // The long read here is discarded; it is not stored on the result.
                JsonParser.getLong(job, StringDecryptor.decrypt(new byte[]{}, 21));
                String md5 = JsonParser.getString(job, StringDecryptor.decrypt(new byte[]{}, 18));
                result.digest = md5;

                return result;
            }
        };

        DataRequest.request(StringDecoder.decode(new byte[]{}, 16), params, listener, parser);

    }

}
