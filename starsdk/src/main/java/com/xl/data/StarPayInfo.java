/*
 * Holds one purchase request parsed from JSON by SetData, which overwrites every field on each
 * call and keeps the source object in originalData.
 */
package com.xl.data;

import org.json.JSONObject;

public class StarPayInfo {
	public String cporderid;
	public String price;
	public String fpid;
	public String openid;
	public String productName;
	public String paytype;
	public String userId;
	public String userName;
	public String userLv;
	public String userVipLv;
	public String userPartyName;
	public String userSpar;
	public String userServerId;
	public String userServerName;
	public String userCreateT;
	public String sparName;
	public String productInfo;
	public String property;
	public int isTestServer;
	public JSONObject originalData;
	
	/**
	 * No has() check is made here, but the result matches the guarded style: a missing key yields
	 * "" from optString and 0 from optInt. So {"price": 6} gives price "6", and an object without
	 * isTestServer gives 0.
	 */
	public void SetData(JSONObject jo){
		originalData = jo;
		cporderid= jo.optString("cporderid");
		price= jo.optString("price");
		
		fpid= jo.optString("fpid");
		openid= jo.optString("openid");
		productName= jo.optString("productName");
		productInfo= jo.optString("productInfo");
		paytype= jo.optString("paytype");
		
		userId= jo.optString("userId");
		userName= jo.optString("userName");
		userLv= jo.optString("userLv");
		userVipLv= jo.optString("userVipLv");
		userPartyName= jo.optString("userPartyName");
		userSpar= jo.optString("userSpar");
		
		userServerId= jo.optString("userServerId");
		userServerName= jo.optString("userServerName");
		userCreateT= jo.optString("userCreateT");
		
		sparName= jo.optString("sparName");
		property= jo.optString("property");
		isTestServer= jo.optInt("isTestServer");
	}
}
