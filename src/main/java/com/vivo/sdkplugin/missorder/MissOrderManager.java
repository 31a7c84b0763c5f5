/*
 * Exchanges order records with the server and passes orders it receives to a
 * MissOrderEventHandler. requestMissOrders posts device and account parameters, and its response
 * parser sends the returned order array to handleOrderJson. handleOrderJson builds OrderResultInfo
 * objects, logs one report event for the batch, caches the batch's transaction numbers and then
 * calls the handler. hasMatchingOrder checks ids against that cache. sendCompleteOrder and
 * reportMissOrders send joined id lists through a command or an HTTP request. The cache is the
 * only state kept between calls, and each new batch replaces it rather than adding to it.
 */
package com.vivo.sdkplugin.missorder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ads.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补单管理：查询、上报缺失订单，并把收到的补单回调给MissOrderEventHandler
 */
public class MissOrderManager {

	/**
	 * May be null; handleOrderJson then ignores every batch without parsing it.
	 */
	private MissOrderEventHandler handler;
	private Context context;
	/**
	 * Holds the transaction numbers of the last non-empty batch handled by handleOrderJson.
	 */
	private final List<String> cachedOrderIds = new ArrayList<>();

	public MissOrderManager(Context context, MissOrderEventHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Returns null for a null or empty list, and an empty string when every entry is empty, so
	 * callers check with TextUtils.isEmpty. For example, ["a", "", "b"] gives "a" + separator +
	 * "b".
	 */
	private String joinOrderIds(final List<String> orderIds) {
	    if (orderIds == null || orderIds.isEmpty()) {
	        return null;
	    }
	    // Ids past the first 100 are dropped silently, so a longer list is only partly sent.
	    final int maxSize = Math.min(orderIds.size(), 100);
	    final StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < maxSize; i++) {
	        if (!TextUtils.isEmpty(orderIds.get(i))) {
	            // Adding the separator only after text is present prevents a leading separator and
	            // doubled separators around skipped empty entries.
	            if (buffer.length() > 0) {
	                buffer.append(StringDecoder.decode(new byte[]{}, 38));
	            }
	            buffer.append(orderIds.get(i));
	        }
	    }
	    return buffer.toString();
	}

	/**
	 * Returns true if any given id equals a cached transaction number. With cache [t1, t2] and
	 * input [t2, x] it returns true; with an empty cache or a null or empty input it returns
	 * false.
	 */
	public boolean hasMatchingOrder(final List<String> orderIds) {
	    if (cachedOrderIds.size() == 0 || orderIds == null || orderIds.size() == 0) {
	        return false;
	    }

	    try {
	        return !Collections.disjoint(orderIds, cachedOrderIds);
	    } catch (Exception e) {
	        LOG.e(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 113), e);
	    }
	    return false;
	}

	/**
	 * Tells the server, through the shared CommandClient under this app's package name, which ids
	 * were completed; nothing is sent if the joined string is empty.
	 */
	public void sendCompleteOrder(final List<String> orderIds) {
		String jointOrderIds = joinOrderIds(orderIds);
		if (!TextUtils.isEmpty(jointOrderIds)) {
			SendCompleteOrderCommand command = new SendCompleteOrderCommand();
			command.setParams(jointOrderIds);
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		}
	}

	/**
	 * A null list leaves the cache as it was; any other list, even an empty one, fully replaces
	 * it.
	 */
	public void updateCachedOrders(final List<String> orderIds) {
	    try {
	        if (orderIds != null) {
	            cachedOrderIds.clear();
	            cachedOrderIds.addAll(orderIds);
	        }
	    } catch (Exception e) {
	        LOG.e(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 252), e);
	    }
	}

	/**
	 * Posts the joined ids together with device, version, package and account parameters; the
	 * outcome is only logged.
	 */
	public void reportMissOrders(final List<String> orderIds, final String egInfo) {
		// 不允许空的ordersinfo或者列表内容为空
		String join = joinOrderIds(orderIds);
		if (TextUtils.isEmpty(join)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		DeviceInfoReporter.addDeviceIds(params, context);

		String gameVersion = Helpers.formatPackageVersion(context);
		params.put(StringDecoder.decode(new byte[]{}, 188), gameVersion);
		params.put(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 235));
		String packageName = context.getPackageName();
		params.put(StringDecoder.decode(new byte[]{}, 164), packageName);

		// The IMEI is added only below API level 29, because Android 10 restricts access to it.
		if (Build.VERSION.SDK_INT < 29) {
			String imei = Device.getImei(context);
			params.put(StringDecoder.decode(new byte[]{}, 142), imei);
		}

		String model = Device.getProductName();
		params.put(StringDecoder.decode(new byte[]{}, 76), model);
		String orderNumber = join;
		params.put(StringDecoder.decode(new byte[]{}, 39), orderNumber);

		// The open id here comes from parsed cookie details, unlike requestMissOrders, which reads
		// it from LoginManager.
		PayParams parsePayUrlParams = CookieHelper.parseCookieDetails(ApiConstants.COOKIE_DOMAIN);
		if (parsePayUrlParams != null) {
			String openId = parsePayUrlParams.getOpenId();
			params.put(StringDecoder.decode(new byte[]{}, 39), openId);
		}

		params.put(StringDecoder.decode(new byte[]{}, 96), egInfo);
		DataRequest.load(ApiConstants.REPORT_MISS_ORDER_URL, params, new DataLoadListener() {
			@Override
			public void onDataLoadSucceeded(ResponseData responseData) {
				LOG.d(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 81));
			}

			@Override
			public void onDataLoadFailed(RequestError requestError) {
				LOG.d(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 222));
			}
		}, new DataParser() {

			// The parser returns an empty ResponseData, so nothing from the response body is used.
			@Override
			public ResponseData parseData(JSONObject response) {
				ResponseData responseData = new ResponseData();
				return responseData;
			}
		});
	}

	public void queryOrders() {
		QueryOrderCommand command = new QueryOrderCommand();
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
	}

	/**
	 * Received orders reach the handler through the response parser, not through the success
	 * callback, which only logs.
	 */
	public void requestMissOrders(final String diagInfo,
	                              final String egInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		DeviceInfoReporter.addDeviceIds(params, context);

		String gameVersion = Helpers.formatPackageVersion(context);
		params.put(StringDecoder.decode(new byte[]{}, 241), gameVersion);
		params.put(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 86));
		String packageName = context.getPackageName();
		params.put(StringDecoder.decode(new byte[]{}, 192), packageName);

		if (Build.VERSION.SDK_INT < 29) {
			String imei = Device.getImei(context);
			params.put(StringDecoder.decode(new byte[]{}, 186), imei);
		}

		String model = Device.getProductName();
		params.put(StringDecoder.decode(new byte[]{}, 10), model);

		// The open id is added only when LoginManager has login info.
		PayParams loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			String openId = loginInfo.getOpenId();
			params.put(StringDecoder.decode(new byte[]{}, 112), openId);
		}

		params.put(StringDecoder.decode(new byte[]{}, 58), egInfo);
		DataRequest.load(ApiConstants.QUERY_MISS_ORDER_URL, params, new DataLoadListener() {
			@Override
			public void onDataLoadSucceeded(ResponseData responseData) {
				LOG.d(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 131));
			}

			@Override
			public void onDataLoadFailed(RequestError requestError) {
				LOG.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 243));
			}
		}, new DataParser() {

			@Override
			public ResponseData parseData(JSONObject response) throws JSONException {
				// Passes the array as text so handleOrderJson can also be called directly with
				// JSON from elsewhere.
				JSONArray ordersInfo = response.getJSONArray(StringDecoder.decode(new byte[]{}, 100));
				if (ordersInfo == null) {
					LOG.e(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 183));
					return null;
				}
				handleOrderJson(ordersInfo.toString());
				return null;
			}
		});
	}

	/**
	 * A missing required field or malformed JSON throws JSONException, which is caught and logged.
	 * In that case the whole batch is abandoned: nothing is reported, cached or passed to the
	 * handler.
	 */
	public void handleOrderJson(String jsonText) {
		if (TextUtils.isEmpty(jsonText)) {
			return;
		}

		if (handler != null) {
			try {
                List<OrderResultInfo> receivedOrders = new ArrayList<>();
                List<String> orderIds = new ArrayList<>();
                JSONArray ordersInfo = new JSONArray(jsonText);
                StringBuilder bc = new StringBuilder(); // 本次接收的所有补单的上报内容
                for (int i = 0, length = ordersInfo.length(); i < length; i++) {
                    JSONObject orderObject = (JSONObject) ordersInfo.get(i);
                    String cpOrderNo = orderObject
                            .getString(StringDecoder.decode(new byte[]{}, 178));
                    String transactionNo = orderObject
                            .getString(StringDecoder.decode(new byte[]{}, 98));
                    // optString gives an empty string when the price is absent, so price is the
                    // only optional field.
                    String price = orderObject.optString(StringDecoder.decode(new byte[]{}, 217));
                    OrderResultInfo info = new OrderResultInfo.Builder()
                            .cpOrderNumber(cpOrderNo).transNo(transactionNo).productPrice(price).build();
                    receivedOrders.add(info);
                    // The cache stores transaction numbers, not cp order numbers, so
                    // hasMatchingOrder must be given transaction numbers.
                    orderIds.add(info.getTransNo());
                    String reportItem = orderObject.getString(StringDecoder.decode(new byte[]{}, 72));
                    bc.append(reportItem);
                    // The separator goes only between items; for three orders that gives item0 sep
                    // item1 sep item2.
                    if (i < (length - 1)) {
                        bc.append(StringDecoder.decode(new byte[]{}, 77));
                    }
                }
                if (receivedOrders.isEmpty()) {
                    // 本次没有补单
                    return;
                }
                // The report event is logged and the cache updated before the handler runs, so the
                // cache already holds this batch while the handler processes it.
                PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 0),
                        new String[]{bc.toString()});
                updateCachedOrders(orderIds);
                handler.process(receivedOrders);
			} catch (JSONException ec) {
				String message = ec.getMessage();
				LOG.e(StringDecoder.decode(new byte[]{}, 203), message);
			}
		}
	}
}
