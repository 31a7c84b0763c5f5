/*
 * Forwards native and embedded ad operations to one NativeAdManager created along with the lazily
 * built instance. Every method checks the manager for null, because a failed construction is
 * caught and leaves it null, and catches every Throwable. Failures therefore become false, null or
 * no action. Data stored, read and removed by int ID all go through the same manager.
 */
package ad.core;

import ad.view.AdContent;
import ad.nativead.manager.NativeAdManager;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecryptor;

//原生广告调度器，负责管理和调度原生广告
public class NativeAdDispatcher {

    public static String TAG = "NativeDispachProxy";

    public static NativeAdDispatcher instance;

    public NativeAdManager proxy = null;

    /**
     * Created on the first call; the constructor is public, so other instances with their own
     * manager can also exist.
     */
    public static NativeAdDispatcher getInstance() {
        if (instance == null) {
            instance = new NativeAdDispatcher();
        }
        return instance;
    }

    public NativeAdDispatcher() {
        try {
            // If construction throws, proxy stays null and every method becomes a no-op returning
            // false or null.
            proxy = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭内嵌广告
    public boolean closeEmbeddedAd(AdData source) {
        try {
            // False covers both a missing manager and a thrown error, so callers cannot tell them
            // apart.
            return proxy != null ? proxy.closeEmbeddedAd(source) : false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    // 删除映射表中的原生数据
    public void removeNativeData(int id) {
        // Logged before the null check, so the message appears even when there is no manager.
        Logger.debug(TAG,StringDecryptor.decryptString(new byte[]{}, 147));
        try {
            if (proxy != null) {
                proxy.removeNativeData(id);
            }
        } catch (Throwable e) {
        }
    }

    // 根据 ID 关闭原生广告
    public void closeNativeAdById(int id) {
        try {
            if (proxy != null) {
                proxy.closeNativeAdById(id);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 调度原生广告，始终返回 false
    public boolean dispatchNativeAd(AdData source, AdContainer adListener) {
        try {
            if (proxy != null) {
                proxy.dispatchNativeAd(source, adListener);
            }
        } catch (Throwable e) {
            // The failure is logged with its message, then the stack trace is printed.
            Logger.debug(TAG,StringDecryptor.decryptString(new byte[]{}, 33) + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    // 根据 ID 获取原生数据
    public Object getNativeDataById(int id) {
        try {
            // Null can mean no manager, a thrown error or nothing stored for that ID.
            return proxy != null ? proxy.getNativeDataById(id) : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // 存储原生数据
    public void putNativeData(int id, Object object) {
        // Failures here are swallowed without any logging.
        try {
            if (proxy != null) {
                proxy.putNativeData(id, object);
            }
        } catch (Throwable e) {
        }
    }

    // 打开内嵌广告
    public boolean openEmbeddedAd(AdContent nativeAdContainer, AdContainer adListener) {
        try {
            return proxy != null ? proxy.openEmbeddedAd(nativeAdContainer, adListener) : false;
        } catch (Throwable e) {
            // Unlike closeEmbeddedAd, a failure here is not printed.
            return false;
        }
    }

    // 事件回调
    public void notifyEventCallback(int code) {
        try {
            if (proxy != null) {
                // The code is passed with a fixed second argument of 1 and a null third argument.
                proxy.eventCallBack(code, 1, null);
            }
        } catch (Throwable e) {
        }
    }

    // 关闭原生广告
    public void closeNativeAd(String id) {
        try {
            if (proxy != null) {
                proxy.closeNativeAd(id);
            }
        } catch (Throwable e) {
        }
    }

}
