/*
 * Turns every ad event into a GET request on the report address, with the event name and the
 * parameters as query arguments, and runs the request on a worker thread. Most public methods call
 * report, which adds the model's ad id, request id and token and then numbers the remaining values
 * p0, p1 and so on by position. A request that fails or gets a status outside 2xx is kept in a
 * shared pending list and sent again when resendStored is called. Nothing goes out when no server
 * is configured, though the URL is still logged.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports ad events (show, click, close, download, install, video, errors) to the report address of the
 * ad server setting ({@link UrlConfig#REPORT_URL}). A report that cannot be sent waits for the next flush.
 */
public class AdReporter {
    private static final String TAG = "AdReporter";
    /**
     * When send meets a failure and the list already holds this many URLs, the new failure is
     * dropped, not an older one.
     */
    private static final int MAX_PENDING = 100;
    /**
     * Shared by worker tasks and callers of resendStored; every access locks on the list itself.
     */
    private static final List<String> PENDING = new ArrayList<>();

    /**
     * Values are keyed by position, so what p0, p1 and so on mean depends on the argument order at
     * each call site. For example, reportError(model, "x", 5) gives adId, requestId, token, p0=x
     * and p1=5.
     */
    private static Map<String, String> params(AdModel model, Object... values) {
        Map<String, String> params = new LinkedHashMap<>();
        if (model != null) {
            params.put("adId", model.getAdId());
            params.put("requestId", model.getRequestId());
            params.put("token", model.getToken());
        }
        for (int i = 0; i < values.length; i++) {
            // A null value becomes an empty string, so the key is still present and positions
            // never shift.
            params.put("p" + i, values[i] == null ? "" : String.valueOf(values[i]));
        }
        return params;
    }

    private static void report(String event, AdModel model, Object... values) {
        send(event, params(model, values));
    }

    /** Sends one report (on a worker thread). */
    public static void send(String event, Map<String, String> params) {
        // Uri.Builder percent-encodes each query value, so values with commas, spaces or other
        // special characters reach the server intact.
        Uri.Builder builder = Uri.parse(UrlConfig.REPORT_URL).buildUpon().appendQueryParameter("event", event);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The URL is built and logged before the server check, so it shows up in the log even when
        // nothing is sent.
        final String url = builder.build().toString();
        LogUtil.d(TAG, "report " + url);
        if (!UrlConfig.hasServer()) {
            return;
        }
        // The request runs on a worker thread; the caller returns without waiting and never learns
        // the outcome.
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (!get(url)) {
                    synchronized (PENDING) {
                        // The size check and the add happen under one lock, so concurrent failures
                        // cannot push the list past the cap.
                        if (PENDING.size() < MAX_PENDING) {
                            PENDING.add(url);
                        }
                    }
                }
            }
        });
    }

    /** Sends the reports that failed before. */
    public static void resendStored() {
        final List<String> urls;
        synchronized (PENDING) {
            // The list is copied and cleared under the lock, so this pass retries each stored URL
            // once, and URLs that fail again wait for the next call.
            urls = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        // An empty list returns without starting a worker task.
        if (urls.isEmpty()) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (String url : urls) {
                    // A URL that fails again goes back into the list for the next call.
                    if (!get(url)) {
                        synchronized (PENDING) {
                            PENDING.add(url);
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the default GET method. A status outside 200 to 299, a timeout of 5 seconds on connect
     * or on read, or any exception counts as a failure. The connection is disconnected on every
     * path.
     */
    private static boolean get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LogUtil.w(TAG, "report failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void reportEvent(AdModel model, int eventType, String source) {
        // Sends the event type as p0 and the source as p1 under the event name "event", the same
        // as reportAdEvent with an int type.
        report("event", model, eventType, source);
    }

    public static void reportAdEvent(AdModel model, int eventType, String source) {
        report("event", model, eventType, source);
    }

    public static void reportAdEvent(AdModel model, String eventName, String source) {
        // A named event carries only the source, as p0. An empty or null name falls back to
        // "event".
        report(TextUtils.isEmpty(eventName) ? "event" : eventName, model, source);
    }

    public static void reportShow(String source, String sourceCode, String token, String requestId, String posId,
                                  long showTime, int adType, boolean bidding) {
        // No model is passed, so token and request id travel as p2 and p3 instead of named keys.
        // Booleans become "true" or "false".
        report("show", null, source, sourceCode, token, requestId, posId, showTime, adType, bidding);
    }

    public static void reportClick(String source, String sourceCode, String token, String requestId, String posId,
                                   int clickType, boolean effective, boolean bidding) {
        report("click", null, source, sourceCode, token, requestId, posId, clickType, effective, bidding);
    }

    public static void reportClick(AdModel model, int networkType, AdClickInfo info, String source,
                                   boolean effective, String from) {
        // The click info is flattened by clickParams into a single p1 value.
        report("click", model, networkType, clickParams(info), source, effective, from);
    }

    public static void reportClick(AdModel model, AdClickInfo info, String action, String sdkVersion,
                                   String extra, int position, String reportId) {
        // Without a network type, the flattened click info comes first, as p0.
        report("click", model, clickParams(info), action, sdkVersion, extra, position, reportId);
    }

    private static String clickParams(AdClickInfo info) {
        if (info == null) {
            return "";
        }
        // Six fields joined by commas: rawX 100, rawY 200, x 10, y 20, mode 1, type 2 gives
        // "100,200,10,20,1,2". A null info gives an empty string.
        return info.rawX + "," + info.rawY + "," + info.x + "," + info.y + "," + info.clickMode + "," + info.clickType;
    }

    public static void reportAdShow(AdModel model, String source, String requestId, String sdkVersion, int scene,
                                    String reportId, int exposureMode) {
        // Shares the event name show with reportShow; the two differ in whether the model ids are
        // present and in what each numbered position holds.
        report("show", model, source, requestId, sdkVersion, scene, reportId, exposureMode);
    }

    public static void reportExposure(AdModel model, String source, String requestId, String sdkVersion, int scene,
                                      String reportId, int position) {
        // Like reportAdShow, except that the last value is the position instead of the exposure
        // mode, under the event name exposure.
        report("exposure", model, source, requestId, sdkVersion, scene, reportId, position);
    }

    public static void reportExposureStart(AdModel model, String source, String requestId, String sdkVersion, int scene,
                                           String reportId) {
        report("exposureStart", model, source, requestId, sdkVersion, scene, reportId);
    }

    public static void reportVideoLoaded(AdModel model, String source, String requestId, String sdkVersion,
                                         long loadTime, String deepLink) {
        report("videoLoaded", model, source, requestId, sdkVersion, loadTime, deepLink);
    }

    public static void reportClickResult(AdModel model, int result, AdClickInfo info, String sdkVersion,
                                         boolean downloadError, String from, int position) {
        // The result code comes first and the flattened click info second, as p0 and p1.
        report("clickResult", model, result, clickParams(info), sdkVersion, downloadError, from, position);
    }

    public static void reportLinkClick(AdModel model, String source) {
        report("linkClick", model, source);
    }

    public static void reportAppInfoClick(AdModel model, String source) {
        report("appInfoClick", model, source);
    }

    public static void reportOptionClick(AdModel model, String posId) {
        report("optionClick", model, posId);
    }

    public static void reportChoice(AdModel model, String choiceId, String source) {
        report("choice", model, choiceId, source);
    }

    public static void reportClose(AdModel model, String posId, double dx, double dy, double distance) {
        // Three methods report under close with different value lists. This one sends the position
        // id and the drag offsets as p0 to p3.
        report("close", model, posId, dx, dy, distance);
    }

    public static void reportCloseClick(AdModel model, String source) {
        report("closeClick", model, source);
    }

    public static void reportAdClose(AdModel model, String source, String requestId, int closeType, int position, int duration) {
        // Sends the close type as p2, after source and request id.
        report("close", model, source, requestId, closeType, position, duration);
    }

    public static void reportCloseWithType(AdModel model, String source, String requestId, int closeType, int position,
                                           int duration, String extra, int playStatus, String reason) {
        // Extends the values of reportAdClose with extra, play status and reason as p5 to p7.
        report("close", model, source, requestId, closeType, position, duration, extra, playStatus, reason);
    }

    public static void reportTouchInfo(AdModel model, String source, double dx, double dy, double distance) {
        report("touch", model, source, dx, dy, distance);
    }

    public static void reportTrace(AdModel model, String step, String source, String requestId) {
        report("trace", model, step, source, requestId);
    }

    public static void reportError(AdModel model, String source, int code) {
        report("error", model, source, code);
    }

    public static void reportDeepLink(AdModel model, int result, int code, String message, String source,
                                      int x, int y, String token) {
        report("deepLink", model, result, code, message, source, x, y, token);
    }

    public static void reportLoadResult(String posId, String requestId, String source, String token, int adType,
                                        int count, int result, int code, String message, int sourceCode, boolean bidding) {
        // Eleven numbered values from p0 posId to p10 bidding; the token is a numbered value here
        // because no model is passed.
        report("load", null, posId, requestId, source, token, adType, count, result, code, message, sourceCode, bidding);
    }

    public static void reportRequest(String posId, String requestId, String source, int adType, int count, int scene,
                                     int sourceCode, int requestType, boolean bidding) {
        report("request", null, posId, requestId, source, adType, count, scene, sourceCode, requestType, bidding);
    }

    public static void reportResult(String posId, String requestId, String source, String token, int adType,
                                    int count, int result, int code, String message, int sourceCode, boolean bidding) {
        // Delegates unchanged, so it sends the same load event as reportLoadResult.
        reportLoadResult(posId, requestId, source, token, adType, count, result, code, message, sourceCode, bidding);
    }

    public static void reportAdShow(String source, String sourceCode, String token, String requestId, String posId,
                                    long showTime, int adType, boolean bidding) {
        // Delegates unchanged to reportShow, so there is no model and no named ids.
        reportShow(source, sourceCode, token, requestId, posId, showTime, adType, bidding);
    }

    public static void reportAdClick(String source, String sourceCode, String token, String requestId, String posId,
                                     int clickType, boolean effective, boolean bidding) {
        // Delegates unchanged to reportClick with the same value order.
        reportClick(source, sourceCode, token, requestId, posId, clickType, effective, bidding);
    }

    public static void reportVideoStart(AdModel model, String source, String requestId, String sdkVersion) {
        report("videoStart", model, source, requestId, sdkVersion);
    }

    public static void reportVideoStart(String appId, String posId, String requestId, String adId, String source,
                                        int position, boolean bidding) {
        // With no model, the ad id travels as p3 instead of under adId.
        report("videoStart", null, appId, posId, requestId, adId, source, position, bidding);
    }

    public static void reportVideoComplete(AdModel model, int position, int duration, int playType, String source, String requestId) {
        report("videoComplete", model, position, duration, playType, source, requestId);
    }

    public static void reportVideoPlayError(AdModel model, int code, String source, String requestId) {
        report("videoError", model, code, source, requestId);
    }

    public static void reportVideoPlay(AdModel model, int scene, String source, int position, int playStatus,
                                       long duration, int playType, String extraInfo, AdConfig config) {
        report("videoPlay", model, scene, source, position, playStatus, duration, playType, extraInfo);
    }

    public static void reportDownloadStart(AdModel model, int priority, int fromType, String traceId) {
        // Two overloads share downloadStart; here p0 is the priority, in the other it is the
        // source.
        report("downloadStart", model, priority, fromType, traceId);
    }

    public static void reportDownloadStart(AdModel model, String source, int fromType) {
        report("downloadStart", model, source, fromType);
    }

    public static void reportDownloadResult(AdModel model, int result, int progress, String traceId) {
        report("downloadResult", model, result, progress, traceId);
    }

    public static void reportDownloadError(AdModel model, String traceId) {
        report("downloadError", model, traceId);
    }

    public static void reportResume(AdModel model, int priority, String traceId) {
        report("downloadResume", model, priority, traceId);
    }

    public static void reportInstallStart(AdModel model) {
        // Carries only the model's ids and no numbered values.
        report("installStart", model);
    }

    public static void reportInstallResult(AdModel model, int result) {
        report("installResult", model, result);
    }

    public static void reportHttpDnsFailure(String appId, String uuid, String token, String extra) {
        // No model, so only the four strings are sent, as p0 to p3.
        report("httpDnsFailure", null, appId, uuid, token, extra);
    }

    public static void reportDnsFailure(String appId, String uuid, String token, String extra) {
        // Same layout as the HTTP DNS report, under a different event name.
        report("dnsFailure", null, appId, uuid, token, extra);
    }
}
