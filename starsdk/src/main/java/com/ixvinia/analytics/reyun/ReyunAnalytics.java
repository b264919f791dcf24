package com.ixvinia.analytics.reyun;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.xl.utils.StarUtils;
import com.xl.data.StarExtendDataInfo;

public class ReyunAnalytics {

	private static boolean open_reyun =false;
	
	private static Application application;
	
    /**
     * 初始化.
     *
     * @param app 全局上下文
     */
	public static void Init(Application app)
	{
		application = app;
		
		Object OPEN_REYUN =  StarUtils.getObjectFromApplicationMetaData(app,"OPEN_REYUN");
		
		if (OPEN_REYUN == null) return ;
		
		// Only "1" enables tracking; when enabled, reyun_appKey and reyun_channelId meta-data are
		// expected, and Analytics_Debug "1" turns on debug mode.
		open_reyun = OPEN_REYUN.toString().equals("1");
		if (open_reyun)
		{
			// Set debug mode for the SDK
			boolean Analytics_Debug = String.valueOf(StarUtils.getObjectFromApplicationMetaData(app,"Analytics_Debug")).equals("1");
			// Debug mode is set before the SDK is initialised.
			Tracking.setDebugMode(Analytics_Debug);
		        
			// Initialize the SDK
	        String reyun_appKey = StarUtils.getObjectFromApplicationMetaData(app,"reyun_appKey").toString();
	        String reyun_channelId = StarUtils.getObjectFromApplicationMetaData(app,"reyun_channelId").toString();
	        Tracking.initWithKeyAndChannelId(app, reyun_appKey, reyun_channelId);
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
		if (!open_reyun) return;
		
		// Sending pre-defined events
          if ("RegistrationComplete".equals(eventName))
    	       Tracking.setRegisterWithAccountID(extendInfo.userId);
          else if ("LoginSuccess".equals(eventName))
    	       Tracking.setLoginSuccessBusiness(extendInfo.userId);
      	  else if ("Exit".equals(eventName))
    	       Tracking.exitSdk();
	}
	
    /**
     * 方法作用： 购买行为
     *
     * @param extendInfo 包含购买标价的数据集
     */
	public static void SendPurchase(StarExtendDataInfo extendInfo)
	{
		// Printed even when Reyun is disabled, since it runs before the check.
		System.out.println("============SendPurchase========");
		if (!open_reyun||extendInfo.purchase_price == null || extendInfo.purchase_price.equals("")) return;
		  String ANALYTICS_CURRENCY = (String)StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY");
          int time = (int)(System.currentTimeMillis()/1000);
          int ram = (int) (Math.random()*100) ;
          // Order id joins seconds, userId and a number from 0 to 99; e.g. 1000, "u7" and 42 give
          // "1000u742".
          String cporderid = String.valueOf(time) + extendInfo.userId+String.valueOf(ram); 
          System.out.println("============SendPurchase========"+cporderid+" "+extendInfo.purchase_price);
		// Set order attributes
        Tracking.setOrder(cporderid, ANALYTICS_CURRENCY,Float.parseFloat(extendInfo.purchase_price));
        
        // Set pay attributes
        Tracking.setPayment(cporderid,"alipay",ANALYTICS_CURRENCY,Float.parseFloat(extendInfo.purchase_price));
	}

}
