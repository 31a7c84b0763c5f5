/*
 * Asks a server for the channel state of a package and turns the reply into an integer code plus
 * channel string for a ChannelInfoManager.ResultCallback. fetchData sends the package name and url
 * as request headers. It supplies a parser that builds a ChannelResponse from the reply JSON and a
 * listener that maps outcomes to 1 for enabled, 0 for disabled, -1 for a failure without an error
 * code, and -2 for a coded failure or an unsuccessful reply.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class DataRequester {

    /**
     * callback is used without a null check in every outcome, so it must be non-null.
     */
    public static void fetchData(String pkgName, String url, ChannelInfoManager.ResultCallback callback) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, 148), pkgName);
        headers.put(StringDecoder.decode(new byte[]{}, 165), url);

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError requestError) {
                // A null error or code 0 maps to -1, while any nonzero code maps to -2; for
                // example, code 500 gives -2.
                if (requestError != null && requestError.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                // The cast relies on the parser below building a ChannelResponse for every
                // successful reply.
                ChannelResponse response = (ChannelResponse) responseData;
                if (response.isSuccess()) {
                    int result = response.isEnabled() ? 1 : 0;
                    callback.onResult(result, response.getChannel());
                } else {
                    // An unsuccessful reply still passes along whatever channel it carried.
                    callback.onResult(-2, response.getChannel());
                }
            }
        };
        DataParser dataParasr = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject dataJson) {
                // Each parsed field goes into a fresh ChannelResponse whose isSuccess, isEnabled
                // and getChannel the listener above reads.
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(dataJson, StringDecryptor.decryptString(new byte[]{}, 253)));
                response.setChannel(JsonParser.getString(dataJson, StringDecryptor.decryptString(new byte[]{}, 100)));
                response.setSuccess(JsonParser.getBoolean(dataJson, StringDecoder.decode(new byte[]{}, 72)));
                return response;
            }
        };
        DataRequest.requestData(StringDecoder.decode(new byte[]{}, 28), headers, dataLoadListener, dataParasr);
    }
}
