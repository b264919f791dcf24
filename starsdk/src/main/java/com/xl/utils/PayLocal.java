/*
 * Stores pending payment records as JSON strings in the private preferences file named by
 * Star_Payment_XML, one entry per key, and uploads a record to the server. SaveLocalData maps a
 * record between JSON and fields. getUnshipPayment uses the record's time field to remove records
 * that are three days old or older, then searches again. saveFile posts a record through ReqTask
 * to the host named in the Star_IP manifest meta-data.
 */
package com.xl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLocal {
	
		final static String Star_Payment_FileName = "Star_Payment_FileName";
		final static String Star_Payment_XML = "Star_Payment_XML";
		final static String Star_Payment_Time = "Star_Payment_Time";
		
		
		public static Map<String, ?> getUnshipPayments(Context context) 
		{
			SharedPreferences sp = context.getSharedPreferences(Star_Payment_XML, Context.MODE_PRIVATE);
			return sp.getAll();			
		}
		
		public static JSONObject getUnshipPayment(Context context) 
		{
			SharedPreferences sp = context.getSharedPreferences(Star_Payment_XML, Context.MODE_PRIVATE);
			Map<String, ?> tmp = sp.getAll();

			String key = "";
			String value="";
			// Stops at the first entry whose key and value are both non-empty. If no entry
			// qualifies, or the map is empty, both stay empty and null is returned below.
			for (Map.Entry entry : tmp.entrySet()) {
				System.out.println("getUnshipPayment:Key = " + entry.getKey() + ", Value = " + entry.getValue());
				key = (String) entry.getKey();
				value = (String) entry.getValue();
				if (key.isEmpty() || value.isEmpty())
				{
					continue;
				}
				else
				{
					break;
				}
			}
			
			if (key.isEmpty() || value.isEmpty())
			{
				return null;
			}

			// Only the chosen entry is parsed, so invalid JSON there returns null without trying
			// other entries.
			JSONObject jo=null;
			try {
				jo = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

	        if (jo == null)
	        {
	        	return null;
	        }
	        
			SaveLocalData d = new SaveLocalData();
			d.SetJsonData(jo);
			
			int t = (int)(System.currentTimeMillis() / 1000);
			// time is read as seconds since the epoch, and 24 * 3 * 3600 = 259200 seconds. A
			// record saved exactly 259200 seconds ago is removed, while one saved a second later
			// is kept.
			if ((t - Integer.valueOf(d.time)) >= (24 * 3 * 3600)) //3天前
			{
				deleteUnshipPayment(context,key);
				// Each pass deletes one entry, so the recursion ends once a fresh record is found
				// or none remain.
				return getUnshipPayment(context);
			}

			return jo;			
		}
		
		public static void deleteUnshipPayment(Context context, String fileName)
		{
			// The preference key arrives as fileName and null is ignored. commit writes
			// synchronously before returning.
			if (fileName == null)
			{ 
				return; 
			}
			
			SharedPreferences sp = context.getSharedPreferences(Star_Payment_XML, Context.MODE_PRIVATE);
			SharedPreferences.Editor  editor = sp.edit();
	        editor.remove(fileName);
	        editor.commit();
		}
		
		public static JSONObject getDataByFileName(Context context, String fileName)
		{
			SharedPreferences sp = context.getSharedPreferences(Star_Payment_XML, Context.MODE_PRIVATE);
			String dataJson = sp.getString(fileName, null);
			
			// Null is returned both when the key is absent and when its value fails to parse.
			if (dataJson != null)
			{
				JSONObject data = null;
				try {
					data = new JSONObject(dataJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return data;
			}
			
			return null;
		}
		
		public static void saveFile(Context context, SaveLocalData data, ReqTask.Delegate delegate)
		{
			try{
				// The whole record is sent as the data parameter, and payid, acid and openid are
				// also sent on their own. Exceptions while building or starting the request are
				// caught and dropped.
				Map<String, String> params = new HashMap<String, String>();
				params.put("api", "PayData.save");
				params.put("payid", data.payid);
				params.put("acid", data.acid);
				params.put("openid", data.openid);
				params.put("data", data.toJson().toString());
				
				String IP = StarUtils.getMeta(context, "Star_IP");
		        String SDKURL = "http://"+IP+"/auth/amfphp/Services/Star.php"; //连接服务器地址
	        	ReqTask request =  new ReqTask(delegate, params, SDKURL, "POST");
		        request.execute();
			}catch (Exception e) {
			}
		}


		public static class SaveLocalData
		{
			public String payid;
			public String acid;
			public String cporderid;
			public String price;
			public String fpid;
			public String storeFpid;
			
			public String openid;
			public String time;
			public String filename;
			
			public boolean Finish()
			{
				return true;
			}
			
			/**
			 * optString yields an empty string for a missing key, so no field is null after this
			 * call.
			 */
			public void SetJsonData(JSONObject data)
			{
				payid = data.optString("payid");
				acid = data.optString("acid");
				cporderid = data.optString("cporderid");
				price = data.optString("price");
				
				fpid = data.optString("fpid");
				storeFpid = data.optString("storeFpid");
				openid = data.optString("openid");
				time = data.optString("time");
				filename = data.optString("filename");
			}
			
			public JSONObject toJson()
			{
				// org.json drops a key whose value is null, so unset fields are omitted from the
				// output.
				JSONObject data = new JSONObject();
				try {
					data.put("payid", payid);
					data.put("acid", acid);
					data.put("price", price);
					data.put("fpid", fpid);
					data.put("storeFpid", storeFpid);
					
					data.put("cporderid", cporderid);
					data.put("openid", openid);
					data.put("time", time );
					data.put("filename", filename );
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				return data;
			}
		}
	}
