/*
 * Shows an ad's H5 page in a WebView that can also be laid out as a virtual-view component, in
 * either an interactive mode or a smart-H5 mode. bindAd stores the ad data and calls initWebView,
 * which picks the JavaScript bridges from the interact and smartH5 flags, so setInteract and
 * setSmartH5 must be called before bindAd. Interactive pages get visibility and mute states as
 * JSON sent through loadUrl, and resumeTasks starts a one-second tick that drives
 * WebCallback.onTick. The page's download calls go to a store download or to performDownload, and
 * reportDownloadEvent then reports the click with the resulting status.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdAction;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSlot2;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.view.bridge.AdJsBridge;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdDownloadHelper;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.DownloadResult;
import com.vivo.mobilead.util.JsScriptUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.EventMessage;
import com.vivo.mobilead.util.broadcast.PermissionCallback;
import com.vivo.mobilead.util.broadcast.PermissionHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展Webview实现VAF组件接入
 */
public class WebAdView extends CommonWebView implements IView, S5View {

    /**
     * 预加载标记的 JS 接口对象
     */
    private PreloadBridge preloadBridge = new PreloadBridge();
    /**
     * 广告数据
     */
    private AdModel adModel;
    /**
     * 表示广告位id
     */
    private String sourceId;
    /**
     * 类型代码
     */
    private int requestType;
    /**
     * 点击类型
     */
    private int clickType;
    /**
     * 来自哪里
     */
    private int from = 1;
    /**
     * Passed to deep-link opening in performDownload and to the click info built by the
     * interactive downloadApp bridge.
     */
    private BackUrlInfo backUrlInfo;

    // 是否为H5互动广告
    private boolean interact = false;

    // 是否为H5广告
    private boolean smartH5 = true;

    /**
     * Status of the latest bridge download attempt: 1 when an app or link was opened, 2 when a
     * download started, -1 when neither happened. reportDownloadEvent copies it into the click
     * report.
     */
    private int downloadStatus;

    /**
     * Optional; every use is null-checked, so page events are dropped when no callback is set.
     */
    private WebCallback webCallback;
    /**
     * Posts visibilityTask on the main thread; destroy sets it to null, which also stops the task
     * from rescheduling itself.
     */
    private Handler mainHandler;
    /**
     * The constructor's Context, used for the orientation lookup, deep links, store downloads,
     * network type and the button text.
     */
    private Context hostContext;

    /**
     * 是否可见，随窗口焦点变化更新
     */
    private boolean visible;

    private String storedText = StringDecryptor.decryptString(new byte[]{}, 251);
    private String storedLabel = StringDecoder.decryptString(new byte[]{}, 132);
    private String storedValue = StringDecryptor.decryptString(new byte[]{}, 73);

    public WebAdView(Context context) {
        this(context, null);
    }

    public WebAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so the handler and the starting visibility are set up whatever
     * constructor is used.
     */
    public WebAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts from the view's own visibility; after attach, the window-focus listener replaces
        // it with the focus state.
        visible = getVisibility() == View.VISIBLE;
        mainHandler = new Handler(Looper.getMainLooper());
        hostContext = context;
    }

    /**
     * Passed to the store download call; it stays 1 unless it is set.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Read by initWebView and bindAd, so it only takes effect if it is set before bindAd.
     */
    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * 绑定广告数据
     *
     * @param adModel    广告数据对象
     * @param sourceId   广告位id
     * @param backUrlInfo 回跳信息
     * @param clickType  点击类型
     * @param requestType 类型代码
     */
    public void bindAd(AdModel adModel, String sourceId, BackUrlInfo backUrlInfo, int clickType, int requestType) {
        // initWebView runs before any URL is loaded, so the bridges and clients are in place when
        // the page starts. If interact and smartH5 are both true, only the interactive branch
        // runs.
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        this.requestType = requestType;
        this.clickType = clickType;
        initWebView(getContext(), adModel);
        // The interactive URL is loaded and then at once told that it is hidden and unmuted; it
        // only gets visibility true and the tick once resumeTasks is called.
        if (interact) {
            if (adModel.getInteractInfo() != null && !TextUtils.isEmpty(adModel.getInteractInfo().getUrl())) {
                loadUrl(adModel.getInteractInfo().getUrl());
                // 先暂停网页任务
                suspendTasks();
                setMute(false);
            }

        } else if (smartH5) {
            // One pair of fixed parameters is chosen when getOrientation returns 1 and another
            // pair otherwise, and replaceParams puts them into the smart-H5 URL.
            String url = adModel.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                if (DensityUtil2.getOrientation(hostContext) == 1) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 214), StringDecoder.decryptString(new byte[]{}, 17));
                } else {
                    params.put(StringDecryptor.decryptString(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 159));
                }
                url = RequestParams.replaceParams(url, params);
            }
            // Checked again because the URL may be empty; before the real URL is loaded, the
            // preload flag is set to 1 and preloadUrl runs.
            if (!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                preloadUrl();
                loadUrl(url);
            }
        }
    }

    /**
     * Pairs with the registration in onAttachedToWindow; both onDetachedFromWindow and destroy
     * call it.
     */
    private void unregisterFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * 暂停较重的任务
     */
    public void suspendTasks() {
        // Does nothing outside interactive mode. Clearing all handler callbacks removes any
        // pending visibilityTask, which stops the one-second tick.
        if (interact) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            // 失焦
            notifyVisibilityChanged(false);
        }
    }

    /**
     * 恢复较重的任务
     */
    public void resumeTasks() {
        // Clearing callbacks first keeps repeated resumes from starting parallel tick chains; the
        // first tick comes after 1000 ms.
        if (interact) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(visibilityTask, 1000);
            }
            // 获焦
            notifyVisibilityChanged(true);
        }
    }

    /**
     * 设置开关音
     */
    public void setMute(boolean mute) {
        // Builds a JSON object with a fixed type entry and the mute flag, then loads it between a
        // fixed prefix and suffix. If put throws, the error is only printed and whatever was added
        // is still sent.
        if (interact) {
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecryptor.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 53));
                object.put(StringDecryptor.decryptString(new byte[]{}, 152), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = object.toString();
            loadUrl(StringDecryptor.decryptString(new byte[]{}, 43) + param + StringDecoder.decryptString(new byte[]{}, 20));

        }

    }

    /**
     * 预加载方式
     */
    public void setPreloadFlag(int preloadFlag) {
        // The flag reaches preloadBridge only in smart-H5 mode; in any other mode the call has no
        // effect.
        if (smartH5) {
            preloadBridge.setPreloadFlag(preloadFlag);
        }
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /**
     * 只有在smartH5=true情况下才可调用，否则无效
     */
    public void preloadUrl() {
        if (smartH5) {
            loadUrl(StringDecryptor.decryptString(new byte[]{}, 79));
        }
    }

    /**
     * Only delegates to the WebView implementation.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 初始化WebView的设置
     *
     * @param context 上下文
     * @param adModel 广告数据
     */
    private void initWebView(final Context context, final AdModel adModel) {
        // On API levels 11 to 18 three named JavaScript interfaces are removed before the ad's own
        // bridges are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.removeJavascriptInterface(StringDecoder.decryptString(new byte[]{}, 95));
            this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 216));
            this.removeJavascriptInterface(StringDecoder.decryptString(new byte[]{}, 40));
        }

        // 是否自定义屏幕方向
        int orientation = 1;
        if (adModel != null && adModel.getConfig() != null) {
            orientation = adModel.getConfig().getOrientation();
        }

        // Interactive mode exposes only adJsInterface; smart-H5 mode exposes JsBridge and
        // preloadBridge; with both flags false no bridge is added.
        if (interact) {
            // 注入一个Js对象
            addJavascriptInterface(adJsInterface, StringDecoder.decryptString(new byte[]{}, 209));
        } else if (smartH5) {
            // 注入一个Js对象
            addJavascriptInterface(new JsBridge(this, orientation), StringDecryptor.decryptString(new byte[]{}, 8));
            addJavascriptInterface(this.preloadBridge, StringDecryptor.decryptString(new byte[]{}, 96));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // clickMode is 1 when isClick() returns false and 0 when it returns true.
                int clickMode = (!isClick() ? 1 : 0);
                AdReporter.reportDownloadStart(adModel, sourceId, clickMode);
            }
        });

        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Only in smart-H5 mode, a script built from the config's jsType and jsParams runs
                // as soon as the page first commits visible content.
                if (smartH5) {
                    if (adModel != null && adModel.getConfig() != null) {
                        view.evaluateJavascript(
                                JsScriptUtil.build(context, adModel.getConfig().getJsType(), adModel.getConfig().getJsParams()),
                                null
                        );
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The base client handles the page first, and then the callback is told the URL.
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error goes through the base client first, then is reported to the
                // callback in the same way as a generic load error.
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }
        });
    }

    /**
     * 执行下载，同时更新下载状态
     * @param clickInfo 点击上报对象
     */
    private int performDownload(AdClickInfo clickInfo) {
        // Returns -1 unless an action applies. Example: the action status is 1 and the deep link
        // fails, so the download starts, the failure code is reported and 2 is returned.
        int modeResult = -1;
        AdSlot2 adSlot2 = adModel.getAdSlot();
        AdAction adAction = adModel.getAdAction();
        String token = adModel.getToken();
        clickInfo.setSourceId(sourceId).setClickType(clickType);
        // An ad action with status 1 takes priority; the slot link is only tried when there is no
        // such action.
        if (null != adAction && 1 == adAction.getStatus()) {
            DownloadResult downloadResult = AdClickHelper.openDeepLink(hostContext, adModel, backUrlInfo, clickType);
            if (downloadResult.success) {
                // 唤端成功
                modeResult = 1;
                AdReporter.reportDeepLink(adModel, 0, 0, "", sourceId, -1, -1, token);
            } else {
                // 唤端失败
                modeResult = 2;
                // 唤端失败走下载流程
                AdClickHelper.startDownload(getContext(), adModel, clickInfo);
                AdReporter.reportDeepLink(adModel, 1, downloadResult.code, downloadResult.message, sourceId, -1, -1, token);
            }
        } else if (adSlot2 != null) {
            // If the slot link can be opened, an event is reported with the click type, the link
            // is opened and 1 is returned; otherwise a download starts and 2 is returned.
            if (AdClickHelper.isAvailable(getContext(), adSlot2.getLink())) {
                AdEventReporter.report(adModel, StringDecryptor.decryptString(new byte[]{}, 155), String.valueOf(clickType));
                AdClickHelper.open(getContext(), adSlot2.getLink(), adModel, sourceId, String.valueOf(requestType), String.valueOf(clickType));
                modeResult = 1;
            } else {
                AdClickHelper.startDownload(getContext(), adModel, clickInfo);
                modeResult = 2;
            }
        }
        return modeResult;
    }

    /**
     * 更新下载状态同时上报点击
     *
     * @param clickInfo 点击数据：业务提供
     * @param from      来源
     */
    private void reportDownloadEvent(AdClickInfo clickInfo, String from) {
        // Returns early with no report when no ad has been bound.
        final AdModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }
        // -999 fills every coordinate because bridge clicks have no touch position.
        AdExposureReporter.report(adModel, AdConstants.AdEventType.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, sourceId, clickInfo.extraInfo);

        // This sets the click type to 1 whatever the clickType field holds, and the status comes
        // from downloadStatus as set by the bridge method.
        clickInfo.setDownX(-999)
                .setDownY(-999)
                .setUpX(-999)
                .setUpY(-999)
                .setStatus(downloadStatus)
                .setSourceId(sourceId)
                .setToken(adModel.getToken())
                .setClickType(1);
        // The effective flag is always false in these reports.
        boolean isEffective = false;
        AdReporter.reportClick(adModel, AdDataUtils.getNetworkType(hostContext, adModel), clickInfo, String.valueOf(ParserBase.AdCodeConstants.value),
                isEffective, from);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach or destroy, so the visible flag follows
        // window focus only while the view is attached.
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * Sends the state only in interactive mode, using the same JSON-through-loadUrl pattern as
     * setMute, with the state flag as a boolean.
     */
    public void notifyVisibilityChanged(boolean visible) {
        if (interact) {
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecryptor.decryptString(new byte[]{}, 27), StringDecryptor.decryptString(new byte[]{}, 210));
                object.put(StringDecryptor.decryptString(new byte[]{}, 107), visible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = object.toString();
            loadUrl(StringDecoder.decryptString(new byte[]{}, 16) + param + StringDecoder.decryptString(new byte[]{}, 40));
        }

    }

    /**
     * Bridge exposed only in smart-H5 mode. Both download methods first pass JsBridgeChecker for
     * this scene and view, then register permissionCallback for this ad.
     */
    public final class JsBridge {

        private CommonWebView webView;
        private int scene;

        public JsBridge(CommonWebView webView, int scene) {
            this.webView = webView;
            this.scene = scene;
        }

        // 流任务下载方式，系统外
        @JavascriptInterface
        public void streamDownloadApp() {
            if (!JsBridgeChecker.isAllowed(scene, webView)) {
                return;
            }
            // 获取唤端权限
            PermissionHelper.register(adModel, permissionCallback);
            // Reset so that a call that starts nothing does not report an earlier attempt's
            // status.
            downloadStatus = -1;
            // The installed state of the ad's app; it is passed on as the installed flag only on
            // the non-store path.
            boolean isClick = AppInstallUtil.isInstalled(adModel);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setSourceId(sourceId)
                    .setRequestType(requestType)
                    .setClickType(clickType)
                    .setView(WebAdView.this);

            // 如果应用市场支持下载
            if (AdDownloadHelper.isStoreDownload(adModel)) {
                // When the store supports the download, the status comes from downloadFromStore,
                // using the from value.
                int status = AdDownloadHelper.downloadFromStore(hostContext, adModel, from, clickInfo);
                downloadStatus = status;
            } else {        // 不支持则尝试广告下载
                clickInfo.setInstalled(isClick);
                int status = performDownload(clickInfo);
                downloadStatus = status;
            }
            // This overload always reports download type 2.
            clickInfo.setStatus(downloadStatus)
                    .setPosition(-1)
                    .setDownloadType(2)
                    .setClickMode(AdConstants.ClickMode.WEB);
            reportDownloadEvent(clickInfo, StringDecryptor.decryptString(new byte[]{}, 15));
        }

        // 流任务下载方式，系统内
        @JavascriptInterface
        public void streamDownloadApp(int downloadType, boolean isDeep) {
            // Same flow as the overload without arguments, except that the installed flag comes
            // from isDeep instead of an install check, and the page supplies the download type.
            if (!JsBridgeChecker.isAllowed(scene, webView)) {
                return;
            }
            // 获取唤端权限
            PermissionHelper.register(adModel, permissionCallback);
            downloadStatus = -1;
            boolean isClick = isDeep;
            AdClickInfo clickInfo = new AdClickInfo()
                    .setSourceId(sourceId)
                    .setRequestType(requestType)
                    .setClickType(clickType)
                    .setView(WebAdView.this);

            // 如果应用市场支持下载
            if (AdDownloadHelper.isStoreDownload(adModel)) {
                int status = AdDownloadHelper.downloadFromStore(hostContext, adModel, from, clickInfo);
                downloadStatus = status;
            } else {        // 不支持则尝试广告下载
                clickInfo.setInstalled(isClick);
                int status = performDownload(clickInfo);
                downloadStatus = status;
            }
            clickInfo.setStatus(downloadStatus)
                    .setClickMode(AdConstants.ClickMode.WEB)
                    .setPosition(-1)
                    .setDownloadType(downloadType);
            reportDownloadEvent(clickInfo, StringDecryptor.decryptString(new byte[]{}, 23));
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                // On any exception the error is logged and an empty string is returned, so the
                // page always gets a string.
                return AdDataUtils.getDownloadButtonText(hostContext, adModel);
            } catch (Exception e) {
                String error = StringDecoder.decryptString(new byte[]{}, 40) + e.getMessage();
                VOpenLog.w(StringDecoder.decryptString(new byte[]{}, 227), error);
                return "";
            }
        }
    }

    /**
     * 销毁webview
     */
    @Override
    public void destroy() {
        // Removes three named JavaScript interfaces, takes the view out of its parent and stops
        // the focus listener and the handler before the WebView itself is destroyed.
        removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 92));
        removeJavascriptInterface(StringDecoder.decryptString(new byte[]{}, 164));
        removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 234));

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        removeAllViews();
        unregisterFocusListener();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.destroy();
    }

    /**
     * 可见性变更辅助对象，每秒回调一次
     */
    private SafeRunnable visibilityTask = new SafeRunnable() {
        // Reposts itself every 1000 ms until the handler's callbacks are cleared or destroy sets
        // mainHandler to null.
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            if (mainHandler != null) {
                mainHandler.postDelayed(visibilityTask, 1000);
            }
        }
    };

    /**
     * 窗口焦点变更
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        // Tracks window focus, not view visibility; isViewable combines the two.
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    /**
     * 权限回调
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        // Permission messages are handled only when the view's context is an Activity; otherwise
        // they are ignored.
        @Override
        public void onMessage(EventMessage msg) {
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                PermissionHelper.handle(msg, adModel, (Activity) ctx);
            }
        }
    };

    /**
     * These component methods delegate to the normal View layout and measure calls, so the engine
     * can drive this view like any other.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean change, int l, int t, int r, int b) {
        this.onLayout(change, l, t, r, b);
    }

    /**
     * Bridge exposed only in interactive mode; its methods work from the data set by bindAd.
     */
    private AdJsBridge adJsInterface = new AdJsBridge() {

        @JavascriptInterface
        public void downloadApp() {
            // Read before the download starts, so it gives the install state before the click.
            final boolean isClick = AppInstallUtil.isInstalled(adModel);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setAuto(false)
                    .setSourceId(sourceId)
                    .setToken(adModel.getToken())
                    .setBackUrlInfo(backUrlInfo)
                    .setClickType(clickType)
                    .setRequestType(requestType)
                    .setView(WebAdView.this);
            // The download helper's result is passed to the callback together with the install
            // state and the web click mode.
            int modeResult = AdDownloadHelper.download(getContext(), adModel, clickInfo);
            if (webCallback != null) {
                webCallback.onDownloadClick(modeResult, isClick, AdConstants.ClickMode.WEB);
            }
        }

        // Html H5流广告可见回传
        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window has focus.
            return (getVisibility() == View.VISIBLE && visible);
        }

        /**
         * 上报广告事件
         */
        @JavascriptInterface
        public void reportAdEvent(String type, String values) {
            // Passes the page's raw type and values on with the bound ad.
            AdReporter.reportAdEvent(adModel, type, values);
        }
    };
}
