/*
 * Runs three steps in a fixed order over one shared context. Each Step receives this context and
 * calls proceed to advance. A step that never calls proceed stops the chain, and verifyOk fires
 * only after all three have passed it on. index is the shared cursor, so each proceed call
 * advances exactly one step.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.AuthStateHandler;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.ServerVerifyHandler;
import com.vivo.sdkplugin.handler.Step;
import com.vivo.sdkplugin.handler.StepContext;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.List;

/**
 * The verify chain: parameter check, the service app's ability check, the server verification. Each step
 * calls {@link #proceed()} to go on; after the last one the verification is done.
 */
public class PluginContext implements StepContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String appKey;
    private final String nonce;
    /**
     * Every context gets fresh step instances; proceed walks the list by position, so the order
     * matters.
     */
    private final List<Step> steps = Arrays.asList(new ParamCheckHandler(), new AuthStateHandler(), new ServerVerifyHandler());
    private int index;

    private PluginContext(AuthenticCallback callback, Activity activity, String appId, String token, String appKey, String nonce) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.appKey = appKey;
        this.nonce = nonce;
    }

    public static PluginContext create(AuthenticCallback callback, Activity activity, String appId, String token,
                                       String appKey, String nonce) {
        return new PluginContext(callback, activity, appId, token, appKey, nonce);
    }

    public void execute() {
        // Resetting index restarts the chain from the first step; calling execute while steps are
        // pending rewinds them too.
        index = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (index < steps.size()) {
            // index is incremented before process runs, so a step that calls proceed synchronously
            // reaches the next step, not itself.
            steps.get(index++).process(this);
        } else if (callback != null) {
            callback.verifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNonce() {
        return nonce;
    }
}
