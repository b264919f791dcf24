/*
 * Carries one store product's details and turns them into a JSON object through toJson.
 */
package com.xl.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSkuDetail {
	public String fpid;
	public String storeFpid;
	public String price_info;
	public String price;
	public String productName;
	public String productInfo;
	public String currency;
	
	public StarSkuDetail(){
		
	}
	/**
	 * org.json's put drops the key when the value is null, so an unset field is left out rather
	 * than written as null. A failed put is only logged, and the partly built object is still
	 * returned.
	 */
	public JSONObject toJson(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("fpid", fpid);
			jo.put("storeFpid", storeFpid);
			jo.put("price_info", price_info);
			jo.put("price", price);
			jo.put("productName",productName);
			jo.put("productInfo",productInfo);
			jo.put("currency",currency);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jo;
	}
}
