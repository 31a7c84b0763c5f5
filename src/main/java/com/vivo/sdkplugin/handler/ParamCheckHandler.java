/*
 * Validates the plugin context's fields in a fixed order and records only the first one that is
 * missing. On success it calls proceed(). On failure it logs a prefixed message and reports code
 * 100 through VerifyManager without proceeding.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ParamCheckHandler implements Step {

	@Override
	public void process(StepContext stepContext) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 1));
		PluginContext pluginContext = (PluginContext) stepContext;

		// result stays empty unless a branch assigns it, and the check below treats empty as
		// success.
		String result = "";
		// Order decides the message. If both appId and token are empty, only the appId branch
		// runs, because the else-if chain stops at the first match.
		if (TextUtils.isEmpty(pluginContext.getAppId())) {
			result = StringDecoder.decode(new byte[]{}, 208);
		} else if (pluginContext.getActivity() == null) {
			result = StringDecryptor.decryptString(new byte[]{}, 132);
		} else if (pluginContext.getCallback() == null) {
			result = StringDecoder.decode(new byte[]{}, 238);
		} else if (TextUtils.isEmpty(pluginContext.getToken())) {
			result = StringDecoder.decode(new byte[]{}, 75);
		} else if (TextUtils.isEmpty(pluginContext.getAppKey())) {
			result = StringDecoder.decode(new byte[]{}, 88);
		}else if(TextUtils.isEmpty(pluginContext.getNonce())){
			result = StringDecoder.decode(new byte[]{}, 148);
		}
		if (TextUtils.isEmpty(result)) {
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 12), StringDecryptor.decryptString(new byte[]{}, 76));
			stepContext.proceed();
		} else {
			// The prefix is added only on the failure path, after a field has been found missing.
			result = StringDecryptor.decryptString(new byte[]{}, 20) + result;
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 55), result);
			// The failure goes to VerifyManager rather than to the context's callback, and the
			// chain stops here.
			VerifyManager.getInstance().notifyFailed(100);
		}
	}
}
