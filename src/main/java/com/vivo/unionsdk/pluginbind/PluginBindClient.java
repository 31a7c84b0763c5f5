/*
 * Connects to a plugin service over AIDL and turns the plugin's remote callbacks into
 * UnionController calls on the main thread. startService binds after a 100 ms delay, and
 * connectWithRetry retries a failed bind up to three attempts before reporting 3 to the connect
 * callback. The plugin version decides which callbacks onServiceConnected registers.
 * onServiceDisconnected sets reconnecting, so the next connection sends a reconnect command,
 * restores the login state and sends any command saved by sendCommand, instead of reporting 0
 * again. mRetryCount, mInvokeActivity, reconnecting and pendingCommand are shared between the
 * connection callbacks and the retry logic.
 */
package com.vivo.unionsdk.pluginbind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 通过bind连接的插件
 * Client用来和Plugin进行交互的交互类
 */
public class PluginBindClient extends PluginClientBase {

    /**
     * Number of bind attempts in the current retry run; it is reset to 0 when a bind succeeds or
     * after the third failed attempt.
     */
    private int mRetryCount;
    private ExecuteServiceAIDL mServiceProxy;
    /**
     * Set only after startPluginActivity launches without an exception; while it is true,
     * connectWithRetry does not launch the activity again.
     */
    private boolean mInvokeActivity = false;
    private int mPluginVersion = 0;
    /**
     * Set by onServiceDisconnected and read by the next onServiceConnected to pick the restore
     * path over the first-connect result; cleared at the end of every connection that registers
     * successfully.
     */
    private boolean reconnecting = false;
    /**
     * Holds one command, so a second sendCommand before reconnecting overwrites the first; it is
     * sent only on the reconnecting path.
     */
    private BaseCommand pendingCommand = null;

    private Handler mMainHandler;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is assigned before registration, so it stays set even when registration
            // throws below.
            mServiceProxy = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // plugins below 600 only know the legacy callback registration
                if (mPluginVersion < 600) {
                    // Also passes the current screen orientation and the single-pay callback; the
                    // plugin's own results come back through the three legacy stubs.
                    mServiceProxy.registerCallBack(mContext.getPackageName(), mAccountCallBack, mPayRechargeCallBack, mContext.getResources().getConfiguration().orientation, mSinglePayCallBack);
                } else {
                    // Newer plugins get one IClient callback plus mClientCode, which
                    // registerClientWithCode can later change.
                    mServiceProxy.registerClient(mClientCallback, mContext.getPackageName(), mPkgName, mClientCode, 4771);
                    mServiceProxy.registerProcessDeath(new Binder(), mContext.getPackageName());
                }
            } catch (RemoteException e) {
                // On failure the method retries binding and returns, so no connect result is
                // reported and reconnecting keeps its value.
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 0) + mInvokeActivity + StringDecryptor.decryptString(new byte[]{}, 47) + mRetryCount);
                connectWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 217) + reconnecting);
            // A first connection reports 0 to mConnectCallback; after a disconnect the order is
            // reconnect command, then login restore, then the pending command.
            if (!reconnecting) {
                mConnectCallback.onConnectResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), new ClientReconnectRemoteCommand());
                // Reads the entry that loginResult registered under this package; with no entry,
                // no login restore is sent.
                PayParams payParams = PluginInfoManager.getInstance().getInfoByPackage(mContext.getPackageName());
                if (payParams != null) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 153) + payParams.getOpenId());
                    RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                    restoreCmd.setCommandPrams(payParams);
                    if (payParams.isChildAccount()) {
                        // For a child account the parent's params are looked up by parent open id
                        // and attached; if the parent is absent, the restore goes out without
                        // them.
                        PayParams lastPayParams = PluginInfoManager.getInstance().getInfo(payParams.getParentOpenId());
                        if (lastPayParams != null) {
                            LOG.d(StringDecryptor.decryptString(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 149) + lastPayParams.getOpenId());
                            restoreCmd.addParentParam(lastPayParams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), restoreCmd);
                }
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), pendingCommand);
                    // Cleared after sending so the command is delivered once.
                    pendingCommand = null;
                }
            }
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 141) + componentName);
            // getServiceProxy returns null from here until the next successful connection.
            mServiceProxy = null;
            reconnecting = true;
            UnionController.getInstance().retryPendingOrders();
        }
    };

    /**
     * Commands pushed by plugins of version 600 and above are forwarded to CommandClient with the
     * flag set to true.
     */
    private IClient mClientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String commandData) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandData, true);
        }
    };
    /**
     * These methods run on a binder thread; each posts its work to mMainHandler so UnionController
     * is only called on the main thread.
     */
    private IAccountCallBack mAccountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(final String openId, final String token, final String accountName) {
            LOG.i(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 162));
            final PayParams params = new PayParams();
            params.setOpenId(openId);
            params.setToken(token);
            params.setAccountName(accountName);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The params are registered under the package before login is notified; the
                    // reconnect path in onServiceConnected reads this same entry.
                    PluginInfoManager.getInstance().register(mContext.getPackageName(), params, null);
                    UnionController.getInstance().onAccountLogin(params);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 99));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A login cancel is reported through the pay-error path with a fixed message.
                    UnionController.getInstance().notifyPayError(StringDecoder.decode(new byte[]{}, 250));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 109));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reports the same fixed string that was logged above.
                    UnionController.getInstance().notifyPayError(StringDecryptor.decryptString(new byte[]{}, 109));
                }
            });
        }
    };

    /**
     * A success goes to onOrderResult. A failure whose msg equals the fixed cancel string goes to
     * onOrderCancel, and any other failure goes to onOrderPayResult with msg. Calling equals on
     * the constant sends a null msg to the pay-result branch.
     */
    private IPayAndRechargeCallBack mPayRechargeCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String msg, String appExtra, String transData) {
            LOG.i(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 239) + transNo + StringDecryptor.decryptString(new byte[]{}, 175) + msg);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (isSuccess) {
                        UnionController.getInstance().onOrderResult(resultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 72).equals(msg)) {
                            UnionController.getInstance().onOrderCancel(resultInfo, false, false);
                        } else {
                            UnionController.getInstance().onOrderPayResult(resultInfo, msg, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String orderId, final boolean isSuccess, final String msg, String appExtra, String transData) {
            LOG.i(StringDecoder.decode(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 58) + msg);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        UnionController.getInstance().onOrderResult(null, false);
                    } else {
                        if (StringDecryptor.decryptString(new byte[]{}, 135).equals(msg)) {
                            UnionController.getInstance().onOrderCancel(null, false, false);
                        } else {
                            UnionController.getInstance().onOrderPayResult(null, msg, false);
                        }
                    }
                }
            });
        }
    };
    /**
     * Registered only with plugins below version 600; it maps results exactly as
     * mPayRechargeCallBack.payResult does.
     */
    private ISinglePayCallBack mSinglePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String msg, String appExtra, String transData) {
            LOG.i(StringDecoder.decode(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 157) + transNo + StringDecoder.decode(new byte[]{}, 87) + msg);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (isSuccess) {
                        UnionController.getInstance().onOrderResult(resultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 169).equals(msg)) {
                            UnionController.getInstance().onOrderCancel(resultInfo, false, false);
                        } else {
                            UnionController.getInstance().onOrderPayResult(resultInfo, msg, false);
                        }
                    }
                }
            });
        }
    };

    public PluginBindClient(Context context, String pkgName, int clientVersionCode, int pluginVersion, ConnectCallback callback) {
        super(context, pkgName, clientVersionCode, callback);
        this.mPluginVersion = pluginVersion;
        // All callback work and the delayed bind run on the main looper of the given context.
        this.mMainHandler = new Handler(context.getMainLooper());
    }

    public boolean isVersionBelow620() {
        // Example: version 610 gives true and 620 gives false.
        return mPluginVersion < 620;
    }

    @Override
    public void startService() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On devices where isVivoMobile is false, the plugin activity is launched before binding.
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindPluginService();
                LOG.i(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 35) + mPluginVersion + StringDecoder.decode(new byte[]{}, 180) + result);
                // A bind that cannot start begins a retry run only while fewer than three attempts
                // have been counted.
                if (!result && mRetryCount < 3) {
                    connectWithRetry();
                }
            }
        }, 100L);
    }

    public int getPluginVersion() {
        return mPluginVersion;
    }

    public ExecuteServiceAIDL getServiceProxy() {
        return mServiceProxy;
    }

    public boolean isVersionBelow600() {
        return mPluginVersion < 600;
    }

    /**
     * Builds an explicit intent from an action, a package and a component. BIND_AUTO_CREATE
     * creates the service if needed, and the result only says whether binding was started, not
     * whether it connected.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 133));
        intent.setPackage(StringDecryptor.decryptString(new byte[]{}, 18));
        intent.setComponent(new ComponentName(StringDecryptor.decryptString(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 28)));
        return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 35)));
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            mInvokeActivity = true;
        } catch (Exception e) {
            // A failed launch is only logged; mInvokeActivity stays false, so the next retry tries
            // the launch again.
            LOG.e(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 115));
        }
    }

    /**
     * Retries by recursion. Starting from 0, three failed binds count 1, 2 and 3; the third resets
     * both fields and reports 3. A successful bind resets them at once without reporting anything,
     * because the result arrives later in onServiceConnected.
     */
    private void connectWithRetry() {
        if (!mInvokeActivity) {
            startPluginActivity();
        }
        mRetryCount++;
        boolean result = bindPluginService();
        if (result) {
            mInvokeActivity = false;
            mRetryCount = 0;
            return;
        }
        if (mRetryCount < 3) {
            connectWithRetry();
        } else {
            mInvokeActivity = false;
            mRetryCount = 0;
            if (mConnectCallback != null) {
                mConnectCallback.onConnectResult(3);
            }
        }
    }

    public void sendCommand(BaseCommand cmd) {
        LOG.i(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 167) + cmd);
        // The command is saved rather than sent, and goes out only if the next connection takes
        // the reconnecting path.
        pendingCommand = cmd;
        connectWithRetry();
    }

    /**
     * Stores the new code, so a later reconnection on a plugin of version 600 or above registers
     * with it too. Any exception, including one from a null proxy before a connection exists, is
     * logged and swallowed.
     */
    public void registerClientWithCode(int currentProcessCount) {
        try {
            mClientCode = currentProcessCount;
            mServiceProxy.registerClient(mClientCallback, mContext.getPackageName(), mPkgName, mClientCode, 4771);
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 136), StringDecryptor.decryptString(new byte[]{}, 241) + e);
        }
    }
}
