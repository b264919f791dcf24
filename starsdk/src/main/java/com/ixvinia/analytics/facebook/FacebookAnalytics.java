/*
 * Sends game events and purchases to Facebook App Events once Init has found OPEN_FACEBOOK equal
 * to "1" in the manifest meta-data; until then every send method returns at once. Init activates
 * app-event logging and automatic event logging. The send methods translate the game's event names
 * to fb_ names and build a new logger from the stored Application on each call.
 */
package com.ixvinia.analytics.facebook;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.xl.utils.StarUtils;
import com.xl.data.StarExtendDataInfo;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAnalytics {

	private static boolean open_facebook =false;
	
	private static AppEventsLogger logger;
	
	private static Application application;
	
    /**
     * 初始化.
     *
     * @param app 全局上下文
     */
	public static void Init(Application app)
	{
		application = app;
		
		Object OPEN_FACEBOOK =  StarUtils.getObjectFromApplicationMetaData(app,"OPEN_FACEBOOK");
		
		// Without OPEN_FACEBOOK the SDK is never activated and the flag keeps its current value.
		if (OPEN_FACEBOOK == null) return ;
		
		open_facebook = OPEN_FACEBOOK.toString().equals("1");
		if (open_facebook)
		{
			Log.e("TrxqAnalyticApplication","open_facebook:"+open_facebook);
			AppEventsLogger.activateApp(app);
			FacebookSdk.setAutoLogAppEventsEnabled(true); 
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
			// Analytics_Debug "1" turns on debug logging; without it the default stays.
			boolean Analytics_Debug = String.valueOf(StarUtils.getObjectFromApplicationMetaData(app,"Analytics_Debug")).equals("1");
			if (Analytics_Debug)
				FacebookSdk.setIsDebugEnabled(Analytics_Debug);
		}
	}
	
    /**
     * 普通事件
     * 方法作用： 数据发送程序.
     *
     * @param eventName 上报的事件名称
     * @param extendInfo 写入统计的参数数据集
     */
	public static void Send(String eventName,StarExtendDataInfo extendInfo)
	{
		if (!open_facebook) return;
		
          // Unrecognised names are logged as given; only the name is sent, with no parameters
          // taken from extendInfo.
          if ("RegistrationComplete".equals(eventName))
    	       eventName = "fb_mobile_complete_registration";
          else if ("CheckoutStart".equals(eventName))
    	       eventName = "fb_mobile_initiated_checkout";
          else if ("LevelAchieved".equals(eventName))
    	       eventName = "fb_level";
    	  else if ("Achievement".equals(eventName))
    	       eventName = "fb_mobile_achievement_unlocked";
          else if ("TutorialComplete".equals(eventName))
    	       eventName = "fb_mobile_tutorial_completion";
          else if ("AddPaymentInfo".equals(eventName))
    	       eventName = "fb_mobile_add_payment_info";
   	 
          AppEventsLogger.newLogger(application).logEvent(eventName);
	}
	
    /**
     * 方法作用： 购买行为
     *
     * @param extendInfo 包含购买标价的数据集
     */
	public static void SendPurchase(StarExtendDataInfo extendInfo)
	{
		// purchase_price must parse as a double, and ANALYTICS_CURRENCY must be present and be an
		// ISO 4217 code, or the parse, the toString or Currency.getInstance throws; for example
		// "4.99" with "USD" logs a 4.99 USD purchase.
		if (!open_facebook||extendInfo.purchase_price == null || extendInfo.purchase_price.equals("")) return;
		  String ANALYTICS_CURRENCY = StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY").toString();
		  AppEventsLogger.newLogger(application).logPurchase(BigDecimal.valueOf(Double.parseDouble(extendInfo.purchase_price)), Currency.getInstance(ANALYTICS_CURRENCY));
	}
}
