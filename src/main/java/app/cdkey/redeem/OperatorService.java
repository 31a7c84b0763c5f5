/*
 * Sends the operator's feature requests to a configured server and hands each answer back to the
 * game through the EventBus. A caller builds query parameters with params, then calls request with
 * a feature path and a Command type. Request starts one new thread per call, resolves the server
 * address, makes a blocking GET and passes the outcome to post, which shapes a Command for that
 * type and posts it. The server address and context are shared static state set by setServerUrl
 * and init; both are optional, since getServerUrl falls back to manifest meta-data.
 */
package app.cdkey.redeem;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.sdk.core.AdSdkManager;
import app.ads.task.util.AppSettings;
import app.http.HttpClientManager;
import app.http.HttpResponse;

/**
 * The game operator's server features (CD-key redeem, integral, survey / questionnaire, cash, PvP, invite,
 * red-packet groups, chat, mail, rank, word filter). Each request is a GET of {@code <server>/<feature>} with the
 * call's arguments as query parameters, sent through the project's HTTP client on a worker thread; the answer
 * (or the failure) goes back to the game as the {@link Command} type the Unity bridge routes for it.
 * The server address is a setting: {@link #setServerUrl}, else the manifest meta-data {@link #SETTING_SERVER_URL}.
 */
public final class OperatorService {
    public static final String SETTING_SERVER_URL = "operator_server_url";

    /** Command types of the answers (see UnityBridgeActivity.event). */
    public static final int CASH_INFO = 5;
    public static final int INTEGRAL_DATA = 6;
    public static final int NET_CASH_INFO = 7;
    public static final int INVITE_INFO = 8;
    public static final int HB_GROUP_INFO = 12;
    public static final int QUESTION = 13;
    public static final int CDKEY = 14;
    public static final int PVP_INFO = 15;
    public static final int SURVEY = 16;

    public static final String SUCCESS = "true";
    public static final String FAILURE = "false";

    private static volatile String serverUrl;
    private static volatile Context context;

    private OperatorService() {
    }

    public static void init(Context appContext) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held by this static field.
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /** The server address from the setting, "" when none is set. */
    public static String getServerUrl() {
        String url = serverUrl;
        // Falls back to the ad SDK's context when init was never called.
        Context ctx = context != null ? context : AdSdkManager.getSharedInstance().getContext();
        // An address set by setServerUrl wins over the manifest meta-data, which is read only when
        // none is set; the lookup runs on every call and is not cached.
        if (url == null && ctx != null) {
            url = AppSettings.getMetaData(ctx, SETTING_SERVER_URL);
        }
        return url == null ? "" : url;
    }

    /** True when a server address is set. */
    public static boolean isSupported() {
        return !TextUtils.isEmpty(getServerUrl());
    }

    /** Builds the query parameters from name/value pairs. */
    public static Map<String, String> params(Object... nameValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Walks the arguments in pairs, e.g. params("a", 1, "b") gives {a=1}: with an odd count
        // the last name has no value and is dropped. Insertion order is kept, a repeated name
        // keeps its last value, and a null becomes the text "null".
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            map.put(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
        }
        return map;
    }

    /** Sends {@code feature} with {@code params}; the answer goes to the game as Command {@code command}. */
    public static void request(final String feature, final Map<String, String> params, final int command, final Object type) {
        // A new thread per request keeps the blocking GET off the caller's thread; the thread name
        // carries the feature.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = "";
                boolean ok = false;
                String base = getServerUrl();
                // With no server address nothing is sent, and the game still gets a failure
                // answer.
                if (!TextUtils.isEmpty(base)) {
                    String url = base.endsWith("/") ? base + feature : base + "/" + feature;
                    HttpResponse response = HttpClientManager.getInstance().getSync(url, params);
                    // Only status 200 counts as success; any other code gives an empty body.
                    ok = response.getStatusCode() == 200;
                    body = ok ? response.getUrl() : "";
                }
                post(command, type, ok, body);
            }
        }, "operator-" + feature).start();
    }

    /** The answer in the argument shape the bridge reads for each Command type. */
    static void post(int command, Object type, boolean ok, String body) {
        // Each Command type takes a different argument shape, matching what the bridge reads for
        // it.
        String okText = ok ? SUCCESS : FAILURE;
        Command event;
        switch (command) {
            case CASH_INFO:
                // Cash info carries success as 1 or 0 rather than as text.
                event = new Command(command, type, ok ? 1 : 0, body);
                break;
            case INTEGRAL_DATA:
                event = new Command(command, okText, body);
                break;
            case QUESTION:
            case SURVEY:
                // Questions and surveys carry the body on success and the text "false" on failure,
                // so the receiver always gets one string.
                event = new Command(command, String.valueOf(type), ok ? body : okText);
                break;
            case CDKEY:
                event = new Command(command, String.valueOf(type), okText, body);
                break;
            default:
                // Every other type, such as INVITE_INFO, PVP_INFO, HB_GROUP_INFO or NET_CASH_INFO,
                // gets the type, the success text and the body.
                event = new Command(command, type, okText, body);
                break;
        }
        // Posted from the worker thread; subscribers receive it on whatever thread their
        // subscription mode gives.
        EventBus.getDefault().post(event);
    }
}
