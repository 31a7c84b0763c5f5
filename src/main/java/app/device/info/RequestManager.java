/*
 * Keeps one shared order book in a single SharedPreferences file: paid orders waiting to be
 * consumed, per-key string sets and per-key subscription lists, all saved there as JSON strings.
 * init opens the file once, loads it and hands orders left from an earlier run to the
 * launch-consume listener; order queries made before init are queued and replayed then. Consuming
 * an order moves it from the paid map to the consumed map and tells every query listener. State is
 * read and changed under the instance lock, and most listener callbacks run after that lock is
 * released.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.ApiResponse;
import app.config2.ConfigItem;
import app.config2.ConfigOptions2;
import app.device.query.OrderQueryListener;

/**
 * The order book of the pay module: the paid orders that the game has not consumed yet (kept across runs),
 * the order lists and subscriptions the channels keep under their keys, and the order queries / consumes.
 * An order is paid only when a channel reported it paid; the pay services themselves are stand-ins that
 * answer unpaid.
 */
public class RequestManager {
    /**
     * Receives each order left paid from an earlier run, with its enabled state and its record;
     * set through setListener.
     */
    public interface ResultCallback {
        void onConsumeResult(ConfigOptions2 config, ApiResponse response);
    }

    /**
     * One preferences file holds three JSON strings under these keys, and save always rewrites all
     * three together.
     */
    private static final String PREFS = "pay_orders";
    private static final String KEY_PAID = "paid";
    private static final String KEY_STORES = "stores";
    private static final String KEY_SUBSCRIBERS = "subscribers";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static RequestManager instance;

    /**
     * Null until init gets a context; while null, save does nothing and fetchWithRetry queues its
     * queries.
     */
    private SharedPreferences prefs;
    /** Paid, unconsumed orders by trade id. */
    private final LinkedHashMap<String, PaymentParams> paidOrders = new LinkedHashMap<>();
    /** Orders paid in an earlier run, handed to the launch-consume listener once. */
    private final List<String> launchOrders = new ArrayList<>();
    /** Orders consumed in this run, by trade id. */
    private final HashMap<String, PaymentParams> consumedOrders = new HashMap<>();
    /**
     * Insertion-ordered sets, so a value stored twice under one key is kept once and saved in
     * first-stored order.
     */
    private final HashMap<String, LinkedHashSet<String>> stores = new HashMap<>();
    /**
     * Lists allow duplicates; unsubscribe removes every entry whose value matches.
     */
    private final HashMap<String, List<ConfigItem>> subscribers = new HashMap<>();
    /**
     * Copy-on-write, so fetchAndNotify can iterate without the lock while addListener runs.
     */
    private final CopyOnWriteArrayList<OrderQueryListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each entry is a two-element array of order id and listener, kept until retryIfPending runs.
     */
    private final List<Object[]> pendingQueries = new ArrayList<>();
    private ResultCallback launchListener;
    private int retryCount = 0;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Runs once: a second call, or a null context, returns at once.
     */
    public synchronized void init(Context context) {
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
        // Every order loaded at start counts as left over from an earlier run.
        launchOrders.addAll(paidOrders.keySet());
        // Called while init still holds the lock, so these callbacks run locked; the lock is
        // reentrant, so a callback on this thread can still call back in.
        deliverLaunchOrders();
        // Must come after prefs is set, because retryIfPending returns while prefs is null.
        retryIfPending();
    }

    /**
     * True until init has opened the preferences.
     */
    public synchronized boolean shouldRefresh() {
        return prefs == null;
    }

    // ---- paid orders ----

    /** Records an order that a channel reported paid (status 0); it stays until the game consumes it. */
    public synchronized void recordPaid(PaymentParams params) {
        // Only status 0 with a non-empty trade id (getPayerName) is kept, since that id is the map
        // key.
        if (params == null || params.getStatusCode() != 0 || params.getPayerName().length() == 0) {
            return;
        }
        // An order already consumed in this run is not revived, so a late duplicate report cannot
        // make it consumable twice.
        if (consumedOrders.containsKey(params.getPayerName())) {
            return;
        }
        // Putting the same trade id again replaces the entry but keeps its first position in the
        // insertion order.
        paidOrders.put(params.getPayerName(), params);
        save();
    }

    /**
     * Looks up by trade id first, then scans for a matching getOrderId, so either id finds the
     * order.
     */
    private PaymentParams findPaid(String orderId) {
        if (orderId == null) {
            return null;
        }
        PaymentParams params = paidOrders.get(orderId);
        if (params != null) {
            return params;
        }
        for (PaymentParams p : paidOrders.values()) {
            if (orderId.equals(p.getOrderId())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Maps the order onto ConfigOptions2: trade id as name, remark as path and count as priority,
     * plus the enabled flag.
     */
    private static ConfigOptions2 stateOf(PaymentParams params, boolean enabled) {
        return new ConfigOptions2.ConfigOptionsBuilder()
                .setName(params.getPayerName())
                .setPath(params.getRemark())
                .setPriority(params.getCount())
                .setEnabled(enabled)
                .build();
    }

    /** Consumes a paid order: its state (enabled) goes to the query listeners and is returned; null if unknown. */
    public ConfigOptions2 fetchAndNotify(String orderId) {
        PaymentParams params;
        // The book is changed and saved inside the lock and listeners are called after it, so a
        // second call with the same id returns null instead of consuming twice.
        synchronized (this) {
            params = findPaid(orderId);
            if (params == null) {
                return null;
            }
            paidOrders.remove(params.getPayerName());
            // Also removed from launchOrders, so an order consumed before a launch listener is set
            // is never delivered to it later.
            launchOrders.remove(params.getPayerName());
            consumedOrders.put(params.getPayerName(), params);
            save();
        }
        ConfigOptions2 state = stateOf(params, true);
        ApiResponse record = DeviceUtils.toOrderRecord(params);
        for (OrderQueryListener listener : listeners) {
            listener.onResult(state, record);
        }
        return state;
    }

    /** Paid orders not consumed yet. */
    public synchronized List<ApiResponse> fetchResultList() {
        // A new list, in the order the orders were first recorded or loaded.
        List<ApiResponse> list = new ArrayList<>();
        for (PaymentParams p : paidOrders.values()) {
            list.add(DeviceUtils.toOrderRecord(p));
        }
        return list;
    }

    /** The known result of an order (paid or consumed), or null. */
    public synchronized PaymentParams getDeprecatedResult(String orderId) {
        // Paid orders are found by trade id or order id, consumed orders only by trade id.
        PaymentParams params = findPaid(orderId);
        if (params == null && orderId != null) {
            params = consumedOrders.get(orderId);
        }
        return params;
    }

    /** The order record as JSON text, "" for an unknown order. */
    public synchronized String fetchToken(String orderId) {
        PaymentParams params = getDeprecatedResult(orderId);
        if (params == null) {
            return "";
        }
        // JSON text built from whatever PaymentParams.toMap returns.
        return new JSONObject(PaymentParams.toMap(params)).toString();
    }

    /** Asks for the state of an order: enabled when it is paid and not consumed. */
    public void fetchWithRetry(String orderId, OrderQueryListener listener) {
        PaymentParams params;
        synchronized (this) {
            if (prefs == null) {
                // Before init the query is parked with its listener, even a null one, and answered
                // by retryIfPending once init runs.
                pendingQueries.add(new Object[]{orderId, listener});
                return;
            }
            params = findPaid(orderId);
        }
        if (listener == null) {
            return;
        }
        if (params == null) {
            // An unknown order gets a fresh PaymentParams that carries only the queried id and is
            // reported as not enabled.
            PaymentParams unknown = new PaymentParams();
            unknown.setPayerName(orderId);
            listener.onResult(stateOf(unknown, false), DeviceUtils.toOrderRecord(unknown));
        } else {
            listener.onResult(stateOf(params, true), DeviceUtils.toOrderRecord(params));
        }
    }

    public synchronized void incrementRetry() {
        retryCount++;
    }

    /** Runs the order queries asked before the order book was open. */
    public void retryIfPending() {
        List<Object[]> queries;
        synchronized (this) {
            if (prefs == null || pendingQueries.isEmpty()) {
                return;
            }
            // The queue is copied and cleared under the lock, then replayed outside it; prefs is
            // set by now, so no replay is queued again.
            queries = new ArrayList<>(pendingQueries);
            pendingQueries.clear();
        }
        for (Object[] q : queries) {
            fetchWithRetry((String) q[0], (OrderQueryListener) q[1]);
        }
    }

    /**
     * Replaces paid orders, sets and subscriptions with what the preferences hold; consumedOrders
     * and launchOrders are kept.
     */
    public synchronized void refreshMarketPayState() {
        if (prefs != null) {
            load();
        }
    }

    public void setListener(ResultCallback listener) {
        synchronized (this) {
            // Setting the listener delivers any launch orders still waiting, so it may be called
            // before or after init.
            launchListener = listener;
        }
        deliverLaunchOrders();
    }

    public void addListener(OrderQueryListener listener) {
        // The same listener object is added once, and null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Orders paid in an earlier run and not consumed go to the launch-consume listener, once. */
    private void deliverLaunchOrders() {
        List<PaymentParams> orders = new ArrayList<>();
        ResultCallback listener;
        synchronized (this) {
            listener = launchListener;
            // Without a listener the launch orders stay queued for a later setListener.
            if (listener == null || launchOrders.isEmpty()) {
                return;
            }
            for (String id : launchOrders) {
                // Ids consumed, or dropped by a reload, since init have no paid entry and are
                // skipped.
                PaymentParams p = paidOrders.get(id);
                if (p != null) {
                    orders.add(p);
                }
            }
            // Cleared under the lock, so each launch order is delivered at most once.
            launchOrders.clear();
        }
        for (PaymentParams p : orders) {
            listener.onConsumeResult(stateOf(p, true), DeviceUtils.toOrderRecord(p));
        }
    }

    // ---- keyed order lists ----

    private LinkedHashSet<String> store(String key) {
        // Gets or creates the set for the key; callers hold the lock.
        LinkedHashSet<String> set = stores.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            stores.put(key, set);
        }
        return set;
    }

    /**
     * Adds the value to the key's set (no change if it is already there) and rewrites the
     * preferences either way.
     */
    public synchronized void storeValue(String key, String value) {
        store(key).add(value);
        save();
    }

    /**
     * Same effect as storeValue.
     */
    public synchronized void appendToStored(String key, String value) {
        store(key).add(value);
        save();
    }

    public synchronized boolean containsStored(String key, String value) {
        LinkedHashSet<String> set = stores.get(key);
        return set != null && set.contains(value);
    }

    public synchronized void removeStoredValue(String key, String value) {
        LinkedHashSet<String> set = stores.get(key);
        // Saves only when something was actually removed.
        if (set != null && set.remove(value)) {
            save();
        }
    }

    public synchronized void addToStoredList(String key, String value) {
        // Delegates to appendToStored; the lock is reentrant, so the nested synchronized call does
        // not block.
        appendToStored(key, value);
    }

    public synchronized void removeFromStoredList(String key, String value) {
        removeStoredValue(key, value);
    }

    public synchronized void addSubscriber(String key, ConfigItem item) {
        List<ConfigItem> list = subscribers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(key, list);
        }
        // The same item may be added more than once.
        list.add(item);
        save();
    }

    /** The subscription under {@code key} whose key is {@code itemKey}, or null. */
    public synchronized ConfigItem findSubscriber(String key, String itemKey) {
        List<ConfigItem> list = subscribers.get(key);
        if (list != null) {
            for (ConfigItem item : list) {
                // Items with a null key never match, so a null itemKey finds nothing.
                if (item.getKey() != null && item.getKey().equals(itemKey)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Drops the subscriptions under {@code key} whose value is {@code value}. */
    public synchronized void unsubscribe(String key, String value) {
        List<ConfigItem> list = subscribers.get(key);
        if (list == null) {
            return;
        }
        // Removes through the iterator so the list can change while it is being scanned.
        for (Iterator<ConfigItem> it = list.iterator(); it.hasNext(); ) {
            ConfigItem item = it.next();
            if (item.getValue() != null && item.getValue().equals(value)) {
                it.remove();
            }
        }
        // Saves even when nothing matched.
        save();
    }

    // ---- persistence ----

    private void load() {
        // Clears first, so a reload replaces rather than merges; a JSON error partway through
        // keeps whatever was read before it.
        paidOrders.clear();
        stores.clear();
        subscribers.clear();
        try {
            JSONArray paid = new JSONArray(prefs.getString(KEY_PAID, "[]"));
            for (int i = 0; i < paid.length(); i++) {
                // Each saved entry is rebuilt as an ApiResponse and turned back into PaymentParams
                // by DeviceUtils, the reverse of save.
                PaymentParams p = DeviceUtils.toDeviceRecord(toRecord(paid.getJSONObject(i)));
                paidOrders.put(p.getPayerName(), p);
            }
            JSONObject st = new JSONObject(prefs.getString(KEY_STORES, "{}"));
            for (Iterator<String> it = st.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONArray values = st.getJSONArray(k);
                LinkedHashSet<String> set = store(k);
                for (int i = 0; i < values.length(); i++) {
                    set.add(values.getString(i));
                }
            }
            JSONObject subs = new JSONObject(prefs.getString(KEY_SUBSCRIBERS, "{}"));
            for (Iterator<String> it = subs.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONArray values = subs.getJSONArray(k);
                List<ConfigItem> list = new ArrayList<>();
                for (int i = 0; i < values.length(); i++) {
                    // Each subscription is saved as a two-element array of key and value.
                    JSONArray pair = values.getJSONArray(i);
                    list.add(new ConfigItem.ConfigItemBuilder().setKey(pair.getString(0)).setValue(pair.getString(1)).build());
                }
                subscribers.put(k, list);
            }
        } catch (JSONException e) {
            // a damaged book starts empty
        }
    }

    /**
     * optString gives empty strings for missing fields, never null.
     */
    private static ApiResponse toRecord(JSONObject o) {
        ApiResponse r = new ApiResponse(o.optString("name"));
        r.setTitle(o.optString("title"));
        r.setType(o.optString("type"));
        r.setCode(o.optString("code"));
        r.setMessage(o.optString("message"));
        r.setStatus(o.optString("status"));
        r.setDetail(o.optString("detail"));
        return r;
    }

    /**
     * Serialises the whole book on every change; apply writes in the background, so the call
     * returns before the disk is updated.
     */
    private void save() {
        if (prefs == null) {
            return;
        }
        try {
            JSONArray paid = new JSONArray();
            for (PaymentParams p : paidOrders.values()) {
                ApiResponse r = DeviceUtils.toOrderRecord(p);
                // These field names must match the ones toRecord reads.
                paid.put(new JSONObject().put("name", r.getName()).put("title", r.getTitle()).put("type", r.getType())
                        .put("code", r.getCode()).put("message", r.getMessage()).put("status", r.getStatus())
                        .put("detail", r.getDetail()));
            }
            JSONObject st = new JSONObject();
            for (Map.Entry<String, LinkedHashSet<String>> e : stores.entrySet()) {
                st.put(e.getKey(), new JSONArray(e.getValue()));
            }
            JSONObject subs = new JSONObject();
            for (Map.Entry<String, List<ConfigItem>> e : subscribers.entrySet()) {
                JSONArray values = new JSONArray();
                for (ConfigItem item : e.getValue()) {
                    values.put(new JSONArray().put(item.getKey()).put(item.getValue()));
                }
                subs.put(e.getKey(), values);
            }
            prefs.edit().putString(KEY_PAID, paid.toString()).putString(KEY_STORES, st.toString())
                    .putString(KEY_SUBSCRIBERS, subs.toString()).apply();
        } catch (JSONException e) {
            // not saved
        }
    }
}
