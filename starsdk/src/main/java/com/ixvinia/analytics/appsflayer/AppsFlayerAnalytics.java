/*
 * Forwards app analytics events to the AppsFlyer SDK, switched on or off by application meta-data.
 * Init reads the switch and key, then starts the SDK with the conversion listener and a tracking
 * callback. After that, Send maps known event names to AppsFlyer's standard ones and SendPurchase
 * reports revenue, both through the Application saved by Init. Init must run first, or the flag
 * stays false and nothing is tracked.
 */
package com.ixvinia.analytics.appsflayer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.ixvinia.analytics.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlayerAnalytics {
	
	/**
	 * Set only by Init; each trackEvent call passes it as the context.
	 */
	private static Application application;
	private static boolean open_appsflayer = false;

	public static void Init(Application app)
	{
		application = app;
		// The flag is on only when the meta-data value's string form is exactly "1"; without the
		// meta-data it stays off. Until Init runs, Send and SendPurchase do nothing.
		open_appsflayer = String.valueOf(Utils.getObjectFromApplicationMetaData(app, "OPEN_APPSFLAYER")).equals("1");
		if(open_appsflayer)
		{
			// The same key feeds both init and startTracking.
			String af_Key = (String)Utils.getObjectFromApplicationMetaData(app, "AF_KEY");
			Log.e("TrxqAnalyticApplication", "open_appsflayer:"+af_Key);
			AppsFlyerLib.getInstance().init(af_Key, conversionListener, application);
			AppsFlyerLib.getInstance().startTracking(application, af_Key, new AppsFlyerTrackingRequestListener() {
			    @Override
			    public void onTrackingRequestSuccess() {
			        Log.d("TrxqAnalyticApplication", "Got 200 response from server");
			    }

			    @Override
			    public void onTrackingRequestFailure(String error) {
			        Log.d("TrxqAnalyticApplication", error);
			    }
			});
			// Debug logging is read only when tracking is on, and is switched on only for the
			// exact value "1".
			boolean debug= String.valueOf(Utils.getObjectFromApplicationMetaData(app, "Analytics_Debug")).equals("1");
			if(debug)
				AppsFlyerLib.getInstance().setDebugLog(debug);
		}
		
	}
	
	public static void Send(String event, String data)
	{
		if(open_appsflayer)
		{
			// Stays null when data is null or not valid JSON; the event is still tracked, just
			// without its extra values.
			JSONObject param = null;
			if(data != null)
			{
				try {
					param = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Map<String, Object> eventValue = new HashMap<String, Object>();
			
			// Known names are renamed; any other name is tracked unchanged with an empty value
			// map. Example: "CheckoutStart" with {"price":"4.99"} becomes af_initiated_checkout
			// with af_revenue "4.99", and optString gives "" when the key is absent.
			if("RegistrationComplete".equals(event))
			{
				//注册成功事件
				event = "af_complete_registration";
			}
			else if("CheckoutStart".equals(event))
			{
				//发起订单事件,事件数值抛出price
				event = "af_initiated_checkout";
				if(param != null)
					eventValue.put("af_revenue", param.optString("price"));
			}
			else if("LevelAchieved".equals(event))
			{
				event = "af_level_achieved";
				if(param != null)
					eventValue.put("af_level", param.optString("userLv"));
			}
			else if("Achievement".equals(event))
			{
				event = "af_achievement_unlocked";
			}
			else if("TutorialComplete".equals(event))
			{
				event = "af_tutorial_completion";				
			}
			else if("AddPaymentInfo".equals(event))
			{
				event = "af_add_payment_info";
			}
			
			AppsFlyerLib.getInstance().trackEvent(application, event, eventValue);					
		}
	}
	
	public static void SendPurchase(String price)
	{
		if(open_appsflayer)
		{
			Map<String, Object> eventValue = new HashMap<String, Object>();
			// The price string is sent as given, with the currency fixed to USD.
			eventValue.put("af_revenue", price);
			eventValue.put("af_currency", "USD");
			AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValue);
		}
		
	}
	
	/**
	 * Handed to AppsFlyerLib.init in Init; its callbacks change no state here.
	 */
	static AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
		@Override
	    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
	        for (String attrName : conversionData.keySet())
	        {
	        }
	    }	
		
		@Override
	    public void onInstallConversionFailure(String errorMessage) {
	    }
	    
	    @Override
	    public void onAppOpenAttribution(Map<String, String> attributionData) 
	    {
	        for (String attrName : attributionData.keySet())
	        {
	        }
	    }
	    @Override
	    public void onAttributionFailure(String errorMessage) {
	    }	
	};	
}
