/*
 * Turns a pay-order response into a PayOrderInfo by reading result code, message, order status,
 * order number, transaction number, amount and pay type from a nested JSON object.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.PayOrderInfo;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import app.ads.strings.StringDecoder;

import org.json.JSONObject;

public class OrderResultParser extends DataParser{

	@Override
	public ResponseData parseData(JSONObject response) {
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		JSONObject data = JsonParser.getJSONObject(response, StringDecoder.decode(new byte[]{}, 63));
		if (data != null) {
			// Each field is read through JsonParser helpers instead of the throwing getters of
			// JSONObject.
			payOrderInfo.setResultCode(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 152)));
			payOrderInfo.setResultMessage(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 234)));
			payOrderInfo.setOrderStatus(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 231)));
			payOrderInfo.setOrderNumber(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 5)));
			payOrderInfo.setTransNo(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 8)));
			payOrderInfo.setAmount(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 217)));
			payOrderInfo.setPayType(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 53)));
		}

		return payOrderInfo;
	}

}
