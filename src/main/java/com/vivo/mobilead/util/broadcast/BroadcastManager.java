/*
 * Keeps a process-wide registry of callbacks keyed by event name, fed by one Android broadcast
 * receiver. Callers add listeners and then call startListening to register the receiver. Each
 * incoming intent with the checked action becomes an EventMessage and goes to the listeners whose
 * event name equals the message content. While ActivityTracker reports the app paused, the latest
 * message per event name is held and replayed on resume, with the earlier type steps synthesized
 * first. Removing the last event's listeners unregisters the receiver, clears all state and drops
 * the singleton, so the next getInstance builds a fresh manager.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.SdkManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecryptor;

/**
 * 广播类，遵循每个注册的组件都必须取消广播
 */
public class BroadcastManager {

    /**
     * 注册计数，避免重复注册广播
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Double-checked singleton. It is volatile so that other threads see the instance fully built
     * once it is published inside the lock. unregisterReceiver3 sets it back to null.
     */
    private static volatile BroadcastManager instance;
    //这里使用map,可使多事件支持多监听逻辑
    private Map<String, List<PermissionCallback>> listeners = new ConcurrentHashMap<>();
    /**
     * Built once on the first registration and reused afterwards. The whole manager is discarded
     * on unregister.
     */
    private ActionReceiver receiver;

    /**
     * 暂停期间收到的消息，恢复后再分发
     */
    private Map<String, EventMessage> pendingMessages;

    /**
     * 静态内部类，用于接收广播
     */
    public static class ActionReceiver extends BroadcastReceiver {

        /**
         * Receives every intent that matches the action. With a null callback the receiver ignores
         * all broadcasts.
         */
        private PermissionCallback listener;

        public ActionReceiver(PermissionCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Intents with any other action, or with a null action, are dropped before an
                // EventMessage is built.
                if (StringDecryptor.decryptString(new byte[]{}, 62).equals(action) && listener != null) {
                    EventMessage message = new EventMessage(intent);
                    listener.onResponse(message);
                }
            }
        }
    }

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends without a duplicate check, so a callback added twice is called twice per message.
     * Callers can check hasListener first. Adding a listener does not register the receiver;
     * startListening does that.
     */
    public void addListener(String eventName, PermissionCallback l) {
        if (TextUtils.isEmpty(eventName) || l == null) {
            return;
        }

        if (listeners == null) {
            return;
        }

        if (!listeners.containsKey(eventName)) {
            List<PermissionCallback> list = new CopyOnWriteArrayList<>();
            list.add(l);
            listeners.put(eventName, list);
        } else {
            List<PermissionCallback> list = listeners.get(eventName);
            if (list != null) {
                list.add(l);
            }
        }
    }

    /**
     * 判断监听器是否已存在某广播中，避免重复add监听器
     */
    public boolean hasListener(String eventName, PermissionCallback l) {
        if (TextUtils.isEmpty(eventName) || l == null) {
            return false;
        }
        if (listeners == null) {
            return false;
        }
        List<PermissionCallback> list = listeners.get(eventName);
        if (list != null && list.size() > 0) {
            for (PermissionCallback pl :
                    list) {
                // Compares by identity, not by equals.
                if (pl == l) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 移除eventName下的全部监听器，监听器为空时取消注册广播
     */
    public void removeListener(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (listeners == null || !listeners.containsKey(eventName)) {
            return;
        }

        // Drops every listener under this name. The receiver stays registered while other names
        // remain.
        listeners.remove(eventName);

        if (listeners.size() == 0) {
            unregisterReceiver3();
        }
    }

    /**
     * Registers the receiver only if a listener already exists for this name. The name itself
     * plays no part in the intent filter.
     */
    public void startListening(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (listeners == null || !listeners.containsKey(eventName)) {
            return;
        }
        registerReceiver3();
    }

    /**
     * 注册广播,register时内存计数+1，确保只执行一次
     */
    private void registerReceiver3() {
        // refCount only moves between 0 and 1, so a second start while registered returns here.
        if (refCount.get() == 1) {
            return;
        }

        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 84));
        // The receiver's callback reads the shared listeners map at delivery time, so listeners
        // added after registration are still reached.
        if (receiver == null) {
            receiver = new ActionReceiver(new PermissionCallback() {
                @Override
                public void onResponse(final EventMessage eventMessage) {
                    if (listeners != null && eventMessage != null && !TextUtils.isEmpty(eventMessage.getContent())) {
                        //未暂停时直接分发，暂停时缓存到恢复后再分发
                        for (Map.Entry entry : listeners.entrySet()) {
                            if (null != entry) {
                                if (eventMessage.getContent().equals(entry.getKey())) {
                                    if (ActivityTracker.getInstance().isPaused()) {
                                        if (pendingMessages == null) {
                                            pendingMessages = new ConcurrentHashMap<>();
                                        }
                                        // Keyed by content, so a newer message for the same event
                                        // replaces the older pending one. Only the latest type
                                        // survives the pause.
                                        pendingMessages.put(eventMessage.getContent(), eventMessage);
                                    } else {
                                        if (null != entry.getValue() && ((List) entry.getValue()).size() > 0) {
                                            for (PermissionCallback listener : (List<PermissionCallback>) entry.getValue()) {
                                                if (listener != null) {
                                                    listener.onResponse(eventMessage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // If the SDK context is null, nothing is registered, although refCount has already been
        // raised above.
        if (SdkManager.getInstance().getContext() != null) {
            SdkManager.getInstance().getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        // Installs a new state listener on the tracker each time the receiver is registered. Only
        // the resume event does any work.
        ActivityTracker.getInstance().setStateListener(new ActivityTracker.StateListener() {
            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
                //resume后执行接收到的消息
                if (pendingMessages != null) {
                    for (Map.Entry entry : pendingMessages.entrySet()) {
                        if (null != entry) {
                            if (!TextUtils.isEmpty((CharSequence) entry.getKey())
                                    && listeners != null && listeners.get(entry.getKey()) != null &&
                                    listeners.get(entry.getKey()).size() > 0) {
                                for (PermissionCallback listener : listeners.get(entry.getKey())) {
                                    EventMessage message = (EventMessage) entry.getValue();
                                    String messageContent = (String) entry.getKey();
                                    if (listener != null && message != null && !TextUtils.isEmpty(messageContent)) {
                                        //按消息类型补发其之前的状态消息
                                        switch (message.getType()) {
                                            case 1:
                                                listener.onResponse(message);
                                                break;
                                            case 2:
                                                listener.onResponse(new EventMessage(1, message.getContent()));
                                                listener.onResponse(message);
                                                break;
                                            case 3:
                                                listener.onResponse(new EventMessage(1, message.getContent()));
                                                listener.onResponse(new EventMessage(2, message.getContent()));
                                                listener.onResponse(message);
                                                break;
                                            default:
                                                break;
                                        }

                                        if (pendingMessages != null) {
                                            // Removed once the first listener has been served.
                                            // Later listeners in this loop still get the message,
                                            // because it is read from the entry already being
                                            // iterated.
                                            pendingMessages.remove(messageContent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 从一个组件下的所有eventList中找出含有某组件listener的所有eventList,删去此listener
     */
    public void removeListenerFromAll(PermissionCallback listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        for (Map.Entry<String, List<PermissionCallback>> entry :
                listeners.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<PermissionCallback> callbackList = entry.getValue();
            if (callbackList == null || callbackList.size() <= 0) {
                continue;
            }
            // remove takes out only the first occurrence, so a callback added twice to one event
            // stays registered once.
            if (callbackList.contains(listener)) {
                callbackList.remove(listener);

                if (callbackList.size() == 0) {
                    listeners.remove(entry.getKey());

                    // Unregistering clears the map during this iteration, which ConcurrentHashMap
                    // iteration tolerates.
                    if (listeners.size() == 0) {
                        unregisterReceiver3();
                    }
                }
            }
        }
    }

    /**
     * unregister时内存计数-1，等于0时，未注册过，或者都已经unregister
     */
    private void unregisterReceiver3() {
        // Prevents calling Context.unregisterReceiver on a receiver that was never registered,
        // which would throw.
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && SdkManager.getInstance().getContext() != null) {
            SdkManager.getInstance().getContext().unregisterReceiver(receiver);
        }

        // Pending messages are discarded, not delivered.
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        // The next getInstance creates a new manager with a new receiver and refCount 0. Code
        // still holding this instance keeps its cleared maps.
        instance = null;

        if (listeners != null) {
            listeners.clear();
        }
    }
}
