/*
 * Forwards the client calls that the base class leaves empty to the matching methods of the
 * UnionController singleton, with most arguments passed straight through. It shares the
 * otherProcess flag and configInfo with SdkClientBase. initSdk runs the base setup first, which
 * parses the params and sets otherProcess when the current process is not the configured one. Only
 * after that does it decide whether to start the controller. registerOrderResultEventHandler reads
 * the same flag, so it only refuses in another process once initSdk has run; before that the flag
 * is still false.
 */
package com.vivo.unionsdk.sdkclient;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Every platform feature goes through the UnionController singleton, so each method here holds no
 * state of its own beyond what SdkClientBase provides.
 */
public class GameSdkClient extends SdkClientBase
{
	/**{@inheritDoc}*/
	@Override
	public void login(Activity activity)
	{
		UnionController.getInstance().openAccountCenter(activity);
	}

	/**{@inheritDoc}*/
	@Override
	public void exit(Activity activity, VivoExitCallback callback)
	{
		UnionController.getInstance().exitGame(activity, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback)
	{
		UnionController.getInstance().recharge(activity, info, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void registerSecretaryHandler(Context context, SecretaryHandler handler)
	{
		UnionController.getInstance().registerSecretaryHandler(context, handler);
	}

	/**{@inheritDoc}*/
	@Override
	public void requestCommunityInfo(VivoCommunityCallback callback)
	{
		UnionController.getInstance().requestCommunity(callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void queryOrderResult(String orderNumber)
	{
		UnionController.getInstance().requestLogoutOrExit2(orderNumber);
	}

	/**{@inheritDoc}*/
	@Override
	public void reportOrderComplete(List<String> orders, boolean status)
	{
		UnionController.getInstance().sendMissOrderList(orders);
	}

	/**{@inheritDoc}*/
	@Override
	public void payNowV2(Activity activity, final VivoPayInfo info, final VivoPayCallback callback, int memberDiscount)
	{
		// memberDiscount is passed as the fourth argument of payWithMode, after the activity, pay
		// info and callback.
		UnionController.getInstance().payWithMode(activity, info, callback, memberDiscount);
	}

	/**{@inheritDoc}*/
	@Override
	public void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback)
	{
		UnionController.getInstance().signPay(activity, info, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback)
	{
		UnionController.getInstance().payDirect(activity, info, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback)
	{
		UnionController.getInstance().payBySdk(activity, info, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback)
	{
		UnionController.getInstance().payWithHold(activity, info, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void reset()
	{
		UnionController.getInstance().clearContext();
	}

	/**{@inheritDoc}*/
	@Override
	public void reportRoleInfo(VivoRoleInfo info)
	{
		UnionController.getInstance().reportRoleInfo(info);
	}

	/**{@inheritDoc}*/
	@Override
	public void gameVibrate(int effect)
	{
		UnionController.getInstance().playVibrateEffect(effect);
	}

	/**{@inheritDoc}*/
	@Override
	public void registerAccountCallback(Activity activity, VivoAccountCallback callback)
	{
		UnionController.getInstance().addAccountCallback(activity, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void registerLoginInfo(Activity activity, String openid, String openkey, String nickName, String roleId)
	{
		// This overrides the base version without calling super, so the StateDispatcher steps to
		// states 3 and 4 in SdkClientBase are not run for this client. The controller takes
		// nickName before openkey and openid, so the argument order here differs from this
		// method's parameter list.
		UnionController.getInstance().registerLogin(activity, nickName, openkey, openid, roleId);
	}

	/**{@inheritDoc}*/
	@Override
	public void cancelVibrate()
	{
		UnionController.getInstance().cancelVibrate();
	}

	/**{@inheritDoc}*/
	@Override
	public void queryVibrateStatus(VibrateStatusCallback callback)
	{
		UnionController.getInstance().queryVibrateStatus(callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void showCoolLight(int effect)
	{
		UnionController.getInstance().showCoolLight(effect);
	}

	/**{@inheritDoc}*/
	@Override
	public void sendCommand(Context context, String cmd, String param, VivoCallback callback)
	{
		UnionController.getInstance().requestUnionCallback(context, cmd, param, callback);
	}

	/**{@inheritDoc}*/
	@Override
	public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler)
	{
		///只在配置的进程中注册
		if(otherProcess)
			return;
		
		// This is reached only when initSdk found the configured process or has not run yet,
		// because otherProcess is set nowhere else.
		UnionController.getInstance().registerMissOrder(context, handler);
	}

	/**{@inheritDoc}*/
	@Deprecated
	@Override
	public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {}

    @Override
    public void jumpTo(VivoConstants.JumpType groupChat) {
        // The jump type is handed over unchanged, and the controller chooses the target.
        UnionController.getInstance().handleJumpType(groupChat);
    }

	@Override
	public PayParams getUserInfo(String appPackage)
	{
		// The lookup is keyed only by the package name given; whatever PluginInfoManager holds for
		// that package is returned as is.
		return PluginInfoManager.getInstance().getInfoByPackage(appPackage);
	}

	@Override
	public void getRealNameInfo(Activity appActivity, VivoRealNameInfoCallback callback)
	{
		UnionController.getInstance().requestRealName(appActivity,callback);
	}

	@Override
	public void initSdk(Context context,String appKey,Map<String, String> params, SdkInitCallback sdkInitCallback,InitCallback initCallback)
	{
		// The base call must come first: it fills configInfo from params and sets otherProcess,
		// and both are read just below.
		super.initSdk(context, appKey, params, sdkInitCallback, initCallback);

		if (otherProcess)
		{
			// In a process other than the configured one, only a debug line is written and the
			// controller is never initialised.
			LOG.d(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 172));
		}else {
			// configInfo already carries the parsed params and the InitCallback stored by the base
			// class, so the controller receives both through this single object.
			UnionController.getInstance().init2(context,appKey,false,configInfo);
		}
	}
}
