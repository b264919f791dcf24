/*
 * Holds one game event record parsed from JSON, with type expected to carry one of the Type_
 * constants. SetData is the only method that fills the fields. Each call rewrites every field, so
 * values from an earlier event never carry over into the next one.
 */
package com.xl.data;

import org.json.JSONObject;

public class StarExtendDataInfo {
	public static final String Type_CreateRole = "Type_CreateRole";
	public static final String Type_EnterGame = "Type_EnterGame";
	public static final String Type_LvUp = "Type_LvUp";
	public static final String Type_OpenCharge = "Type_OpenCharge";
	public static final String Type_Quit = "Type_Quit";
	public static final String Type_Tutorial = "Type_Tutorial";
	public static final String Type_CheckoutStart = "Type_CheckoutStart";
	public static final String Type_Purchase = "Type_Purchase";
	public String type;
	public String openid;
	public String userId;
	public String userName;
	public String userLv;
	public String userServerId;
	public String userServerName;
	public String userSpar;
	public String userCreateT;
	public String userVipLv;
	public String gender;
	public int userPartyId;
	public String userPartyName;
	public String sparName;
	public String purchase_price;
	/**
	 * The 0 initializers here and on isTestServer only matter before SetData first runs, since
	 * SetData rewrites both.
	 */
	public int power = 0;
	public int professionid;
	public String profession;
	public int partyroleid;
	public String partyrolename;
	public String friendlist;
	public int isTestServer = 0;
	/**
	 * Keeps the whole parsed object, so keys that have no field of their own can still be read.
	 */
	public JSONObject originalData;
	/**
	 * Each key falls back to "" for strings or 0 for ints when absent. optString turns any present
	 * value into text, so {"userLv": 12} gives userLv "12". optInt parses numeric strings, so
	 * {"power": "35"} gives power 35, and a value that is not a number gives 0.
	 */
	public void SetData(JSONObject jo) {
		originalData = jo;
		type =jo.has("type") ? jo.optString("type") : "";
		openid =jo.has("openid") ? jo.optString("openid") : "";
		userId =jo.has("userId") ? jo.optString("userId") : "";
		userName =jo.has("userName") ? jo.optString("userName") : "";
		userLv =jo.has("userLv") ? jo.optString("userLv") : "";
		userServerId =jo.has("userServerId")? jo.optString("userServerId") : "";
		userServerName =jo.has("userServerName") ? jo.optString("userServerName") : "";
		userSpar =jo.has("userSpar") ? jo.optString("userSpar") : "";
		userCreateT =jo.has("userCreateT") ? jo.optString("userCreateT") : "";
		userVipLv =jo.has("userVipLv") ? jo.optString("userVipLv") : "";
		userPartyId =jo.has("userPartyId") ? jo.optInt("userPartyId") : 0;
		userPartyName =jo.has("userPartyName") ? jo.optString("userPartyName") : "";
		power =jo.has("power") ? jo.optInt("power") : 0;
		sparName =jo.has("sparName") ? jo.optString("sparName") : "";
		gender =jo.has("gender") ? jo.optString("gender") : "";
		professionid =jo.has("professionid") ? jo.optInt("professionid") : 0;
		profession =jo.has("profession") ? jo.optString("profession") : "";
		partyroleid =jo.has("partyroleid") ? jo.optInt("partyroleid") : 0;
		partyrolename =jo.has("partyrolename") ? jo.optString("partyrolename") : "";
		friendlist =jo.has("friendlist") ? jo.optString("friendlist") : "";
		purchase_price =jo.has("purchase_price") ? jo.optString("purchase_price") : "";
		isTestServer =jo.has("isTestServer") ? jo.optInt("isTestServer") : 0;
	}
}
