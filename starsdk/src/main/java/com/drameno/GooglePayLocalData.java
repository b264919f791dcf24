/*
 * Local order record extending PayLocal.SaveLocalData with the Play purchase data, signature, sign
 * and token, serialized to and from JSON alongside the parent's fields.
 */
package com.drameno;

import com.xl.utils.PayLocal;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayLocalData extends PayLocal.SaveLocalData {
public	String purchaseData;
public	String signature;
public	String token;
public String sign;
public boolean Finish(){
	// A record read back without purchaseData gets "" from optString, so this reports false.
	if(purchaseData == null || purchaseData.equals("")){
		return false;
	}
	return true;
}
public void SetJsonData(JSONObject json){
	super.SetJsonData(json);
	purchaseData = json.optString("purchaseData");
	signature = json.optString("signature");
	sign = json.optString("sign");
	token = json.optString("token");
}
public JSONObject toJson(){
	JSONObject json =super.toJson();
	try {
		json.put("purchaseData", purchaseData);
		json.put("signature", signature);
		json.put("sign",sign);
		json.put("token", token);
	} catch (JSONException e) {
		e.printStackTrace();
	}

	return json;
}
}
