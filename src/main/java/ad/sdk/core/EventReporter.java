/*
 * Sends analytics events and performs a one-shot HTTP request for the SDK. The reportEvent,
 * reportKeyValue and reportMap methods each lead to reportInternal, which copies the parameters
 * into a HashMap and passes them to AnalyticsFacade.trackEventWithParams. updateLogLevel keeps a
 * process-wide level that only rises, sets startTime on its first accepted call, and reports
 * elapsed time for levels 1 to 3. One of those levels also sends an extra event gated by a stored
 * preference. requestAsync posts to a URL through TaskExecutor and hands the resulting URL, or an
 * empty string, to a ResultCallback.
 */
package ad.sdk.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.AnalyticsFacade;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.executor.TaskExecutor;
import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;
import app.ads.task.util.SessionTimer;
import app.http.HttpClient;
import app.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EventReporter {
	//时间记录
	public static long startTime;
	//当前上报等级，初始为 -1
	public static int logLevel = -1;
	/**
	 * 异步请求链接，结果通过回调返回
	 * @param url 请求的链接
	 * @param callback 结果回调，可为 null
	 */
	public static void requestAsync(final String url, final ResultCallback callback) {
		String message = StringDecoder.decode(new byte[]{}, 97) + url;
		Logger.debug(StringDecoder.decode(new byte[]{}, 242), message);
		// The request and the callback both run inside this Runnable, so the callback's thread is
		// whichever thread TaskExecutor uses, not necessarily the caller's.
		TaskExecutor.getInstance().executeNow(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = new HttpClient().postString(url, "");
				if(response.getStatusCode() == 200){
					String result = StringDecoder.decode(new byte[]{}, 99) + response.getUrl();
					Logger.debug(StringDecryptor.decryptString(new byte[]{}, 186), result);
					if (callback != null) {
						// The callback receives the response URL rather than the body.
						callback.onResult(response.getUrl());
					}
				} else {
					// 返回码不是200时回调空链接
					if (callback != null) {
						// On any non-200 status the callback still fires, with an empty string, so
						// callers must treat "" as failure.
						callback.onResult("");
					}
					Logger.debug(StringDecryptor.decryptString(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 162));
				}

			}
		});
	}

	public static void reportEvent(String key) {
		// The key serves as both event name and parameter value: reportEvent("x") sends event x
		// with {x: x}.
		reportKeyValue(key, key);
	}

	public static void reportKeyValue(String key, String value) {
		ArrayMap<String, String> map = new ArrayMap<>(1);
		map.put(key, value);
		reportMap(key, map);
	}

	public static void reportMap(String key, Map<String, String> map) {
		reportInternal(key, map, false);
	}

	public static void reportInternal(String key, Map<String, String> map, boolean instant){
		HashMap<String, String> paramsMap = new HashMap<>();
		// A null map still sends the event, with an empty parameter map.
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String keyInMap : keys) {
				paramsMap.put(keyInMap, map.get(keyInMap));
			}
		}
		String message = StringDecoder.decode(new byte[]{}, 53) + key;
		Logger.debug(StringDecryptor.decryptString(new byte[]{}, 60), message);
		AnalyticsFacade.trackEventWithParams(key, paramsMap);
	}


	/**
	 @param newLevel 上报等级（1 到 3），只会递增
	 */
	public static void updateLogLevel(int newLevel) {

		/** 1.如果出现回退情况 直接返回 */
		if (newLevel <= logLevel) return;
		// The level is stored before the switch, so a value outside 1 to 3 reports nothing yet
		// blocks all lower levels: after updateLogLevel(5), a later updateLogLevel(3) returns
		// early.
		logLevel = newLevel;
		// startTime is set only while it is still zero, so every later level measures its time
		// from the first accepted call.
		if (startTime == 0){
			startTime = System.currentTimeMillis();
		}
		String reportString = "";

		switch (logLevel) {
		case 1:
			reportString = StringDecoder.decode(new byte[]{}, 185);
			break;
		case 2:
			reportString = StringDecryptor.decryptString(new byte[]{}, 202);
			break;
		case 3:
			reportString = StringDecryptor.decryptString(new byte[]{}, 184);
			break;
		}

		if (reportString.length() > 0) {
			ArrayMap<String, String> map = new ArrayMap<>(1);
			map.put(StringDecryptor.decryptString(new byte[]{}, 201), Build.CPU_ABI);
			long costTime = (System.currentTimeMillis() - startTime);

			// The elapsed time is capped at 600000 ms (ten minutes).
			if (costTime > 1000 * 60 * 10) {
				costTime = 1000 * 60 * 10;
			}
			// A negative span, from the clock moving backwards, is reported as -1. Otherwise it is
			// rounded down to 100 ms, for example 12345 becomes 12300.
			if (costTime < 0) {
				costTime = -1;
			} else {
				costTime = costTime / 100 * 100;
			}

			map.put(StringDecoder.decode(new byte[]{}, 150), costTime + "");

			// For this one level, an extra event carrying the same map is sent before the main
			// one.
			if (reportString.equals(StringDecoder.decode(new byte[]{}, 159))) {
				reportMap(StringDecoder.decode(new byte[]{}, 64), map);
			}

			reportMap(reportString, map);

			String firstRsValue = StringDecoder.decode(new byte[]{}, 92);
			if (!TextUtils.equals(reportString, firstRsValue)) {
				return;
			}

			// The once-only event below is skipped whenever this stored int is nonzero.
			int hasReportR = Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 6), 0);

			if (hasReportR != 0) {
				return;
			}

			HashMap<String, String> paramsMap = new HashMap<>();
			// This event carries SessionTimer's elapsed time, not costTime.
			String timeStr = SessionTimer.shared().elapsedMillis() + "";
			paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 189), timeStr);
			Prefs.putInt(StringDecryptor.decryptString(new byte[]{}, 163), 1);
			reportMap(StringDecoder.decode(new byte[]{}, 224), paramsMap);
		}
	}

	public static long getStartTime() {
		return startTime;
	}

	/**
	 * The callback receives the final URL on HTTP 200, and an empty string otherwise.
	 */
	public interface ResultCallback {

		void onResult(String result);
	}
}
