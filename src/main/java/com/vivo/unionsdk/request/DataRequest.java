/*
 * Every public method forwards to requestData, which copies the parameters into a new HashMap and
 * hands them, with method code 1, to DataRequester. Because of the copy, later changes to the
 * caller's map do not reach the request.
 */
package com.vivo.unionsdk.request;

import java.util.HashMap;
import java.util.Map;

/** Posts parameters to a server URL on a worker thread; the callers use several names for the one call. */
public class DataRequest {

    private DataRequest() {
    }

    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // A null map stays null rather than becoming empty. The copy is shallow, which is enough
        // since keys and values are immutable strings. Method 1 is fixed for every alias.
        DataRequester.request(url, 1, params == null ? null : new HashMap<>(params), listener, parser);
    }

    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void loadData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void send(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void sendRequest(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void request(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, params, listener, parser);
    }
}
