/*
 * Forwards game analytics events to the AppsFlyer SDK, switched on by the OPEN_APPSFLYER manifest
 * meta-data value. Init must run first: it stores the Application used by every later call and
 * sets the static flag that makes each Send and SendPurchase return immediately when tracking is
 * off. The game's event names are translated to AppsFlyer's af_ names, and prices are paired with
 * the ANALYTICS_CURRENCY meta-data value before trackEvent is called.
 */
package com.ixvinia.analytics.appsflyer;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.xl.utils.StarUtils;
import com.xl.data.StarExtendDataInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerAnalytics {

	/**
	 * Stays false unless Init finds OPEN_APPSFLYER equal to "1"; every send method reads it before
	 * doing any work.
	 */
	private static boolean open_appsflyer =false;
	
	private static Application application;
	
    /**
     * 初始化.
     *
     * @param app 全局上下文
     */
	public static void Init(Application app)
	{
		application = app;
		
		Object OPEN_APPSFLYER =  StarUtils.getObjectFromApplicationMetaData(app,"OPEN_APPSFLYER");
		
		// A missing OPEN_APPSFLYER leaves the flag at its current value, so after a first Init
		// tracking stays off.
		if (OPEN_APPSFLYER == null) return ;
		
		open_appsflyer = OPEN_APPSFLYER.toString().equals("1");
		if (open_appsflyer)
		{
		    // reading the value form the manifest and converting it to string
		    String AF_KEY = (String)StarUtils.getObjectFromApplicationMetaData(app,"AF_KEY");
		    System.out.println("TrxqAnalyticApplication:open_appsflayer:"+AF_KEY);
		    
		    // Analytics_Debug "1" turns on SDK debug logging before init runs; without it the
		    // default stays.
		    boolean Analytics_Debug = String.valueOf(StarUtils.getObjectFromApplicationMetaData(app,"Analytics_Debug")).equals("1");
		    if (Analytics_Debug)
		    	AppsFlyerLib.getInstance().setDebugLog(Analytics_Debug);
		    // The listener's callbacks are all empty, so conversion and attribution results reach
		    // this class but are discarded.
		    AppsFlyerLib.getInstance().init(AF_KEY, new AppsFlyerConversionListener() {
				public void onAppOpenAttribution(Map<String, String> attributionData) {
				}
				public void onAttributionFailure(String error) {
				}
				public void onConversionDataFail(String error) {
				}
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
				}
		    }, app.getApplicationContext());
		    AppsFlyerLib.getInstance().startTracking(app);
		}
	}
	
    /**
     * 普通事件
     * 方法作用： 数据发送程序.
     *
     * @param eventName 上报的事件名称
     * @param jsondata 发送的参数，JSON字符串
     */ 
	public static void Send(String eventName,String jsondata)
	{
		if (!open_appsflyer) return;
		JSONObject jd=null;
		if (jsondata != null)
		{
			try {
				// A malformed string is only logged; jd stays null and the event is still sent
				// with an empty value map.
				jd = new JSONObject(jsondata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Sending Events
		Map<String, Object> eventValue = new HashMap<String, Object>();
		
		// optString returns an empty string for a missing key, so price is null only when jd is
		// null; for example {"price":"4.99"} adds af_price "4.99" plus the configured currency,
		// while {} adds nothing.
		String price = jd != null ? jd.optString("price") : null;
		if (price != null && !price.equals(""))
		{
			String ANALYTICS_CURRENCY = (String)StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY");
			  
			  eventValue.put("af_price", price);
			  eventValue.put("af_currency",ANALYTICS_CURRENCY);
		}
	      System.out.println("==============SendEvent====eventName======="+eventName);
	      AppsFlyerLib.getInstance().trackEvent(application, eventName, eventValue);
	}
	
	
    /**
     * 方法作用： 数据发送程序.
     *
     * @param eventName 事件名称
     * @param extendInfo 写入统计的参数数据集
     */
	public static void Send(String eventName,StarExtendDataInfo extendInfo)
	{
		if (!open_appsflyer) return;
		
		// Sending Events
          Map<String, Object> eventValue = new HashMap<String, Object>();
          
          // Known names become AppsFlyer standard names; any other name, null included, is sent
          // unchanged with an empty value map. Comparing from the literal keeps a null eventName
          // from throwing.
          if ("RegistrationComplete".equals(eventName))
    	       eventName = "af_complete_registration";
          else if ("CheckoutStart".equals(eventName))
          {
        	  eventName = "af_initiated_checkout";
  			  // extendInfo must be non-null here and for LevelAchieved, because its fields are
  			  // read directly.
  			  eventValue.put("af_revenue", extendInfo.purchase_price);
          }
          else if ("LevelAchieved".equals(eventName))
          {
        	  eventName = "af_level_achieved";
        	  eventValue.put("af_level", extendInfo.userLv);
          }
    	  else if ("Achievement".equals(eventName))
    	      eventName = "af_achievement_unlocked";
          else if ("TutorialComplete".equals(eventName))
    	      eventName = "af_tutorial_completion";
          else if ("AddPaymentInfo".equals(eventName))
    	      eventName = "af_add_payment_info";
   	 
          AppsFlyerLib.getInstance().trackEvent(application, eventName, eventValue);

	}
	
    /**
     * 方法作用： 购买行为
     *
     * @param extendInfo 包含购买标价的数据集
     */
	public static void SendPurchase(StarExtendDataInfo extendInfo)
	{
		// Purchases without a price are dropped; the price string goes out as af_revenue without
		// parsing, so "4.99" is sent as text alongside the currency.
		if (!open_appsflyer||extendInfo.purchase_price == null || extendInfo.purchase_price.equals("")) return;
		  String ANALYTICS_CURRENCY = (String)StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY");
		  Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_revenue", extendInfo.purchase_price);
			eventValue.put("af_currency",ANALYTICS_CURRENCY);
	        AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValue);

	}
	
}
