/*
 * request returns at once after queueing an HttpRequestTask with ThreadUtils; note the task's
 * constructor takes params, method and URL in a different order than request does.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

/** Runs one HTTP request on a worker thread. */
public class DataRequester {

    private DataRequester() {
    }

    public static void request(String url, int method, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, listener, parser));
    }
}
