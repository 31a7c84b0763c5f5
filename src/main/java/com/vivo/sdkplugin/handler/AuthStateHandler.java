/*
 * Checks one capability through VerifyManager and either moves on with proceed() or opens a client
 * activity instead. The step context must be a PluginContext holding a non-null Activity, because
 * the fallback casts it and reads the activity's package name.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AuthStateHandler implements Step {

	@Override
	public void process(StepContext stepContext) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 69), StringDecryptor.decryptString(new byte[]{}, 59));
		// Only a true result continues. Otherwise proceed() is never called here, so later steps
		// are not reached from this handler.
		boolean hasAbility = VerifyManager.getInstance().checkApkAbility2(StringDecoder.decode(new byte[]{}, 255));
		if (hasAbility) {
			LOG.d(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decryptString(new byte[]{}, 237));
			stepContext.proceed();
		} else {
			LOG.d(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 171));
			launchClient(stepContext);
		}
	}

	private void launchClient(StepContext stepContext) {
		Activity activity = ((PluginContext) stepContext).getActivity();
		HashMap<String, String> temp = new HashMap<String, String>();
		// The number 1002 is turned into the string "1002" before it goes into the parameter map.
		String index = String.valueOf(1002);
		temp.put(StringDecoder.decode(new byte[]{}, 154), index);
		temp.put(StringDecoder.decode(new byte[]{}, 218) , StringDecryptor.decryptString(new byte[]{}, 57));
		// The same map is both appended to the URL and passed separately to the jump call.
		JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 79) , temp), activity.getPackageName(), temp);
	}
}
