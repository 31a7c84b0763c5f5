/*
 * Abstract base for one payment channel: subclasses supply the pay type, attribute, fee file name,
 * init and pay, and the base does the bookkeeping around them. initFeeInfo loads the fee items
 * from an XML file and registers a consume listener with the RequestManager singleton. init sets
 * nothing by itself; onInitFinish sets both init flags and tells PayAgent. When a payment ends,
 * onPayFinish passes the result to the quota record and records a successful order under a stored
 * key chosen by pay type. It then notifies PayAgent and the optional finish listener.
 */
package com.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ad.sdk.core.AdSdkManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.config2.ApiResponse;
import app.config2.ConfigOptions2;
import app.device.info.ConfigXmlReader;
import app.device.info.DeviceUtils;
import app.device.info.PayAgent;
import app.device.info.PaymentParams;
import app.device.info.QuotaManager;
import app.device.info.RequestManager;
import app.device.query.OrderQueryListener;
import app.toast.ToastUtil;

public abstract class PayChannelBase {
	// 商品信息
	public ConfigXmlReader mFeeInfo = null;

	// 充值渠道是否被启用
	public boolean mIsInited = false;
	/**
	 * Set together with mIsInited, and only in onInitFinish; neither flag is reset by any shown
	 * code.
	 */
	private boolean mInitFinished = false;

	/**
	 * Optional; when non-null it sees every pay result first, before logging and success handling.
	 */
	public QuotaManager mPayAgentRecord = null;

	public interface PayFinishListener {
		void onPayFinish(PaymentParams data);
	}

	/**
	 * Optional; onPayFinish calls it last, after PayAgent has been notified.
	 */
	private PayFinishListener onBasePayFinish;
	
	/**
	 * Reads mFeeInfo without a null check, so it needs initFeeInfo to have run first.
	 */
	public String getFeeInfoString() {
		return this.mFeeInfo.getRawXml();
	}

	// 延迟查询订单状态
	private class OrderQueryTask implements Runnable {
		/**
		 * The same id is sent to fetchWithRetry and then moved between stored lists by the
		 * callback.
		 */
		private final String orderId;

		public OrderQueryTask(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void run() {
			// Runs on the main thread once the 2,000 ms delay set in processPaySuccess has passed.
			RequestManager.getInstance().fetchWithRetry(orderId, new OrderQueryCallback());
		}

		private class OrderQueryCallback implements OrderQueryListener {

			@Override
			public void onResult(ConfigOptions2 config, ApiResponse response) {
				// Only a non-null, enabled config moves the order: it is removed from one stored
				// list and stored under the path the config gives. Any other result leaves the
				// stored values unchanged.
				if (config != null && config.isEnabled()) {
					RequestManager.getInstance().removeStoredValue((StringDecoder.decode(new byte[]{}, 254)), orderId);
					RequestManager.getInstance().storeValue(config.getPath(), orderId);
				}
			}
		}
	}

	/**
	 * Registered in initFeeInfo; it hands each consume result to PayAgent unchanged.
	 */
	private volatile RequestManager.ResultCallback mLaunchConsumeListener = new RequestManager.ResultCallback() {
		@Override
		public void onConsumeResult(ConfigOptions2 config, ApiResponse response) {
			PayAgent.getPayAgentClassNames().handleApiResponse(config, response);
		}
	};

	public ConfigXmlReader getFeeInfo() {
		return mFeeInfo;
	}

	public String getMarketPackage() {
		return "";
	}

	public abstract int getPayType();

	public abstract int getPayAttribute();

	public boolean isInited() {
		return mIsInited;
	}
	public boolean isInitFinished() {
		return mInitFinished;
	}
	public abstract boolean init(Context mcontext);
	public abstract void pay(Activity activity, PaymentParams info);
	public void showText(final String text)
	{
		ThreadUtils2.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(AdSdkManager.getSharedInstance().getContext(), text);
			}
		});

	}

	public void onNewIntent(Intent intent) {

	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}
	public void onDestroy(Activity activity) {

	}
	public void onPause(Activity activity) {

	}
	public void onResume(Activity activity) {

	}
	public void onRestart(Activity activity) {

	}
	public void onStart(Activity activity) {

	}
	public void onStop(Activity activity) {

	}
	public void reportUserGameInfo(String serverId, String userId, int roleId, String roleName, String roleLevel, String zoneId, int balance, int lastrecharge, String strategy) {

	}

	public boolean initFeeInfo(Context context)
    {
		return initFeeInfo(context, getFeeInfoFileName());
	}

	public abstract String getFeeInfoFileName();

	public boolean isSupportLogin() {
		return false;
	}
	/**
	 * The listener is registered before loading. The method returns false only for a null context,
	 * and true otherwise whatever load read.
	 */
	public boolean initFeeInfo(Context context, String filename) {
		if(context == null)
			return false;
		RequestManager.getInstance().setListener(mLaunchConsumeListener);
		mFeeInfo = new ConfigXmlReader();
		mFeeInfo.load(context, filename);
		mFeeInfo.getCount();
		return true;
	}

	public void onInitFinish() {
		mIsInited = true;
		mInitFinished = true;
		PayAgent.getPayAgentClassNames().notifyPayAgentInit(this);
	}

	/**
	 * Unlike the overload below, this one has no null guard, so it fails with a
	 * NullPointerException before initFeeInfo.
	 */
	public boolean haveFeeItem(String name) {
		return mFeeInfo.findAllByName(name) != null;
	}

	public boolean haveFeeItem(String name, int price) {
		if (mFeeInfo == null) {
			return false;
		}
		return mFeeInfo.findByNameAndLevel(name, price) != null;
	}

	public PayFinishListener getOnBasePayFinish() {
		return onBasePayFinish;
	}

	public void setOnBasePayFinish(PayFinishListener onBasePayFinish) {
		this.onBasePayFinish = onBasePayFinish;
	}

	/**
	 * The order of steps is: quota record, log, success bookkeeping, PayAgent, listener. Every
	 * result reaches PayAgent and the listener, whatever its status.
	 */
	public void onPayFinish(PaymentParams data) {
		if (mPayAgentRecord != null) {
			mPayAgentRecord.onPayResult(data);
		}
		// The payer name is the order key used by all the stored-list operations below.
		String mOrder = data.getPayerName();
		int payType = data.getPayType();
		String log = StringDecryptor.decryptString(new byte[]{}, 24) + payType;
		Logger.debug(StringDecryptor.decryptString(new byte[]{}, 210), log);
		// Only status code 0 runs the success bookkeeping.
		if (data.getStatusCode() == 0) {
			processPaySuccess(mOrder, payType);
		}

		PayAgent.getPayAgentClassNames().notifyPayResult(data);
		if (onBasePayFinish != null) {
			onBasePayFinish.onPayFinish(data);
		}
	}
	private void processPaySuccess(String mOrder,int payType) {
		// When shouldRefresh is true, all order bookkeeping is skipped, including the delayed
		// query.
		if (RequestManager.getInstance().shouldRefresh()) {
			return;
		}

		// Types 10 and 11 append to one list, and 104, 106 and 107 to another. For example,
		// payType 106 appends mOrder to the second list. Any other type appends nothing but still
		// reaches the check below.
		switch (payType) {
			case 10:
			case 11:
				RequestManager.getInstance().appendToStored(StringDecoder.decode(new byte[]{}, 145), mOrder);
				break;
			case 104:
			case 106:
			case 107:
				RequestManager.getInstance().appendToStored(StringDecoder.decode(new byte[]{}, 187), mOrder);
				break;
		}

		// An order already in this list is removed from it. Otherwise, and only when
		// isSafeEnvironment holds, an OrderQueryTask is posted to run 2,000 ms later.
		if (RequestManager.getInstance().containsStored(StringDecryptor.decryptString(new byte[]{}, 172), mOrder)) {
			RequestManager.getInstance().removeStoredValue(StringDecoder.decode(new byte[]{}, 236), mOrder);
		} else if (DeviceUtils.isSafeEnvironment()) {
			ThreadUtils2.postMainDelayed(new OrderQueryTask(mOrder), 2_000L);
		}
	}

}
