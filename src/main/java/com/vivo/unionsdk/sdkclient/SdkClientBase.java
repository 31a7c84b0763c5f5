/*
 * Holds the setup shared by client implementations and empty defaults for the optional calls.
 * initSdk parses params into configInfo and records the privacy and app-type state for startup
 * reporting. It then checks that it runs on the main thread with a non-empty key, and compares the
 * configured process name with the current one. In another process it sets otherProcess and stops
 * there. Otherwise it starts the subsystems in a fixed order, stores the key and sets
 * StateDispatcher to 1. It then installs hooks whose completion task loads tasks, sets state 2 and
 * calls onInitFinished. registerLoginInfo later moves the state to 3 and then 4.
 */
package com.vivo.unionsdk.sdkclient;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.account.StartupReporter;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.task.TaskLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public abstract class SdkClientBase implements ISdkClient
{

	/** Set when initSdk is called outside the configured process. */
	public boolean otherProcess;

	/**
	 * initSdk fills this from the caller's params, and subclasses pass it on to their own setup.
	 */
	public VivoConfigInfo configInfo = new VivoConfigInfo();

	/**
	 * Throws IllegalArgumentException when called off the main looper or with an empty token, so
	 * no subsystem is started in those cases. An empty process name falls back to the package
	 * name, and an app type of -1 is changed to 1 in config itself. For example, with no process
	 * name set, package "com.example.game" and current process "com.example.game:remote", the
	 * names differ, so otherProcess becomes true and the method returns false.
	 */
	private boolean checkProcessAndLooper(Context context,String token,VivoConfigInfo config)
	{
		///必须主线程调用初始化
		if(Looper.myLooper() != context.getMainLooper())
			throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 122));

		if(TextUtils.isEmpty(token))
			throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 42));

		String configProcess = config.getProcessName();
		if(TextUtils.isEmpty(configProcess))
			configProcess = context.getPackageName();

		if(config.getAppType() == -1)
			config.setAppType(1);

		String curProcess = Helpers.getCurrentProcessNameNew(context);
		String log = StringDecoder.decode(new byte[]{}, 248) + configProcess + StringDecryptor.decryptString(new byte[]{}, 154) + curProcess;
		LOG.d(StringDecoder.decode(new byte[]{}, 102), log);
		// This is an exact string comparison, so a process with a suffix after a colon counts as
		// another process.
		if(!configProcess.equals(curProcess))
		{
			otherProcess = true;
			return false;
		}
		return true;
	}

	@Override
	public String getVersion()
	{
		return StringDecoder.decode(new byte[]{}, 73);
	}

	@Override
	public void sendCommand(Context context, String cmd, String param, VivoCallback callback){}

	@Override
	public void doCall(SdkCall call)
	{
		// The factory picks a handler from the call, and the handler then acts on this client, so
		// subclass overrides are the ones invoked.
		CallHandlerFactory.create(call).handle(this, call);
	}

	@Override
	public void initSdk(final Context context,final String appKey,final Map<String, String> params, final SdkInitCallback callback, InitCallback initCallback)
	{
		///处理initCallback
		configInfo.fromMap(params);
		// The InitCallback is kept on configInfo rather than in a field, so subclasses reach it
		// through configInfo.
		configInfo.setInitCallback(initCallback);

		StartupReporter.getInstance().setState(configInfo.isPassPrivacy(),configInfo.getAppType());

		// Its result is read through otherProcess on the next line rather than from the return
		// value.
		checkProcessAndLooper(context, appKey, configInfo);

		if (otherProcess)
			return;

		Wave.init();
		SdkBootstrap.init(context);

		ChannelInfoManager.getInstance().init(context);

		// ConfigManager is initialised before initDeviceType, which asks it for a refresh.
		ConfigManager.getInstance().init(context);

		initDeviceType(context);

		VerifyManager.getInstance().setToken(appKey);
		// State 1 is set before the hooks are installed; state 2 follows only in the completion
		// task below.
		StateDispatcher.getInstance().setState(1);

		// params must not be null here, because get is called on it directly.
		HookInstaller.install(context, params.get(StringDecoder.decode(new byte[]{}, 42)), new SafetyTask() {
			@Override
			public void doTask() {
				LOG.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 238));
				// Tasks are loaded before the state changes to 2 and before the callback runs, so
				// onInitFinished sees state 2. callback must not be null at this point.
				TaskLoader.loadTasks(InternalClient.getInstance(), params);
				StateDispatcher.getInstance().setState(2);
				callback.onInitFinished();
			}
		});
	}

	@Override
	public void getChannelInfo(final ChannelInfoCallback callback)
	{
		ChannelInfoManager.getInstance().registerCallback(callback);
	}

	@Override
	public void onCrash(Throwable t)
	{
		// Every crash is reported with the flag set to true, whatever the throwable.
		StabilityReporter.getInstance().report(t, true);
	}

	@Override
	public void onPrivacyAgreed(Context context)
	{
		StartupReporter.getInstance().report(context);
	}

	@Override
	public void doAuthentication(AuthenticCallback callback,Activity activity,String ext)
	{
		VerifyManager.getInstance().authenticate(callback, activity, ext);
	}

	@Override
	public void jumpGameCenter(Activity activity)
	{
		// The map is built fresh on each call from fixed keys and values plus the activity's
		// package name, which appears under two of the keys.
		Map<String,String> mapString = new HashMap<String, String>();
		mapString.put(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 89));
		mapString.put(StringDecoder.decode(new byte[]{}, 56), activity.getPackageName());
		mapString.put(StringDecryptor.decryptString(new byte[]{}, 66), activity.getPackageName());
		mapString.put(StringDecryptor.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 132));
		mapString.put(StringDecryptor.decryptString(new byte[]{}, 219), StringDecryptor.decryptString(new byte[]{}, 159));

		JumpUtils.jumpToGameCenter(activity, StringDecryptor.decryptString(new byte[]{}, 24), activity.getPackageName(), mapString);
	}

	@Override
	public void registerLoginInfo(Activity activity, String openid, String openkey, String nickName,String roleId)
	{
		// States 2 or below advance through 3 to 4 in that order; a state already above 2 is left
		// alone. For example, state 2 becomes 3 and then 4, while state 4 stays 4.
		if(StateDispatcher.getInstance().getState() <= 2)
		{
			StateDispatcher.getInstance().setState(3);
			StateDispatcher.getInstance().setState(4);
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback){}

	/**{@inheritDoc}*/
	@Override
	public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback){}

	/**{@inheritDoc}*/
	@Override
	public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback){}

	/**{@inheritDoc}*/
	@Override
	public void reset(){}

	/**{@inheritDoc}*/
	@Override
	public void reportRoleInfo(VivoRoleInfo info){}

	/**{@inheritDoc}*/
	@Override
	public void gameVibrate(int effect){}

	/**{@inheritDoc}*/
	@Override
	public void cancelVibrate(){}

	/**{@inheritDoc}*/
	@Override
	public void showCoolLight(int effect){}

	/**
	 * One of two config keys is chosen by the device check. The same key is used both to read the
	 * refreshed config and to store the result.
	 */
	private void initDeviceType(final Context context)
	{
		//区分是否为vivo手机
		final String key = Helpers.isVivoMobile()
				? StringDecryptor.decryptString(new byte[]{}, 145)
				: StringDecryptor.decryptString(new byte[]{}, 239);
		ConfigManager.getInstance().requestRefresh(context.getPackageName(), new ConfigManager.RefreshListener()
		{
			@Override
			public void onRefreshed()
			{
				String deviceStrs = ConfigManager.getInstance().getString(key, "");
				// An empty or missing value always gives false. Otherwise the result is true when
				// the value contains the fixed marker or the device's product name: with a product
				// name of "X1" and a value containing "X1", it is true.
				boolean isHighState = !TextUtils.isEmpty(deviceStrs) && (deviceStrs.contains(StringDecoder.decode(new byte[]{}, 189)) || deviceStrs.contains(Device.getProductName()));
				// The result goes to ConfigStore, not ConfigManager, and it is written only when a
				// refresh completes.
				ConfigStore.getInstance(context).setBoolean(key, isHighState);
			}
		});
	}
}
