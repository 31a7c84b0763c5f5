/*
 * Holds one ad request: a string-keyed map of values copied from the config or the game, plus its
 * status, ids, error and bound native view. The many alias methods all end in five: markLoaded,
 * markShown, reportClick, notifyClosed and reportError, which set status and pass through event.
 * event hands tracked records to AdManager2.onAdEvent and writes records with id -1 to the static
 * log. Load, show and close ignore a repeat of the current status, so an SDK callback that fires
 * twice gives one event.
 */
package ad.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.view.AdView;
import app.ads.task.util.Logger;

/**
 * One ad request: the values it was made from (ad name, type, position id, layout values), its state,
 * the native view bound to it, and the events reported on it. Every event goes to AdManager2, which
 * passes it on to the status listeners and to the game.
 * A record made outside AdManager2 has id -1: its events are reported with the static log/report.
 */
public class AdData implements AdSession {
    public static final String TAG = "AdData";

    // keys of the values an ad record is made from
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_EMBEDDED = "embedded";
    public static final String KEY_STYLE = "style";
    public static final String KEY_TEMPLATE_ID = "templateId";
    public static final String KEY_REQUEST_INFO = "requestInfo";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_POSITION = "position";
    public static final String KEY_MODE = "mode";
    public static final String KEY_SCREEN = "screen";
    public static final String KEY_LAYOUT_STYLE = "layoutStyle";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_REPORT_CODE = "reportCode";

    /**
     * status only ever takes these values; event treats a newStatus of -1 as "leave unchanged".
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_FAILED = 5;

    /** Platform number of the channel's own ad source. */
    public static final int PRIMARY_PLATFORM = 1;

    /**
     * Run by notifyClosed before the CLOSE event. It is cleared before the call, so it runs at
     * most once per setCloseCallback.
     */
    public interface AdCloseCallback {
        void onClose();
    }

    public static class AdConstants {
        public static final int TYPE_IMAGE = 1;
        public static final int ERROR = 2;
        public static final int WARN = 3;
        public static final int CLOSE_PRIMARY = 4;
        public static final int CLOSE_SECONDARY = 5;
        public static final int CLOSE_TERTIARY = 6;
        public static final int EVENT_READY = 10;
        public static final int EVENT_SHOW = 11;
        public static final int EVENT_FAIL = 12;
        public static final int EVENT_CLICK = 13;
        public static final int EVENT_FALLBACK = 14;
        public static final int EVENT_CLOSE = 15;
        public static final int EVENT_MISSING = 16;
    }

    /** Events reported on untracked ads (id -1), newest last. */
    public static final List<String> untrackedEvents = new ArrayList<>();

    /**
     * Keys are turned into strings on construction. Values keep their type and become strings only
     * when read, so a number from the game reads as its decimal text.
     */
    public final HashMap<String, Object> params = new HashMap<>();
    /**
     * Lines queued by track(event, value), written to the log by flush and dropped by reset.
     */
    public final List<String> pendingTracks = new ArrayList<>();
    /**
     * Stays -1 until AdManager2.createAdData assigns a positive id from its counter; -1 marks a
     * record that AdManager2 does not hold.
     */
    public int id = -1;
    public int status = STATUS_NONE;
    public int state;
    /**
     * When non-empty, unitId overrides the posId value in getPositionId.
     */
    public String unitId;
    public String rawUnitId;
    /**
     * Set by reportError; a non-null errorMsg when the record closes makes AdManager2 report the
     * ad as failed.
     */
    public String errorCode;
    public String errorMsg;
    public AdView adView;
    public AdCloseCallback closeCallback;
    /**
     * Set by AdManager2.open to the container the ad was opened in; recycle and detach clear it.
     */
    public AdContainer container;

    /**
     * Each key is stored under String.valueOf(key), so keys 1 and "1" collapse into one entry; a
     * null map leaves the record empty.
     */
    public AdData(HashMap params) {
        if (params != null) {
            for (Object key : params.keySet()) {
                this.params.put(String.valueOf(key), params.get(key));
            }
        }
    }

    // ---- events of ads that are not tracked (id -1) ----

    public static void log(String key, int code, String id) {
        // Example: log("banner", 2, "p1") stores and logs "banner:2:p1".
        String line = key + ":" + code + ":" + id;
        // Locked because the list is static and shared by every record.
        synchronized (untrackedEvents) {
            untrackedEvents.add(line);
        }
        Logger.debug(TAG, line);
    }

    /**
     * track, record and report all write the same line as log.
     */
    public static void track(String key, int code, String id) {
        log(key, code, id);
    }

    public static void record(String key, int code, String id) {
        log(key, code, id);
    }

    public static void report(String key, int code, String id) {
        log(key, code, id);
    }

    // ---- ids and type ----

    public int getId() {
        return id;
    }

    /**
     * The id is autoboxed, so an untracked record gives -1, never null.
     */
    @Override
    public Integer getSessionId() {
        return id;
    }

    /** The record's id, or -1 when it is not tracked. */
    public int getState() {
        return getId();
    }

    /**
     * Like getState, this returns the id; the lifecycle status comes from getAdStatus.
     */
    public int getStatus() {
        return getId();
    }

    public int getAdStatus() {
        return status;
    }

    public String getPositionId() {
        // Example: unitId "" or null with posId "123" gives "123"; a missing posId gives "", never
        // null.
        if (!TextUtils.isEmpty(unitId)) {
            return unitId;
        }
        return get(KEY_POS_ID);
    }

    public String getPosId() {
        return getPositionId();
    }

    public String getCodeId() {
        return getPositionId();
    }

    @Override
    public String getSlotId() {
        return getPositionId();
    }

    public String getAdId() {
        return getPositionId();
    }

    public String getAppId() {
        return get(KEY_APP_ID);
    }

    public String getAdType() {
        return get(KEY_TYPE);
    }

    public String getAdName() {
        return get(KEY_NAME);
    }

    public String getPlatform() {
        return get(KEY_PLATFORM);
    }

    public String getTemplateId() {
        return get(KEY_TEMPLATE_ID);
    }

    public String getRequestInfo() {
        return get(KEY_REQUEST_INFO);
    }

    /**
     * Gives -1 when the key is missing or its value is not an integer.
     */
    public int getReportCode() {
        return getInt(KEY_REPORT_CODE);
    }

    public String getPayload() {
        return get(KEY_PAYLOAD);
    }

    public String getSource() {
        return getPlatform();
    }

    /**
     * Example: record 3 named "banner", type "b", position "p1", status 2 gives "3:banner:b:p1:2";
     * missing values show as empty.
     */
    public String getSummary() {
        return id + ":" + getAdName() + ":" + getAdType() + ":" + getPositionId() + ":" + status;
    }

    // ---- layout values ----

    public String getOpenType() {
        return get(KEY_OPEN_TYPE);
    }

    public String getShowType() {
        return get(KEY_SHOW_TYPE);
    }

    public String getEmbeddedAd() {
        return get(KEY_EMBEDDED);
    }

    public int getStyle() {
        return getInt(KEY_STYLE);
    }

    public int getLayoutStyle() {
        return getInt(KEY_LAYOUT_STYLE);
    }

    public int getLayoutType() {
        return getInt(KEY_LAYOUT_TYPE);
    }

    public int getOrientation() {
        return getInt(KEY_ORIENTATION);
    }

    public String getPosition() {
        return get(KEY_POSITION);
    }

    public String getMode() {
        return get(KEY_MODE);
    }

    public String getScreenName() {
        return get(KEY_SCREEN);
    }

    public String getPlacementId() {
        return getPositionId();
    }

    // ---- keys and values (one map; missing keys give null, or -1 for numbers) ----

    public String getString(String key) {
        Object value = params.get(key);
        // Null only for an absent key or a null value; anything else goes through String.valueOf.
        return value == null ? null : String.valueOf(value);
    }

    private String get(String key) {
        String value = getString(key);
        // Gives an empty string for a missing key, so the named getters above never return null.
        return value == null ? "" : value;
    }

    public int getInt(String key) {
        String value = getString(key);
        // Examples: " 7 " gives 7, while "7.5", "abc", "" and a missing key give -1, which cannot
        // be told apart from a stored -1.
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setValue(String key, String value) {
        // Overwrites any config value under the key; every put and set alias below ends here.
        params.put(key, value);
    }

    public String getExtra(String key) {
        return getString(key);
    }

    public void putExtra(String key, String value) {
        setValue(key, value);
    }

    public String getParam(String key) {
        return getString(key);
    }

    public void putParam(String key, String value) {
        setValue(key, value);
    }

    public String getProperty(String key) {
        return getString(key);
    }

    public void setProperty(String key, String value) {
        setValue(key, value);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public int getConfigInt(String key) {
        return getInt(key);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setRawUnitId(String rawUnitId) {
        this.rawUnitId = rawUnitId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isVideo() {
        // True only when a native view is bound and its getView is non-null.
        return adView != null && adView.getView() != null;
    }

    // ---- lifecycle ----

    private void event(int newStatus, AdActionType action, String code, String msg) {
        // Clicks, and errors after show, pass -1, which keeps the current status.
        if (newStatus >= 0) {
            status = newStatus;
        }
        // Untracked records stop here, so no listener call and no game result follows their
        // events.
        if (id == -1) {
            log(getAdName(), newStatus, getPositionId());
            return;
        }
        AdManager2.getManager().onAdEvent(this, newStatus, action, code, msg);
    }

    public void markLoaded() {
        // Repeated ready callbacks are dropped, so a record queued in openWhenLoaded is opened
        // only once.
        if (status == STATUS_LOADED) {
            return;
        }
        event(STATUS_LOADED, null, "", "");
    }

    public void callbackLoadSuccess() {
        markLoaded();
    }

    public void notifyLoaded() {
        markLoaded();
    }

    public void onReady() {
        markLoaded();
    }

    /** Binds the native view made from the loaded ad; the native dispatcher finds it by the record's id. */
    public void bindAdView(AdView view) {
        this.adView = view;
        // Registered with the dispatcher before the LOADED event, because that event may open the
        // record through the dispatcher at once.
        NativeAdDispatcher.getInstance().putNativeData(id, view);
        // Reset to NONE so that markLoaded's repeat guard lets a fresh LOADED event through, even
        // for a record that is already loaded.
        status = STATUS_NONE;
        markLoaded();
    }

    public AdView getAdView() {
        return adView;
    }

    public void markShown() {
        // A repeat show is dropped, so the game gets one start command per record.
        if (status == STATUS_SHOWN) {
            return;
        }
        event(STATUS_SHOWN, AdActionType.SHOW, "", "");
    }

    public void reportShow() {
        markShown();
    }

    public void onShown() {
        markShown();
    }

    public void beginShow() {
        markShown();
    }

    public void commit() {
        flush();
    }

    public void track(String event, String value) {
        pendingTracks.add(event + "=" + value);
    }

    public void flush() {
        // Example: record 4 after track("fill", "1") logs "4 fill=1", and the queue is then
        // emptied.
        for (String line : pendingTracks) {
            Logger.debug(TAG, id + " " + line);
        }
        pendingTracks.clear();
    }

    /** Requests the next ad of the same name once this one is shown. */
    public void reload() {
        // Untracked or unnamed records load nothing. AdManager2.loadAd itself requests nothing
        // while an ad of that name is loaded or loading.
        if (id != -1 && !TextUtils.isEmpty(getAdName())) {
            AdManager2.getManager().loadAd(getAdName());
        }
    }

    public void reportClick() {
        // newStatus -1 with no action is the click signal: AdManager2 notifies the listeners and
        // posts a click result, and status stays as it was.
        event(-1, null, "click", "");
    }

    public void click() {
        reportClick();
    }

    public void openUrl() {
        reportClick();
    }

    public void setCloseCallback(AdCloseCallback callback) {
        this.closeCallback = callback;
    }

    public void notifyClosed() {
        // A second close is dropped, so the game gets one close result per record.
        if (status == STATUS_CLOSED) {
            return;
        }
        AdCloseCallback callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.onClose();
        }
        event(STATUS_CLOSED, AdActionType.CLOSE, "", "");
    }

    public void dismiss() {
        notifyClosed();
    }

    public void dispose() {
        notifyClosed();
    }

    public void closeAd() {
        notifyClosed();
    }

    public void close() {
        notifyClosed();
    }

    public void recycle() {
        container = null;
    }

    public void reset() {
        pendingTracks.clear();
    }

    /** Takes the embedded ad off this record. */
    public void detach(AdData embedded) {
        // A null argument, or the record itself, skips the first clear; this record's container is
        // cleared either way.
        if (embedded != null && embedded != this) {
            embedded.container = null;
        }
        container = null;
    }

    // ---- errors: one member serves, the others point at it ----

    public void reportError(String code, String msg, String errCode, String errMsg) {
        // The detail values win when non-empty. reportError("", "timeout", "", "") stores code ""
        // and message "timeout", while detail values "500" and "bad" would replace both.
        this.errorCode = TextUtils.isEmpty(errCode) ? code : errCode;
        this.errorMsg = TextUtils.isEmpty(errMsg) ? msg : errMsg;
        Logger.debug(TAG, getSummary() + " error " + code + " " + msg + " " + errCode + " " + errMsg);
        // After show the status stays SHOWN, so closeAd still finds the record and its close still
        // runs. Before show the status becomes FAILED, and AdManager2 drops the record from its
        // table.
        event(status == STATUS_SHOWN ? -1 : STATUS_FAILED, AdActionType.FAIL, errorCode, errorMsg);
    }

    public void reportError(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void reportFailure(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void reportFailure(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void reportLoadError(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void reportLoadError(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void reportShowError(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void reportEmptyImage(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void reportEvent(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void reportEvent(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void logEvent(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void trackError(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void onRegisterError(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void logEvent(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void trackError(String code, String msg) {
        reportError(code, msg, "", "");
    }

    public void report(String code, String msg, String errCode, String errMsg) {
        reportError(code, msg, errCode, errMsg);
    }

    public void logWarning(String code, String msg) {
        // Logs only, with no status change and no event.
        Logger.debug(TAG, getSummary() + " warning " + code + " " + msg);
    }
}
