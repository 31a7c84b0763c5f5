package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.PayOrderInfo;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import ooOo0o.ooOo0o.ooOo0o.O0OOO0o0.O0OOO0o0.O0OOO0o0_2;
import ooOo0o.ooOo0o.ooOo0o.O0OOO0o0.O0OOO0o0.ooOo0o_2;

import org.json.JSONObject;

public class OrderResultParser extends DataParser{

	@Override
	public ResponseData parseData(JSONObject response) {
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		JSONObject data = JsonParser.getJSONObject(response, O0OOO0o0_2.O0OOO0o0(new byte[]{}, 63));
		if (data != null) {
			payOrderInfo.setResultCode(JsonParser.getInt(data, ooOo0o_2.O0OOO0o0(new byte[]{}, 152)));
			payOrderInfo.setResultMessage(JsonParser.getString(data, O0OOO0o0_2.O0OOO0o0(new byte[]{}, 234)));
			payOrderInfo.setOrderStatus(JsonParser.getInt(data, ooOo0o_2.O0OOO0o0(new byte[]{}, 231)));
			payOrderInfo.setOrderNumber(JsonParser.getString(data, ooOo0o_2.O0OOO0o0(new byte[]{}, 5)));
			payOrderInfo.setTransNo(JsonParser.getString(data, O0OOO0o0_2.O0OOO0o0(new byte[]{}, 8)));
			payOrderInfo.setAmount(JsonParser.getInt(data, O0OOO0o0_2.O0OOO0o0(new byte[]{}, 217)));
			payOrderInfo.setPayType(JsonParser.getInt(data, O0OOO0o0_2.O0OOO0o0(new byte[]{}, 53)));
		}

		return payOrderInfo;
	}

}
