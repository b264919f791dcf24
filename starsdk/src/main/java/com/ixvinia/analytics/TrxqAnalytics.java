/*
 * Forwards game events to the Facebook, Kochava, AppsFlyer and Reyun modules. Purchases go through
 * each module's purchase call. The other known event types are mapped to one shared event name and
 * sent to all four.
 */
package com.ixvinia.analytics;

import com.ixvinia.analytics.appsflyer.AppsFlyerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.ixvinia.analytics.reyun.ReyunAnalytics;
import com.xl.data.StarExtendDataInfo;

/**
 * Analytics hub: hands each game event to every analytics module under the modules' event name.
 */
public class TrxqAnalytics {

	public static void SubmitExtendData(StarExtendDataInfo info)
	{
		// A purchase uses only the purchase calls and is not also sent as a named event.
		if (StarExtendDataInfo.Type_Purchase.equals(info.type)) {
			FacebookAnalytics.SendPurchase(info);
			KochavaAnalytics.SendPurchase(info);
			AppsFlyerAnalytics.SendPurchase(info);
			ReyunAnalytics.SendPurchase(info);
			return;
		}
		String name = null;
		if (StarExtendDataInfo.Type_CreateRole.equals(info.type))
			name = "RegistrationComplete";
		else if (StarExtendDataInfo.Type_EnterGame.equals(info.type))
			name = "LoginSuccess";
		else if (StarExtendDataInfo.Type_LvUp.equals(info.type))
			name = "LevelAchieved";
		else if (StarExtendDataInfo.Type_Tutorial.equals(info.type))
			name = "TutorialComplete";
		else if (StarExtendDataInfo.Type_CheckoutStart.equals(info.type))
			name = "CheckoutStart";
		else if (StarExtendDataInfo.Type_OpenCharge.equals(info.type))
			name = "AddPaymentInfo";
		else if (StarExtendDataInfo.Type_Quit.equals(info.type))
			name = "Exit";
		// A type outside this mapping leaves name null, so nothing is sent to any module.
		if (name == null) return;
		FacebookAnalytics.Send(name, info);
		KochavaAnalytics.Send(name, info);
		AppsFlyerAnalytics.Send(name, info);
		ReyunAnalytics.Send(name, info);
	}

	/**
	 * The caller's type is used as the event name, and the event goes to AppsFlyer only.
	 */
	public static void ExcuteOther(String type, String jsonValue)
	{
		AppsFlyerAnalytics.Send(type, jsonValue);
	}
}
