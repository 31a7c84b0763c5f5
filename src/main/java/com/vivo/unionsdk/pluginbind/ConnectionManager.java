/*
 * Owns the current plugin session and a numeric connection state that starts at 1. start moves to
 * state 2 and calls createSession(true). That closes any earlier session and chooses
 * PluginBindClient or LegacySession based on a looked-up package's version code, the session type
 * and the host package, then starts it with this object as callback. onConnectResult drops the
 * session on a non-zero result and activates InitManager. Each result passes through updateState,
 * which stores it, notifies UnionController, may show a toast and posts a report.
 */
package com.vivo.unionsdk.pluginbind;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.config2.DynamicEnvHelper;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * cp与插件建立连接的工具类，负责连接与状态的改变
 */
public class ConnectionManager implements PluginClientBase.ConnectCallback {
    /**
     * 当前的状态
     */
    private int state;
    /**
     * 与插件通信的会话对象
     */
    private PluginClientBase session;

    /**
     * 是否使用绑定会话
     */
    private boolean useSecureSession = false;

    /**
     * Chooses which version threshold applies in createSession and is passed on to sessions and
     * reports.
     */
    private int sessionType = 0;

    private String appKey;

    private Context appContext;

    public ConnectionManager(Context context, String appKey, int type) {
        this.state = 1;
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.sessionType = type;
    }

    public int getState() {
        return state;
    }

    public PluginClientBase getSession() {
        return session;
    }

    /**
     * start an active connection .
     */
    public void start() {
        // 已处于启动状态时不重复连接
        if (state == 2) {
            // State 2 is left only through updateState, so start does nothing again until a
            // connect result or createSession(false) arrives.
            LOG.w(StringDecryptor.decryptString(new byte[] {}, 172), StringDecoder.decodeString(new byte[] {}, 186));
            return;
        }
        state = 2;
        createSession(true);
    }

    /**
     * The toast is shown only for states 3 and 4, and only on non-vivo devices. The report is
     * posted for every state.
     */
    private void updateState(int newState) {
        state = newState;
        UnionController.getInstance().launchClient(state);
        if ((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(appContext, ApiConstants.getMessage(StringDecryptor.decryptString(new byte[] {}, 139)), Toast.LENGTH_SHORT).show();
        }
        /** 统计SDK状态 */
        HashMap<String, String> result = new HashMap<String, String>();
        result.put(StringDecoder.decodeString(new byte[] {}, 119), StringDecoder.decodeString(new byte[] {}, 146));
        result.put(StringDecoder.decodeString(new byte[] {}, 209), String.valueOf(state));
        PayReporter.postReport(result, appContext, sessionType, appContext.getPackageName(), null);
    }

    /**
     * 建立绑定的会话连接.
     */
    public void createSession(boolean bind) {
        LOG.i(StringDecryptor.decryptString(new byte[] {}, 89), StringDecoder.decodeString(new byte[] {}, 211) + bind);

        // false records state 5 without closing or replacing the current session.
        if (!bind) {
            updateState(5);
        } else {
            // 关闭上次的连接
            if (session != null) {
                session.close();
            }
            int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decodeString(new byte[] {}, 138));
            /** 不需要绑定插件 */
            if (versionCode < 0) {
                useSecureSession = false;
            }
            else if (sessionType == 0 && versionCode < 9) {
                useSecureSession = false;
            } else if (sessionType == 2 && versionCode < 600) {
                useSecureSession = false;
            } else {
                useSecureSession = true;
            }
            // This check runs after the type thresholds and can turn binding off: for one
            // particular host package, versions below 600 always use the legacy session.
            if (appContext.getPackageName().equals(StringDecryptor.decryptString(new byte[] {}, 89)) && versionCode < 600) {
                useSecureSession = false;
            }
            if (useSecureSession) {
                session = new PluginBindClient(appContext, appKey, sessionType, versionCode, this);
                DynamicEnvHelper.startDynamicLoad(appContext);
            } else {
                session = new LegacySession(appContext, appKey, sessionType, this);
                DynamicEnvHelper.startDynamicLoad(appContext);
            }
            // The session is assigned before start so that onConnectResult sees the new session
            // and can clear it.
            session.start();
        }
    }

    @Override
    public void onConnectResult(int newState) {
        // Only a zero result keeps the session. InitManager.activate reads the context stored by
        // InitManager.init, so init must have run before a failure arrives here.
        if (newState != 0) {
            // 非0结果时释放会话并激活初始化
            session = null;
            InitManager.getInstance().activate();
        }
        updateState(newState);
    }
}
