/*
 * Reports game events and purchases to Kochava through the static Tracker, enabled when the
 * OPEN_KOCHAVA meta-data value is "1". Init stores the Application and configures the tracker with
 * the KOCHAVA_GUID meta-data value. Both send methods return at once while the flag is false.
 */
package com.ixvinia.analytics.kochava;

import android.app.Application;
import android.util.Log;

import com.kochava.base.Tracker;
import com.xl.utils.StarUtils;
import com.xl.data.StarExtendDataInfo;

public class KochavaAnalytics {

	private static boolean open_kochava =false;
	private static Application application;
	
    /**
     * 初始化.
     *
     * @param app 全局上下文
     */
	public static void Init(Application app)
	{
		application = app;
		
		Object OPEN_KOCHAVA =  StarUtils.getObjectFromApplicationMetaData(app,"OPEN_KOCHAVA");
		
		// A missing OPEN_KOCHAVA skips configuration, so later sends do nothing.
		if (OPEN_KOCHAVA == null) return ;
		
		open_kochava = OPEN_KOCHAVA.toString().equals("1");
		if (open_kochava)
		{
			Log.e("TrxqAnalyticApplication","KOCHAVA_GUID:"+StarUtils.getObjectFromApplicationMetaData(app,"KOCHAVA_GUID"));
			Tracker.configure(new Tracker.Configuration(app)
			.setAppGuid((String)StarUtils.getObjectFromApplicationMetaData(app,"KOCHAVA_GUID"))
			.setLogLevel(3));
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
		if (!open_kochava) return;
		
		// Kochava standard event type ids; 0 sends the name as a custom event
		int kochavaevent = 0;
		if ("RegistrationComplete".equals(eventName))
			kochavaevent = 8;
		else if ("CheckoutStart".equals(eventName))
			kochavaevent = 4;
		else if ("LevelAchieved".equals(eventName))
			kochavaevent = 5;
		else if ("Achievement".equals(eventName))
			kochavaevent = 1;
		else if ("TutorialComplete".equals(eventName))
			kochavaevent = 10;
		else if ("AddPaymentInfo".equals(eventName))
			kochavaevent = 2;
		

		// For example LevelAchieved becomes a typed event with id 5, while an unmapped name such
		// as LoginSuccess is sent as a custom event carrying that name.
		if (kochavaevent != 0)
		{
			Tracker.Event event = new Tracker.Event(kochavaevent);
			Tracker.sendEvent(event);
		}else
		{
			Tracker.Event event = new Tracker.Event(eventName);
			Tracker.sendEvent(event);
		}
	}
	
    /**
     * 方法作用： 购买行为
     *
     * @param extendInfo 包含购买标价的数据集
     */
	public static void SendPurchase(StarExtendDataInfo extendInfo)
	{
		// A missing or empty price drops the purchase; otherwise the price string must parse as a
		// double, and it is sent on a typed event with id 6 together with the ANALYTICS_CURRENCY
		// meta-data value.
		if (!open_kochava||extendInfo.purchase_price == null || extendInfo.purchase_price.equals("")) return;
		  String ANALYTICS_CURRENCY = (String)StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY");
		  Tracker.Event event = new Tracker.Event(6);
		  event.setPrice(Double.parseDouble(extendInfo.purchase_price));
		  event.setCurrency(ANALYTICS_CURRENCY);
		  Tracker.sendEvent(event);
	}

}
