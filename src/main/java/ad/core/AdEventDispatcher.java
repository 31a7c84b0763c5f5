/*
 * Singleton that routes ad events to listeners held in three public maps. Load results go to
 * AdLoadListener entries keyed by slot id, or by event id for load-end. Show, click, data, close
 * and error events go to AdInteractionListener entries, looked up first by session id and then by
 * slot id. Callers register by writing into the maps directly. Closing a session drops its
 * session-id entry, so later events for that session fall back to the slot listener.
 */
package ad.core;

import android.text.TextUtils;

import java.util.HashMap;

import ad.view.AdContent;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.singleton.SingletonBase;
import app.ads.task.util.Logger;

/**
 * 适配层事件分发器
 * 负责将广告加载、交互、错误等事件分发给注册的监听器
 */
public class AdEventDispatcher extends SingletonBase {

    public interface AdInteractionListener {
        void onAdShown(AdSession session);                      // 展示事件

        void onClicked(AdSession session);                      // 点击事件

        void onAdDestroyed(AdSession session);                  // 销毁事件

        void onAdData(AdSession session, AdReportData data);    // 透传数据

        void onLoadFailed(AdSession session);                   // 报错事件

    }

    public interface AdLoadListener {
        void onAdReady(AdSession session, AdReportData data);  // 广告加载成功

        void onAdError(AdSession session);                  // 广告加载失败

        void onLoadEnd();                        // 广告加载结束

    }

    /**
     * dispatchContainerReady and dispatchDestroy key this map by the session's slot id, while
     * dispatchLoadEnd uses the raw event id, so both keys must match at registration.
     */
    public final HashMap<String, AdLoadListener> containerListeners = new HashMap<>();
    /**
     * Map<slotId, 每个槽位设置一个监听>
     */
    public final HashMap<String, AdInteractionListener> slotListeners = new HashMap<>();
    /**
     * Map<sessionId, 每个会话设置一个监听>
     */
    public final HashMap<Integer, AdInteractionListener> idListeners = new HashMap<>();

    /**
     * Returns the instance kept by SingletonBase, so every caller shares the same listener maps.
     */
    public static AdEventDispatcher getManager() {
        return getInstance(AdEventDispatcher.class);
    }

    /**
     * 通过会话id或槽位设置的监听，获取监听器
     */
    public final AdInteractionListener findListener(AdSession adSession) {
        // A session-id entry wins over a slot entry. For example, a session with id 7 and slot
        // "s1" gets idListeners.get(7) if that key is present, otherwise slotListeners.get("s1"),
        // which may still be null.
        if (adSession != null) {
            if (idListeners.size() > 0 && idListeners.containsKey(adSession.getSessionId())) {
                return idListeners.get(adSession.getSessionId());
            } else if (slotListeners.size() > 0 && !TextUtils.isEmpty(adSession.getSlotId())) {
                return slotListeners.get(adSession.getSlotId());
            }
        }
        return null;
    }

    /**
     * 找到加载监听器
     */
    public final AdLoadListener findContainerListener(AdSession adSession) {
        AdLoadListener listener = null;
        // A null session or an empty slot id yields null without querying the map.
        if (adSession != null && !TextUtils.isEmpty(adSession.getSlotId())) {
            listener = containerListeners.get(adSession.getSlotId());
        }
        return listener;
    }

    /**
     * Relays a destroy to the load listener's onAdError, not to the interaction listener.
     */
    public void dispatchDestroy(AdSession session) {
        AdLoadListener listener = findContainerListener(session);
        if(listener != null){
            listener.onAdError(session);
        }
    }

    public final void removeIdListener(AdSession session) {
        // Null sessions are ignored, and removing an absent id does nothing.
        if (session != null && idListeners.size() > 0) {
            idListeners.remove(session.getSessionId());
        }
    }

    /**
     * 分发广告展示事件
     */
    public void dispatchShow(AdSession adSession) {
        AdEventDispatcher.AdInteractionListener listener = findListener(adSession);
        Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 211));
        // When no listener matches, the event is dropped silently, as in every dispatch method
        // here.
        if (listener != null) {
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 154), StringDecryptor.decryptString(new byte[]{}, 77));
            listener.onAdShown(adSession);
        }
    }

    /**
     * 分发点击事件
     */
    public void dispatchClick(AdSession adSession) {
        AdEventDispatcher.AdInteractionListener listener = findListener(adSession);
        if (listener != null) {
            listener.onClicked(adSession);
        }
    }

    /**
     * 分发透传数据
     */
    public void dispatchData(AdSession adSession, AdReportData data) {
        AdEventDispatcher.AdInteractionListener listener = findListener(adSession);
        if (listener != null) {
            listener.onAdData(adSession, data);
        }
    }

    /**
     * 分发关闭事件
     */
    public void dispatchClose(AdSession adSession) {
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 1) + slotListeners.size());
        AdEventDispatcher.AdInteractionListener listener = findListener(adSession);
        if (listener != null) {
            Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 24), StringDecoder.decodeString(new byte[]{}, 126));
            // The session-id entry is removed only after onAdDestroyed runs and only when a
            // listener was found; slot listeners are never removed here.
            listener.onAdDestroyed(adSession);
            removeIdListener(adSession);
        }
    }

    /**
     * 分发广告加载监听器的加载结果
     */
    public void dispatchContainerReady(AdSession adSession, AdReportData data) {
        AdLoadListener listener = findContainerListener(adSession);
        if (listener != null) {
            listener.onAdReady(adSession, data);
        }
    }

    /**
     * 分发容器加载完毕的事件
     */
    public void dispatchLoadEnd(String eventId) {
        // Uses the given id directly as the key, with no AdSession to take a slot id from.
        AdLoadListener listener = containerListeners.get(eventId);
        if (listener != null) {
            listener.onLoadEnd();
        }
    }

    public AdContent getAdObject(String eventId) {
        // Creation is delegated to AdManager2; this class only forwards the id.
        return AdManager2.getManager().createAd(eventId);
    }

    /**
     * Load failures reach the interaction listener's onLoadFailed, unlike dispatchContainerReady,
     * which uses the load listener.
     */
    public void dispatchError(AdSession adSession) {
        AdEventDispatcher.AdInteractionListener listener = findListener(adSession);
        if (listener != null) {
            listener.onLoadFailed(adSession);
        }
    }

}
