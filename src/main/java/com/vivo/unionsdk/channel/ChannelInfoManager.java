/*
 * Singleton that obtains a channel string and then asks DataRequester for adapted info on behalf
 * of registered callbacks. It reads the channel from ConfigStore first, otherwise from
 * ChannelLoader or NetChannelReader. init must run first: it stores the context and either
 * restores channel and status from storage or starts ChannelLoader, whose answer arrives in
 * onReadResult. onReadResult accepts one result per load, persists it, sends it to the server and
 * starts a request if callbacks are waiting. notifyCallbacks delivers on the main thread and then
 * clears the list, so each registration is answered once. status is 1 on server success, 2 for
 * server code 0 and 0 otherwise.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * get channel info from local & server.
 */
public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * The instance is created when Holder is first initialized by getInstance, and JVM class
     * initialization runs that only once.
     */
    public static class Holder {
        private final static ChannelInfoManager instance = new ChannelInfoManager();
    }

    /**
     * Receives the result code and adapted channel info of a server request.
     */
    public interface ResultCallback {
        void onResult(int status, String channelAdaptedInfo);
    }

    private ChannelInfoManager() {
    }

    /**
     * Set once a channel result is accepted, from storage or onReadResult; while it is true, later
     * read results are ignored.
     */
    private AtomicBoolean channelLoaded = new AtomicBoolean(false);
    /**
     * True while a NetChannelReader request started by loadChannelInfo is outstanding;
     * onReadResult clears it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private Context context;
    /**
     * Callbacks may be added from any thread but are read and cleared inside the main-thread
     * runnable.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();
    private String channelInfo;
    private int status=0;
    private String cachedChannel=null;

    /**
     * Bound to the main looper, so callback delivery happens on the main thread whatever thread
     * triggered it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ChannelInfoManager getInstance() {
        return Holder.instance;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Does nothing when a channel is already known, before init has set the context, or while a
     * request is pending.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (requesting.get()) {
            // 正在请求服务则返回
            return;
        }

        // 设置为未加载完成的状态
        channelLoaded.set(false);

        // 调用加载
        requesting.set(true);
        // This object is the callback, so the reader's answer comes back through onReadResult.
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        // Keeping the application context means the singleton does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();

        // 获取存储的渠道信息
        channelInfo = ConfigStore.getInstance(this.context).getChannelInfo();

        // With no stored channel, ChannelLoader answers later through onReadResult. Otherwise the
        // stored status is restored and loading counts as finished.
        if (TextUtils.isEmpty(channelInfo)) {
            ChannelLoader.readChannel(this.context, this);
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 125));
            channelLoaded.set(true); // 设置为初始化完成状态
            status = ConfigStore.getInstance(this.context).getStatus();
        }
    }

    public void registerCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Before loading finishes, the callback just waits in the list and onReadResult starts the
        // request. Afterwards, every registration while status is not 1 triggers a new server
        // request.
        if (channelLoaded.get()) { // 初始化完毕
            // 如果已经成功获取到渠道信息
            if (status == 1) {
                // With status 1 the runnable substitutes channelInfo for its argument, so the
                // value passed here does not change what callbacks receive.
                notifyCallbacks(cachedChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 207));
        }
    }

    private void notifyCallbacks(final String channelAdaptedInfo) {
        // With no registered callbacks nothing is posted, and the result is not kept for later
        // registrations.
        if (callbacks.size() == 0) {
           return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String info = channelAdaptedInfo;
                if (info == null) {
                    info = "";
                }
                // status is read when the runnable runs. With status 1, callbacks receive the
                // stored channel rather than the server's adapted text.
                if (status == 1) {
                    info = channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(info);
                }
                // Clearing after delivery means each registered callback is called once; a later
                // result needs a new registration.
                callbacks.clear();
                LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 170)+info);
            }
        });
    }

    @Override
    public void onReadResult(String info) {
        LOG.d(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 87)+callbacks.size());
        // requesting is cleared before the loaded check, so loadChannelInfo can start again even
        // when this result is discarded.
        requesting.set(false);
        if (channelLoaded.get()) {
            // 只需要加载一次
            LOG.d(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 206));
            return;
        }

        channelLoaded.set(true);
        // An empty or null result is stored and persisted as received; requestChannelInfo then
        // notifies with null, which callbacks receive as "".
        channelInfo = info;
        // 保存的取到的信息
        ConfigStore.getInstance(context).setChannelInfo(info);

        // 如果取到渠道了，就发送到服务端
        sendChannelInfoToServer();

        // 如果有请求注册，则立刻请求
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void requestChannelInfo() {
        // Without a channel, waiting callbacks receive "" and no server request is made.
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
        } else {
            // 请求服务端数据
            DataRequester.fetchData(context.getPackageName(), channelInfo, new ResultCallback() {
                @Override
                public void onResult(int status, String channelAdaptedInfo) {
                    switch (status) {
                        // Server code 0 maps to status 2, code 1 to status 1 (also persisted), and
                        // any other code to status 0 and is reported with that code.
                        case 0:
                            ChannelInfoManager.this.status = 2;
                            break;
                        case 1:
                            ChannelInfoManager.this.status = 1;
                            ConfigStore.getInstance(context).updateStatus(1);
                            break;
                        default:
                            ChannelInfoManager.this.status = 0;
                            PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 0), new String[]{String.valueOf(status)});
                            break;
                    }
                    // status is set before posting, so the runnable sees the updated value.
                    notifyCallbacks(channelAdaptedInfo);
                }
            });
        }
    }

    private void sendChannelInfoToServer() {
        // The channel is sent only when it is non-empty and DynamicClient reports not ready.
        if (!TextUtils.isEmpty(channelInfo) && !DynamicClient.getInstance().isReady()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendChannelInfoCommand);
            LOG.d(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decryptString(new byte[]{}, 173)+channelInfo);
        }
    }
}
