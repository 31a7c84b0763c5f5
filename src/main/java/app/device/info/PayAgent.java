package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jwvqpe.PaymentBridge;
import com.config.ConfigStore;
import com.devicekit.DeviceInfoHelper;
import com.pay.channel.app.AppPayChannel;
import com.payment.PayChannelBase;
import com.qq.e.base.IInApp;
import com.yx.jjgtb.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ad.sdk.core.AdSdkManager;
import analytics.stat.AnalyticsManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.singleton.SingletonBase;
import app.ads.task.executor.TaskExecutor;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.task.util.AppSettings;
import app.ads.task.util.AssetConfigLoader;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.ads.task.util.Prefs;
import app.config.accessor.StringConfig;
import app.config2.ApiResponse;
import app.config2.ConfigOptions2;
import app.settings.remote.NoticeConfig;
import app.ui.widget.ViewHelper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PayAgent extends SingletonBase {
    public static PayAgent getPayAgentClassNames() {
        return (PayAgent) SingletonBase.getInstance(PayAgent.class);
    }

    public void runExitCallback() {
        Runnable runnable = PayAgent.this.exitCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void setExitCallback(Runnable runnable) {
        PayAgent.this.exitCallback = runnable;
    }

    public interface PayStateCallback {
        void onFailure();

        void onTradeId(PaymentParams params);
    }

    public void setDefaultPayType(int payType) {
        PayAgent.this.defaultPayType = payType;
    }

    public final Bitmap getAppIcon() {
        Drawable icon = getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo());
        Logger.debug(PayAgent.this.logTag,
                StringDecoder.decode(new byte[]{}, 105) + icon.getClass().getName());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        return drawableToBitmap(icon);
    }

    public Context getContext() {
        return AdSdkManager.getSharedInstance().getContext();
    }

    public final void updateMarketType() {
        if (payTypeCounts.isEmpty()) {
            PayAgent.this.marketType = 0;
            return;
        }
        for (String key : payTypeCounts.keySet()) {
            int count = payTypeCounts.get(key);
            if (count != 13 && count != 11 && count != 10) {
                PayAgent.this.marketType = count;
                return;
            }
        }
        int bothMarkets = payTypeCounts.containsValue(10) && payTypeCounts.containsValue(11) ? 1 : 0;
        if (bothMarkets != 0) {
            PayAgent.this.marketType = 13;
        } else if (payTypeCounts.containsValue(11)) {
            PayAgent.this.marketType = 11;
        } else if (payTypeCounts.containsValue(10)) {
            PayAgent.this.marketType = 10;
        } else {
            PayAgent.this.marketType = 0;
        }
    }

    public interface PayFinishCallback {
        void onFinish(PaymentParams params);
    }

    public final HashMap<String, Integer> payTypeCounts = new HashMap<>();
    public int marketType = 0;
    public final List<PayChannelBase> payAgents = new ArrayList<>();
    public final List<AppPayChannel> payAgentInitList = new ArrayList<>();

    public void notifyPayResult(final PaymentParams params) {
        Logger.debugMessage(PayAgent.this.logTag,
                StringDecryptor.decryptString(new byte[]{}, 58));
        PayAgent.this.reportPayOutcome(params);
        if (params.getLevel() == 1) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayAgent.this.payAgentListener != null) {
                        PayAgent.this.payAgentListener.onPayFinish(params);
                    }
                    if (PayAgent.this.isCertificationStarted() && params.getStatusCode() != 0 && params.getPayAttribute() == 1) {
                        PayAgent.this.payCallback.onOrder(params);
                    }
                }
            });
        } else if (params.getLevel() == 2) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayAgent.this.payAgentListener != null) {
                        PayAgent.this.payAgentListener.onPayFinish(params);
                    }
                }
            });
        }
        QuotaManager quotaManager = PayAgent.this.payNetAgent;
        if (quotaManager != null) {
            quotaManager.onPayResult(params);
        }
    }

    public void downloadFile(final String savePath, final String urlPath) {
        try {
            int read = 0;
            System.currentTimeMillis();
            URLConnection connection = new URL(urlPath).openConnection();
            connection.connect();
            connection.setConnectTimeout(15000);
            String fileName = urlPath.substring(urlPath.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 130)) + 1);
            String header = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 66));
            if (header != null) {
                Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 120));
                Matcher matcher = pattern.matcher(header);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            InputStream inputStream = connection.getInputStream();
            if (connection.getContentLength() > 0 || inputStream != null) {
                File directory = new File(savePath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File target = new File(savePath + StringDecryptor.decryptString(new byte[]{}, 204) + fileName);
                String basePath = directory.getCanonicalPath();
                String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                if (!target.getCanonicalPath().startsWith(basePrefix)) {
                    inputStream.close();
                    throw new IOException(fileName);
                }

                FileOutputStream outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];

                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                inputStream.close();
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 246));
            }
        } catch (Exception e) {

        }
    }

    public void reportPayOutcome(PaymentParams params) {
        Logger.debugMessage(PayAgent.this.logTag,
                StringDecoder.decode(new byte[]{}, 73) + params.getStatusCode());
        if (params.getStatusCode() == 0) {
            try {
                AnalyticsManager.getInstance().pay(params.getCount() / 100.0F, params.getRemark(), 1, params.getCount(), params.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface PayAgentListener {
        public void onInitPayAgentFinish(PayChannelBase channel);

        public void onPayFinish(PaymentParams params);
    }

    public interface CertificationListener {
    }

    public interface OrderCallback {
        void onOrder(PaymentParams params);
    }

    public static final List<String> payHandlerNames = new ArrayList<>();
    public static final List<String> payAgentNames = new ArrayList<>();
    public final List<PaymentParams> pendingPayParams = new ArrayList<>();
    public Runnable openExitGameCallback = null;
    public Runnable exitGameFallback = null;
    public Runnable moreGameCallback = null;
    public Runnable certificationCallback = null;
    public Runnable exitCallback = null;
    public Runnable openMoreGameCallback = null;
    public Runnable vivoPrivilegeCallback = null;
    public Runnable vivoGameCallback = null;
    public Runnable openAppDetailCallback = null;
    public int defaultPayType = 0;
    public int pendingPayType = -1;
    public String lastVivoPrivilegeUrl = "";
    public boolean initialized = false;
    public boolean payAgentsLoaded = false;
    public boolean isCertificationInited = false;
    public PayAgentListener payAgentListener = null;
    public PayFinishCallback payFinishCallback = null;
    public int certificationState = 0;
    public QuotaManager payNetAgent = new QuotaManager();
    public int payType;
    public OrderCallback payCallback = new OrderCallback() {
        @Override
        public void onOrder(final PaymentParams params) {
            PayChannelBase channel = PayAgent.this.findPayAgent(13);
            if (channel != null && channel.isInited()) {
                Logger.debug(PayAgent.this.logTag,
                        StringDecoder.decode(new byte[]{}, 88));
                channel.pay(AdSdkManager.getSharedInstance().getActivity(), params);
            }
        }
    };

    public void onPayStart(final PaymentParams params) {
        Logger.debugMessage(PayAgent.this.logTag,
                StringDecryptor.decryptString(new byte[]{}, 30));
        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                PayAgent.this.reportPayOutcome(params);
            }
        }, 4000L);
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayAgent.this.payFinishCallback != null) {
                    PayAgent.this.payFinishCallback.onFinish(params);
                } else {
                    PayAgent.this.pendingPayParams.add(params);
                }

                PaymentBridge.reportPayParams(PaymentParams.toMap(params));
            }
        });
    }

    public void setPayAgentListener(PayAgentListener listener) {
        PayAgent.this.payAgentListener = listener;
        Iterator iterator;
        if (listener != null) {
            iterator = PayAgent.this.payAgents.iterator();

            while (iterator.hasNext()) {
                PayChannelBase channel = (PayChannelBase) iterator.next();
                if (channel != null && channel.isInited()) {
                    PayAgent.this.payAgentListener.onInitPayAgentFinish(channel);
                }
            }
        }
    }

    public PayChannelBase findPayAgent(int payType) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        PayChannelBase channel;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            channel = (PayChannelBase) iterator.next();
        } while (channel.getPayType() != payType);

        return channel;
    }

    public final boolean checkPayAgent(PayChannelBase channel) {
        if (channel.isInited()) {
            if (channel.isInitFinished()) {
                PaymentBridge.reportFeeInfo(channel.getPayType(), channel.getFeeInfoString());
            } else {
                PaymentBridge.reportFeeInfo(channel.getPayType(), "");
            }
            return true;
        }
        // An application-level agent of the same pay type that is still initialising blocks init here
        Iterator<AppPayChannel> iterator = PayAgent.this.payAgentInitList.iterator();
        while (iterator.hasNext()) {
            AppPayChannel appChannel = iterator.next();
            if (appChannel.isInited()) {
                iterator.remove();
                continue;
            }
            if (appChannel.getPayType() == channel.getPayType()) {
                return false;
            }
        }
        return channel.init(AdSdkManager.getSharedInstance().getContext());
    }

    public void showExitDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(AdSdkManager.getSharedInstance().getContext()).inflate(R.layout.eq_, null);
        ImageView iconView = (ImageView) layout.findViewById(R.id.w6e);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_tittle);
        TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
        TextView leftButton = (TextView) layout.findViewById(R.id.tv_left_btn);
        TextView rightButton = (TextView) layout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AdSdkManager.getSharedInstance().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        int width = ViewHelper.dpToPx(AdSdkManager.getSharedInstance().getContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            if (width > widthPixels) {
                width = widthPixels * 9 / 10;
            }
        }

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, -2);
        params.gravity = 17;
        dialog.setContentView(layout, params);
        Logger.debug(PayAgent.this.logTag,
                StringDecoder.decode(new byte[]{}, 215));
        String noticeValue = NoticeConfig.getInstance().getExtra(StringDecryptor.decryptString(new byte[]{}, 69));
        if (noticeValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 66))) {
            iconView.setVisibility(4);
        } else {
            iconView.setImageBitmap(getAppIcon());
        }

        titleView.setText(StringDecoder.decode(new byte[]{}, 21));
        descView.setText(StringDecoder.decode(new byte[]{}, 86));
        leftButton.setText(StringDecoder.decode(new byte[]{}, 57));
        rightButton.setText(StringDecryptor.decryptString(new byte[]{}, 152));
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            titleView.setText(StringDecryptor.decryptString(new byte[]{}, 198));
            descView.setText(StringDecryptor.decryptString(new byte[]{}, 44));
            leftButton.setText(StringDecryptor.decryptString(new byte[]{}, 134));
            rightButton.setText(StringDecoder.decode(new byte[]{}, 173));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PayAgent.this.openMoreGameCallback != null) {
                    PayAgent.this.openMoreGameCallback.run();
                } else if (PayAgent.this.exitCallback != null) {
                    PayAgent.this.exitCallback.run();
                }

            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (DeviceInfoHelper.getFeatureFlags().contains(StringDecoder.decode(new byte[]{}, 20))) {
            TextView logoutView = (TextView) layout.findViewById(R.id.tv_logout);
            logoutView.setVisibility(0);
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdSdkManager.getSharedInstance().showBanner();
                }
            });
        }

        dialog.show();
    }

    public final void loadPayClasses() {
        if (!payAgentNames.isEmpty()) {
            Iterator iterator = payAgentNames.iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                Logger.debug(PayAgent.this.logTag,
                        StringDecryptor.decryptString(new byte[]{}, 14) + name);
            }
        } else {
            Logger.debug(PayAgent.this.logTag,
                    StringDecryptor.decryptString(new byte[]{}, 71));
        }

        if (!payHandlerNames.isEmpty()) {
            Iterator iterator = payHandlerNames.iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                Logger.debug(PayAgent.this.logTag,
                        StringDecoder.decode(new byte[]{}, 159) + name);
            }
        } else {
            Logger.debug(PayAgent.this.logTag,
                    StringDecryptor.decryptString(new byte[]{}, 185));
        }

    }

    public String logTag = StringDecoder.decode(new byte[]{}, 19);

    public final void loadPayConfig(final Context context) {
        payHandlerNames.clear();
        payAgentNames.clear();

        this.payTypeCounts.clear();
        try {
            String configKey = StringConfig.shared().getValue(StringDecoder.decode(new byte[]{}, 26));
            List<String> contentList = AssetConfigLoader.loadEntriesForKey(context, configKey);
            if (contentList != null && contentList.size() != 0) {
                Logger.debug(PayAgent.this.logTag,
                        StringDecoder.decode(new byte[]{}, 60) + contentList.size());
                Iterator iterator = contentList.iterator();

                while (iterator.hasNext()) {
                    String content = (String) iterator.next();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new ByteArrayInputStream(content.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        NodeList agentNodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 123));
                        Element agentElement = (Element) agentNodes.item(0);
                        if (agentElement != null && !payAgentNames.contains(agentElement.getTextContent())) {
                            payAgentNames.add(agentElement.getTextContent());
                        }

                        Element handlerElement = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 101)).item(0);
                        if (handlerElement != null && !payHandlerNames.contains(handlerElement.getTextContent())) {
                            payHandlerNames.add(handlerElement.getTextContent());
                        }

                        Element keyElement = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 162)).item(0);
                        String key = "";
                        if (keyElement != null) {
                            key = keyElement.getTextContent();
                        }

                        Element typeElement = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 78)).item(0);
                        int type = 1;
                        if (typeElement != null && typeElement.getTextContent() != null && typeElement.getTextContent().length() > 0) {
                            type = Integer.parseInt(typeElement.getTextContent());
                        }

                        if (key.length() > 0) {
                            this.payTypeCounts.put(key, type);
                        }
                    }
                }
            } else {
                Logger.debug(PayAgent.this.logTag,
                        StringDecryptor.decryptString(new byte[]{}, 97));
                return;
            }
        } catch (IOException e) {
            Logger.debugError(PayAgent.this.logTag,
                    StringDecryptor.decryptString(new byte[]{}, 85) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.debugError(PayAgent.this.logTag,
                    StringDecoder.decode(new byte[]{}, 115) + e.getMessage());
        } catch (SAXException e) {
            Logger.debugError(PayAgent.this.logTag,
                    StringDecoder.decode(new byte[]{}, 121) + e.getMessage());
        }
        this.loadPayClasses();
    }


    public int getPayType() {
        if (payType == 0) {
            payType = Prefs.getInt(StringDecoder.decode(new byte[]{}, 166), 0);
        }
        return payType;
    }

    public void setOnVivoPrivilegeCallback(final Runnable runnable) {
        vivoGameCallback = runnable;
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

    }

    public void activityOnCreate(final Activity activity) {
        if (initialized && activity.getIntent() != null && activity instanceof IInApp) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onDestroy(activity);
            }
        }

    }

    public void activityOnNewIntent(final Intent intent) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onPause(activity);
            }
        }
        RequestManager.getInstance().incrementRetry();
    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onResume(activity);
            }
        }
        RequestManager.getInstance().retryIfPending();
    }

    public void activityOnStart(Activity activity) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.onStart(activity);
            }
        }

    }

    public void applicationAttachBaseContext(final Application application, final Context context) {
        PayAgent.this.initOnce(application);
        PayAgent.this.loadApplicationAgents();
        Iterator iterator = PayAgent.this.payAgentInitList.iterator();

        while (iterator.hasNext()) {
            AppPayChannel appChannel = (AppPayChannel) iterator.next();
            appChannel.attachBaseContext(application, context);
        }

    }

    public void applicationOnCreate(final Application application) {
        Iterator iterator = PayAgent.this.payAgentInitList.iterator();

        while (iterator.hasNext()) {
            AppPayChannel appChannel = (AppPayChannel) iterator.next();
            appChannel.onCreate(application);
        }

    }

    public Application getApplication() {
        return AdSdkManager.getSharedInstance().getApplication();
    }

    public int getDefaultPayType() {
        if (PayAgent.this.defaultPayType == 0 && PayAgent.this.pendingPayType > 0) {
            setDefaultPayType(PayAgent.this.resolvePayType(PayAgent.this.pendingPayType));
        }

        return PayAgent.this.getMarketType() != 0 && PayAgent.this.defaultPayType < 10 ? PayAgent.this.getMarketType() : PayAgent.this.defaultPayType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void init(final Context context) {
        synchronized (this) {
            if (!PayAgent.this.initialized) {
                PayAgent.this.initialized = true;
                QuotaManager quotaManager = PayAgent.this.payNetAgent;
                byte[] encoded = new byte[]{-118, -29, -124, -27, -120, -19, -78, -62, -93, -38, -123, -9, -110, -15, -98, -20, -120};
                String prefsName = StringDecoder.decode(encoded, 252);
                quotaManager.loadPrefs(prefsName);
                Iterator nameIterator = payAgentNames.iterator();
                boolean hasCertificationAgent = false;
                while (nameIterator.hasNext()) {
                    String className = (String) nameIterator.next();
                    ClassLoader classLoader = this.getClass().getClassLoader();

                    try {
                        Class baseClass = PayChannelBase.class;
                        Class agentClass = classLoader.loadClass(className);
                        if (baseClass.isAssignableFrom(agentClass)) {
                            PayChannelBase channel = (PayChannelBase) agentClass.newInstance();
                            PayAgent.this.payAgents.add(channel);
                        }
                    } catch (Exception e) {
                    }
                }

                Iterator payIter = PayAgent.this.payAgents.iterator();
                while (payIter.hasNext()) {
                    PayChannelBase payChannel = (PayChannelBase) payIter.next();
                    if (payChannel.getPayAttribute() != 1) {
                        PayAgent.this.checkPayAgent(payChannel);
                    } else if (!hasCertificationAgent) {
                        hasCertificationAgent = true;
                    }
                }
                RequestManager.getInstance().init(context);
                PreferenceStore.init(getContext());
                if (AdConfigHolder.listener != null) {
                    boolean isPayType = isPayTypeReady(PayAgent.this.payAgents);
                    AdConfigHolder.listener.notifyListeners(isPayType);
                }
            }

        }
    }

    public boolean isCertificationed() {
        return PayAgent.this.certificationCallback == null;
    }

    public boolean isExitGame() {
        if (DeviceInfoHelper.getFeatureFlags().contains(StringDecoder.decode(new byte[]{}, 87))) {
            return true;
        } else {
            return PayAgent.this.openExitGameCallback != null || PayAgent.this.exitGameFallback != null || PayAgent.this.openExitGameCallback != null;
        }
    }

    public boolean isMoreGame() {
        return PayAgent.this.moreGameCallback != null;
    }

    public void handleApiResponse(final ConfigOptions2 options, final ApiResponse response) {
        if (options != null && response != null) {
            boolean stored = RequestManager.getInstance().containsStored(StringDecryptor.decryptString(new byte[]{}, 78), response.getName());
            if (stored) {
                String name = response.getName();
                RequestManager.getInstance().removeStoredValue(StringDecoder.decode(new byte[]{}, 246), name);
            } else if (options.isEnabled()) {
                PaymentParams params = DeviceUtils.toDeviceRecord(response);
                getPayAgentClassNames().onPayStart(params);

                Logger.debug(PayAgent.this.logTag,
                        StringDecoder.decode(new byte[]{}, 131));
            }
        }
    }

    public void setCertificationState(int state) {
        if (this.certificationState != 2) {
            this.certificationState = state;
        }

    }

    public void setPayFinishCallback(PayFinishCallback callback) {
        this.payFinishCallback = callback;
        if (PayAgent.this.pendingPayParams != null && PayAgent.this.pendingPayParams.size() > 0) {
            Iterator iterator = this.pendingPayParams.iterator();

            while (iterator.hasNext()) {
                PaymentParams params = (PaymentParams) iterator.next();
                this.payFinishCallback.onFinish(params);
            }

            this.pendingPayParams.clear();
        }

    }

    public void updatePendingPayType(final int payType) {
        if (PayAgent.this.pendingPayType != payType) {
            PayAgent.this.pendingPayType = payType;
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolved = PayAgent.this.resolvePayType(payType);
                    if (resolved != PayAgent.this.getDefaultPayType()) {
                        PayAgent.this.setDefaultPayType(resolved);
                    }

                }
            });
        }

        final String url = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 150));
        if (url.length() > 0 && !PayAgent.this.lastVivoPrivilegeUrl.equals(url)) {
            PayAgent.this.lastVivoPrivilegeUrl = url;
            TaskExecutor.getInstance().executeNow(new Runnable() {
                @Override
                public void run() {
                    PayAgent.this.downloadFile(PayAgent.this.getApplication().getFilesDir().getAbsolutePath(), url);
                }
            });
        }

    }

    public void setCCertificationListener(CertificationListener listener) {

    }

    public void reportGameInfo(String info1, String info2, int value1, String info3, String info4, String info5, int value2, int value3, String info6) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        while (iterator.hasNext()) {
            PayChannelBase channel = (PayChannelBase) iterator.next();
            if (channel.isInited()) {
                channel.reportUserGameInfo(info1, info2, value1, info3, info4, info5, value2, value3, info6);
            }
        }
    }

    public void setOpenAppDetailCallback(Runnable appDetailCallback) {
        PayAgent.this.openAppDetailCallback = appDetailCallback;
    }

    public void setOpenExitGameCallback(Runnable exitCallback) {
        PayAgent.this.openExitGameCallback = exitCallback;
    }

    public void setvivoPrivilegeGame(Runnable privilegeCallback) {
        vivoPrivilegeCallback = privilegeCallback;
        Runnable runnable = vivoGameCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void dispatchPay(final PaymentParams params) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int count = params.getCount();
                int payType = params.getPayType();
                PayAgent.this.savePayType(payType);
                QuotaManager quotaManager = PayAgent.this.payNetAgent;
                if (quotaManager != null && quotaManager.checkAndPrompt(count)) {
                    Logger.debug(PayAgent.this.logTag,
                            StringDecryptor.decryptString(new byte[]{}, 204) + count);
                    params.setStatusCode(1);
                    params.setStatusText(StringDecoder.decode(new byte[]{}, 85));
                    PayAgent.this.notifyPayResult(params);
                } else if (count <= 0) {
                    Logger.debug(PayAgent.this.logTag,
                            StringDecryptor.decryptString(new byte[]{}, 148) + count);
                    params.setStatusCode(1);
                    params.setStatusText(StringDecryptor.decryptString(new byte[]{}, 14));
                    PayAgent.this.notifyPayResult(params);
                } else {
                    PayChannelBase channel = PayAgent.this.findPayAgent(payType);
                    if (channel != null && channel.getPayType() != 0) {
                        params.applyPayInfo(channel);
                        if (!channel.isInited()) {
                            Logger.debug(PayAgent.this.logTag,
                                    StringDecryptor.decryptString(new byte[]{}, 94));
                            channel.init(AdSdkManager.getSharedInstance().getContext());
                            params.setStatusCode(1);
                            params.setStatusText(StringDecoder.decode(new byte[]{}, 232));
                            PayAgent.this.notifyPayResult(params);
                        } else {
                            Logger.debug(PayAgent.this.logTag,
                                    StringDecoder.decode(new byte[]{}, 102) + params.getRemark());
                            Logger.debug(PayAgent.this.logTag,
                                    StringDecryptor.decryptString(new byte[]{}, 167) + channel.getPayType());
                            channel.pay(AdSdkManager.getSharedInstance().getActivity(), params);
                        }
                    } else {
                        Logger.debug(PayAgent.this.logTag,
                                StringDecoder.decode(new byte[]{}, 159) + (channel != null ? "" + channel.getPayType() : ""));
                        params.setStatusCode(1);
                        params.setStatusText(StringDecryptor.decryptString(new byte[]{}, 28));
                        PayAgent.this.notifyPayResult(params);
                    }

                }
            }
        });
    }

    public boolean openAppraise() {
        return PayAgent.this.openMarket(DeviceInfoHelper.getPackageName());
    }

    public void savePayType(int payType) {
        int saved = Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 106), 0);
        if (saved == 0 || saved != payType) {
            Prefs.putInt(StringDecryptor.decryptString(new byte[]{}, 114), payType);
        }

        this.payType = payType;
        if (11 == payType || 10 == payType) {
            RequestManager.getInstance().refreshMarketPayState();
        }
    }

    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayAgent.this.certificationCallback != null) {
                    PayAgent.this.certificationCallback.run();
                }

            }
        });
    }

    public void openExitGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayAgent.this.openExitGameCallback == null) {
                    if (PayAgent.this.exitGameFallback == null) {
                        PayAgent.this.showExitDialog();
                        return;
                    }

                    PayAgent.this.exitGameFallback.run();
                } else {
                    PayAgent.this.openExitGameCallback.run();
                }

            }
        });
    }

    public void openMoreGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayAgent.this.moreGameCallback != null) {
                    PayAgent.this.moreGameCallback.run();
                }

            }
        });
    }

    public final int resolveMarketPayType() {
        return PayAgent.this.isPayTypeAvailable(PayAgent.this.marketType) ? PayAgent.this.marketType : 0;
    }

    public int resolvePayType(int requested) {
        if (requested != 0 && 1 != requested) {
            if (2 == requested) {
                if (PayAgent.this.isPayTypeAvailable(1)) {
                    return 1;
                }

                return 0;
            }

            if (3 == requested) {
                if (PayAgent.this.isPayTypeAvailable(3)) {
                    return 3;
                }

                return 0;
            }

            if (4 == requested) {
                if (PayAgent.this.isPayTypeAvailable(5)) {
                    return 5;
                }

                return 0;
            }

            if (5 == requested) {
                if (PayAgent.this.isPayTypeAvailable(6)) {
                    return 6;
                }

                return 0;
            }

            if (6 == requested) {
                if (PayAgent.this.isPayTypeAvailable(7)) {
                    return 7;
                }

                return 0;
            }

            if (8 == requested) {
                if (PayAgent.this.isPayTypeAvailable(2)) {
                    return 2;
                }

                return 0;
            }

            if (10 == requested) {
                if (!PayAgent.this.isPayTypeAvailable(10)) {
                    return 0;
                }
            } else {
                if (11 == requested) {
                    if (PayAgent.this.isPayTypeAvailable(11)) {
                        return 11;
                    }

                    return 0;
                }

                if (12 == requested) {
                    if (PayAgent.this.isPayTypeAvailable(PayAgent.this.getMarketType())) {
                        return PayAgent.this.getMarketType();
                    }

                    return PayAgent.this.resolveMarketPayType();
                }

                if (13 == requested) {
                    if (PayAgent.this.isPayTypeAvailable(13)) {
                        return 13;
                    }

                    return PayAgent.this.resolveMarketPayType();
                }

                // 14 maps to 10 without an availability check
                if (14 != requested) {
                    return 0;
                }
            }

            return 10;
        }

        return PayAgent.this.resolveMarketPayType();
    }

    public void showProgress() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            Logger.debug(PayAgent.this.logTag,
                    StringDecoder.decode(new byte[]{}, 74));
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (AdSdkManager.getSharedInstance().getActivity() != null) {
                        if (!DeviceInfoHelper.getCountry2().equals(StringDecryptor.decryptString(new byte[]{}, 220))) {
                            PayAgent.this.progressDialog = ProgressDialog.show(AdSdkManager.getSharedInstance().getActivity(), StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 30));
                        } else {
                            PayAgent.this.progressDialog = ProgressDialog.show(AdSdkManager.getSharedInstance().getActivity(), StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 181));
                        }

                    }
                }
            });
        }
    }

    public boolean isPayTypeAvailable(int payType) {
        Iterator iterator = PayAgent.this.payAgents.iterator();

        PayChannelBase channel;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            channel = (PayChannelBase) iterator.next();
        } while (channel.getPayType() != payType);

        return this.checkPayAgent(channel);
    }

    // True if any agent uses one of the pay types 104, 106, 107 or 113
    public final boolean isPayTypeReady(List<PayChannelBase> channels) {
        if (channels != null && channels.size() != 0) {
            for (int i = 0; i < channels.size(); i++) {
                int payType = channels.get(i).getPayType();
                if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                    return true;
                }
            }
        }
        return false;
    }

    public void hideProgress() {
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            Logger.debug(PayAgent.this.logTag,
                    StringDecryptor.decryptString(new byte[]{}, 214));
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayAgent.this.progressDialog != null) {
                        PayAgent.this.progressDialog.dismiss();
                    }

                    PayAgent.this.progressDialog = null;
                }
            });
        }
    }

    public boolean openMarket(String packageName) {
        return DeviceInfoHelper.shareToAnyApp(AdSdkManager.getSharedInstance().getActivity(), packageName);
    }

    public void initOnce(Context context) {
        synchronized (this) {
            if (!PayAgent.this.isCertificationInited) {
                PayAgent.this.isCertificationInited = true;
                PayAgent.this.loadPayConfig(context);
                PayAgent.this.updateMarketType();
                Logger.debug(PayAgent.this.logTag,
                        StringDecoder.decode(new byte[]{}, 153) + PayAgent.this.marketType);
            }

        }
    }

    public void loadApplicationAgents() {
        synchronized (this) {
            if (!PayAgent.this.payAgentsLoaded) {
                PayAgent.this.payAgentsLoaded = true;
                for (String className : payHandlerNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<AppPayChannel> baseClass = AppPayChannel.class;
                        Class agentClass = classLoader.loadClass(className);
                        if (baseClass.isAssignableFrom(agentClass)) {
                            AppPayChannel appChannel = (AppPayChannel) agentClass.newInstance();
                            PayAgent.this.payAgentInitList.add(appChannel);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void runVivoPrivilegeCallback() {
        if (PayAgent.this.vivoPrivilegeCallback != null) {
            PayAgent.this.vivoPrivilegeCallback.run();
        }

    }

    public void register(PayChannelBase channel) {
        if (!PayAgent.this.payAgents.contains(channel)) {
            PayAgent.this.payAgents.add(channel);
        }
    }

    public void saveOrderParams(PaymentParams params) {
        RequestManager.getInstance().recordPaid(params);
        PayAgent.this.notifyPayResult(params);
    }

    public void notifyPayAgentInit(PayChannelBase channel) {
        if (PayAgent.this.payAgentListener != null) {
            PayAgent.this.payAgentListener.onInitPayAgentFinish(channel);
        }
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean isCertificationStarted() {
        return PayAgent.this.certificationState > 0;
    }

    public String readSettingValue(String key) {
        String value = AppSettings.getMetaData(AdSdkManager.getSharedInstance().getContext(), key);
        if (!TextUtils.isEmpty(value) && value.length() > 3) {
            value = value.substring(3);
        }

        return value;
    }

    public ProgressDialog progressDialog = null;
}
