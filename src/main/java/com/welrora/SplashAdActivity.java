/*
 * Shows a full-screen ad chosen by an int intent extra, ignores the back key, and offers a close
 * button only once the countdown ends. onCreate reads the id and finishes at once if it is
 * missing. It then fetches the native ad data by that id and lets a BannerAdView2 place its views
 * into the two containers. startCountdown schedules the close button to appear and starts the
 * countdown view. Tapping close calls onDisplay, closes the ad fetched from AdManager2 by the same
 * id, and finishes the activity.
 */
package com.welrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixletro.CircleCountdownView;
import com.yx.jjgtb.vivo.R;

import ad.core.AdContainer;
import ad.core.AdManager2;
import ad.core.NativeAdDispatcher;
import ad.view.AdView;
import ad.splash.view.BannerAdView2;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 全屏广告页，倒计时结束后显示关闭按钮
 */
public class SplashAdActivity extends Activity{
	
	public static final String TAG = SplashAdActivity.class.getSimpleName();

	/**
	 * Holds -1 when the intent carries no id, which makes onCreate finish immediately.
	 */
	public int requestId;
	public LinearLayout adContainer;
	public LinearLayout secondaryContainer;
	public CircleCountdownView countdownView;
	public ImageView closeButton;
	/**
	 * Nulled after the first successful close, so repeated taps return early.
	 */
	public BannerAdView2 adManager;
	public AdView adItem;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 239));
		setContentView(R.layout.v88);
		Intent intent = getIntent();
		requestId = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 70), -1);
		if (requestId == -1) {
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 161));
			finish();
			return;
		}
		// The same id keys both this lookup and the AdManager2 lookup used when closing.
		adItem  = (AdView) NativeAdDispatcher.getInstance().getNativeDataById(requestId);
		adManager = new BannerAdView2(this,adItem);

		adContainer = findViewById(R.id.b7n);
		secondaryContainer = findViewById(R.id.rw3);
		countdownView = findViewById(R.id.p7q);
		closeButton = findViewById(R.id.fm_);

		adManager.bindData(new AdContainer() {
			@Override
			public void addADView(View adView, String shareImg) {
				// Keeps the ad view's own layout params when it has them and otherwise fills the
				// container in both directions. Each container is cleared first, so a second bind
				// replaces the views instead of stacking them.
				ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				}
				adView.setLayoutParams(layoutParams);
				adContainer.removeAllViews();
				adContainer.addView(adView);

				secondaryContainer.removeAllViews();
				secondaryContainer.addView(adManager.getTextContainer());
			}

			@Override
			public Activity getActivity() {
				return SplashAdActivity.this;
			}
		});
		startCountdown();
	}

	/**
	 * 启动倒计时
	 */
	public final void startCountdown(){
		Runnable showAd = new Runnable() {
			@Override
			public void run() {
				closeButton.setVisibility(View.VISIBLE);
				countdownView.setVisibility(View.GONE);
			}
		};
		// 60 * 250 is 15000 ms, the same duration given to the countdown view, so the close button
		// appears as the countdown finishes.
		ThreadUtils2.postMainDelayed(showAd,60 * 250);

		countdownView.setVisibility(View.VISIBLE);
		// Posted to the view so it runs after the view is attached and laid out.
		countdownView.post(new Runnable() {
			@Override
			public void run() {
				countdownView.setDuration(60 * 250);
				countdownView.startCountdown(15);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An exception from onDisplay or close is printed and swallowed. In that case
				// adManager stays set and finish is not reached, so the activity stays open and
				// another tap retries.
				try {
					if (adManager == null)	return;
					adManager.onDisplay();
					AdManager2.getManager().getAdById(requestId).close();
					adManager = null;
					finish();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Not calling super is what blocks the back key, leaving the close button as the only way this
	 * activity finishes itself after onCreate.
	 */
	@Override
	public void onBackPressed() {
		// Back presses are ignored
	}
}
