/*
 * Sends the context's appId, token, appKey and nonce to UnionController as one command and handles
 * the outcome in a ResultCallback. Code 0 continues with proceed(). Code -500 opens a client
 * activity with fixed parameters. Any other code is passed to the callback's verifyFailed. The
 * context must be a PluginContext with a non-null activity, since its package name is read before
 * sending.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class ServerVerifyHandler implements Step {

	@Override
	public void process(final StepContext stepContext) {
		LOG.d(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 168));
		final PluginContext pluginContext = (PluginContext) stepContext;
		// A null activity fails here. ParamCheckHandler's null check prevents this only if that
		// handler runs before this step.
		String packageName = pluginContext.getActivity().getPackageName();
		RequestParams params = new RequestParams();
		// Values are collected in a HashMap and copied into params with putAll. A HashMap accepts
		// null values, so a missing getter result is stored as null rather than rejected.
		HashMap<String, String> temp = new HashMap<String, String>();
		String appId = pluginContext.getAppId();
		temp.put(StringDecryptor.decryptString(new byte[]{}, 42), appId);
		String token = pluginContext.getToken();
		temp.put(StringDecoder.decode(new byte[]{}, 81), token);
		String appKey = pluginContext.getAppKey();
		temp.put(StringDecryptor.decryptString(new byte[]{}, 123), appKey);
		String nonce = pluginContext.getNonce();
		temp.put(StringDecoder.decode(new byte[]{}, 163), nonce);
		params.putAll(temp);
		// The outcome arrives later through onResult, so process returns before it is known.
		// pluginContext is final so the anonymous callback can use it.
		UnionController.getInstance().sendCommandWithListener(params, new ResultCallback() {
			@Override
			public void onResult(int errorCode) {
                if (errorCode == 0) {
                    // Only code 0 continues the chain.
                    pluginContext.proceed();
                }else if(errorCode == -500){
                    // open the client page instead of failing
                    Activity activity = pluginContext.getActivity();
                    HashMap<String, String> temp = new HashMap<String, String>();
                    // This is the same 1002 index that AuthStateHandler uses for its client jump.
                    String index = String.valueOf(1002);
                    temp.put(StringDecoder.decode(new byte[]{}, 229), index);
                    temp.put(StringDecryptor.decryptString(new byte[]{}, 136),
                            StringDecoder.decode(new byte[]{}, 221));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 116), temp), activity.getPackageName(), temp);
                }else {
                    // Any other code, such as 1 or -1, is handed to the context's callback, and
                    // the chain does not proceed.
                    pluginContext.getCallback().verifyFailed(errorCode);
                }
			}
		}, packageName);

	}
}
